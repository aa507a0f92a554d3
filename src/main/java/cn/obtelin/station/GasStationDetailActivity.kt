/*
 * Shows one gas station's detail and lets the user pick a commodity, an oil number and a gun
 * before requesting a payment page. The station and tag dictionary arrive as JSON extras built by
 * newIntent and are parsed in initViews, which fills the header and then creates three grid
 * adapters. initRequest loads the station's price list, resetData turns it into commodity beans
 * and an oil-number-to-guns map, and initAdapterData rebuilds the oil-number and gun grids
 * whenever the selection changes. The fields type and oilNo, mirrored in each adapter's tag, hold
 * the current selection, and onSubmitClick reads those tags.
 */
package cn.obtelin.station

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelin.R
import cn.obtelin.common.app.AppApplication
import cn.obtelin.common.base.BaseActivityX
import cn.obtelin.common.constant.AppConstant
import cn.obtelin.common.custom.SpaceItemDecorationLR
import cn.obtelin.common.network.HttpResponse
import cn.obtelin.common.util.LogUtils
import cn.obtelin.common.util.OneCallBack
import cn.obtelin.common.util.ScreenUtil
import cn.obtelin.station.adapter.StationParamAdapter
import cn.obtelin.station.model.GasDetailResult
import cn.obtelin.station.model.GasListResult
import cn.obtelin.station.model.GasPayResult
import cn.obtelin.station.model.ParamBean
import cn.obtelin.station.model.StationBean
import cn.obtelin.station.utils.MapUtil
import cn.obtelin.weidget.ToastUtils

import com.bumptech.glide.Glide
import com.google.gson.Gson

class GasStationDetailActivity : BaseActivityX() {
    companion object{
        @JvmStatic
        fun newIntent(context: Context, station: String, tagList: String, oilNo: String): Intent{
            return Intent(context, GasStationDetailActivity::class.java).apply {
                putExtra("station", station)
                putExtra("tagList", tagList)
                putExtra("oilNo", oilNo)
            }
        }
    }

    /**
     * Comes from the logged-in user and is sent as the phone query parameter in both requests.
     */
    private var phone: String = ""
    private lateinit var station: StationBean    // 加油站信息
    private lateinit var tagList: GasListResult.TagList //字典
    private lateinit var oilNo: String

    /**
     * Selected commodity code, one of the codes handled by initOilTypeBean; it stays empty until
     * resetData finds an entry matching the preselected oilNo or the user taps a commodity.
     */
    private var type: String = ""
    private val gson = Gson()
    private var oilTypes = ArrayList<ParamBean>()
    private var oilNos = ArrayList<ParamBean>()
    /**
     * Maps each oil number to its guns; if two price entries share an oil number, the later
     * entry's guns replace the earlier ones.
     */
    private var oilNoGuns = HashMap<String, ArrayList<GasDetailResult.GunNo>>()
    private var gunNos = ArrayList<ParamBean>()
    /**
     * The station's full price list, filtered by the selected type each time initAdapterData runs.
     */
    private var oilNoPrices = ArrayList<GasDetailResult.OilPrice>()

    /**
     * Each adapter's tag holds the value selected in that grid, and onSubmitClick checks these
     * tags.
     */
    private lateinit var adapterOilType: StationParamAdapter  // 商品
    private lateinit var adapterOilNo: StationParamAdapter   // 油号
    private lateinit var adapterGunNo: StationParamAdapter    //枪号


    override fun setLayout() {
        setContentView(R.layout.activity_gas_station_detail)
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        super.initViews()
        // Without a logged-in user there is no phone for the requests, so the screen closes before
        // reading the extras.
        if (AppApplication.getSelfInfo() == null) {
            ToastUtils.show("请登录后再试")
            finish()
            return
        }
        phone = AppApplication.getSelfInfo().phone


        oilNo = intent.getStringExtra("oilNo")
        station = gson.fromJson(intent.getStringExtra("station"), StationBean::class.java)
        tagList = gson.fromJson(intent.getStringExtra("tagList"), GasListResult.TagList::class.java)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = station.gasName
        Glide.with(this).load(station.gasLogoSmall).into(findViewById<ImageView>(R.id.iv_gas_photo))
        findViewById<TextView>(R.id.tv_price_title).text = tagList.priceYfq
        // This adds strike-through to the existing paint flags on the view.
        findViewById<TextView>(R.id.tv_price_original).run { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG } // 添加删除线
        // These are the station-level prices; initAdapterData replaces them with the selected oil
        // number's prices once the list has loaded.
        showPrice(station.priceYfq, station.priceOfficial)
        findViewById<TextView>(R.id.tv_station_site).text = station.gasAddress
        findViewById<TextView>(R.id.tv_station_go).text = station.distance.toString() + "km"
        findViewById<TextView>(R.id.tv_station_go).setOnClickListener {
            MapUtil.openMap(
                this,
                    station.gasAddressLatitude.toString(),
                station.gasAddressLongitude.toString(),
                station.gasName
            )
        }

        initRecycler()
    }

    /**
     * 显示 油号对应的 油价信息
     */
    @SuppressLint("SetTextI18n")
    private fun showPrice(priceYfq: Double, priceOfficial: Double) {
        // Example: priceYfq 7.2 and priceOfficial 7.85 show "7.20", "已降¥0.65" and the label
        // followed by "¥7.85".
        findViewById<TextView>(R.id.tv_price).text = String.format("%.2f", priceYfq)
        findViewById<TextView>(R.id.tv_price_rebate).text = "已降¥"+String.format("%.2f", (priceOfficial -  priceYfq))
        findViewById<TextView>(R.id.tv_price_original).text = tagList.priceOfficial + '¥' + String.format("%.2f", priceOfficial)
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecycler() {
        // type is still empty here, so no commodity is selected until resetData sets the tag.
        // Picking a commodity clears oilNo and the oil-number tag, because the old oil number may
        // not belong to the new type.
        adapterOilType = StationParamAdapter(this).apply {
            tag = type
            oneCallBack = (object : OneCallBack<String>{
                override fun call(t: String) {
                    type = t
                    oilNo = ""
                    adapterOilNo.tag = oilNo
                    initAdapterData() // 当选择商品 清空油号枪号数据，添加新的 油号数据
                }
            })
            findViewById<RecyclerView>(R.id.recycler_oil_type).layoutManager = GridLayoutManager(this@GasStationDetailActivity, 4)
            findViewById<RecyclerView>(R.id.recycler_oil_type).addItemDecoration(SpaceItemDecorationLR(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), 4))
            findViewById<RecyclerView>(R.id.recycler_oil_type).adapter = this
        }
        // Starts with the oil number passed in the intent so it shows as already selected; tapping
        // another oil number refreshes the gun grid and the prices.
        adapterOilNo = StationParamAdapter(this).apply {
            tag = oilNo
            oneCallBack = (object : OneCallBack<String>{
                override fun call(t: String) {
                    oilNo = t
                    initAdapterData()
                }
            })
            findViewById<RecyclerView>(R.id.recycler_oil_no).layoutManager = GridLayoutManager(this@GasStationDetailActivity, 4)
            findViewById<RecyclerView>(R.id.recycler_oil_no).addItemDecoration(SpaceItemDecorationLR(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), 4))
            findViewById<RecyclerView>(R.id.recycler_oil_no).adapter = this
        }
        // No callback is set here; this adapter's tag is what onSubmitClick checks and what onPay
        // sends as gunNo.
        adapterGunNo = StationParamAdapter(this).apply {
            findViewById<RecyclerView>(R.id.recycler_gun_no).layoutManager = GridLayoutManager(this@GasStationDetailActivity, 4)
            findViewById<RecyclerView>(R.id.recycler_gun_no).addItemDecoration(SpaceItemDecorationLR(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), 4))
            findViewById<RecyclerView>(R.id.recycler_gun_no).adapter = this
        }
    }

    /**
     * 获取 网络请求数据
     */
    override fun initRequest() {
        super.initRequest()
        val dialog = createRequestLoading(this, false)
        dialog!!.show()
        // phone and gasId are added to the query string as they are, without URL encoding.
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_OTHER_GAS + "?phone=${phone}&gasId=${station.gasId}", object : HttpResponse<GasDetailResult>(GasDetailResult::class.java){
            override fun onSuccess(result: GasDetailResult?) {
                if (result?.result != null && result.result.isNotEmpty()) {
                    // Only the first entry of the result list is shown; an empty list shows
                    // nothing.
                    resetData(result.result[0])
                }
                // The loading dialog is dismissed on both success and error so it cannot stay
                // open.
                dialog.dismiss()
            }

            override fun onError(msg: String?) {
                dialog.dismiss()
            }

        }, true)
    }

    /**
     * 处理数据
     */
    private fun resetData(result: GasDetailResult.Result) {
        // An empty price list returns before any adapter is filled, so all three grids stay empty.
        if (result.oilPriceList.size > 0) {
            oilNoPrices = result.oilPriceList
        } else {
            return
        }
        oilNoPrices.forEach {
            val bean = initOilTypeBean(it.oilType) // 添加商品数据
            // Duplicates are skipped only as far as ParamBean's equality treats two beans for the
            // same code as equal.
            if (!oilTypes.contains(bean)) oilTypes.add(bean)  // 添加不重复的数据
            //添加油号和枪号
            oilNoGuns[it.oilNo] = it.gunNos
            //添加商品默认选择 传入参数返回
            if (TextUtils.equals(it.oilNo, oilNo)) {
                type =  it.oilType
                adapterOilType.tag = type
            }
        }
        // Sorting by the code string orders commodities as "1", "2", "3".
        oilTypes.sortBy { it.tag }
        adapterOilType.setDataToAdapter(oilTypes, false)
        adapterOilType.notifyDataSetChanged()

        initAdapterData()

    }

    /**
     * 当选择商品 清空油号枪号数据，添加新的 油号数据
     */
    private fun initAdapterData() {
        // Example: with type "1", only entries whose oilType is "1" become oil-number beans, each
        // labelled with oilName and tagged with oilNo.
        oilNos.clear()
        oilNoPrices.forEach {
            if (TextUtils.equals(it.oilType, type)){
                oilNos.add(initOilNoBean(it.oilName, it.oilNo))
                // After a commodity change oilNo is empty, so no entry matches and the prices
                // shown earlier stay until an oil number is chosen.
                if (TextUtils.equals(it.oilNo, oilNo)) showPrice(it.priceYfq, it.priceOfficial)
            }
        }
        adapterOilNo.setDataToAdapter(oilNos, false)
        adapterOilNo.notifyDataSetChanged()
        gunNos.clear()
        // Every rebuild clears the gun selection, so a gun must be picked again after changing the
        // oil number or commodity.
        adapterGunNo.tag = ""
        // An oil number missing from the map, including the empty one, leaves the gun grid empty.
        oilNoGuns[oilNo]?.forEach { gunNos.add(initGunNoBean(it.gunNo)) }
        adapterGunNo.setDataToAdapter(gunNos, false)
        adapterGunNo.notifyDataSetChanged()
    }

    /**
     * 添加商品数据
     */
    private fun initOilTypeBean(type: String): ParamBean {
        // Codes other than "1", "2" and "3" produce a ParamBean built with its no-argument
        // constructor.
        return when (type) {
            "1" -> ParamBean("汽油", type)
            "2" -> ParamBean("柴油", type)
            "3" -> ParamBean("天然气", type)
            else -> ParamBean()
        }
    }

    /**
     * 添加油号数据
     */
    private fun initOilNoBean(oilName: String, oilNo: String): ParamBean {
        return ParamBean(oilName, oilNo)
    }

    /**
     * 添加枪号数据
     */
    private fun initGunNoBean(gunNo: String): ParamBean {
        // Example: gun "3" is labelled "3号" and tagged "3".
        return ParamBean("$gunNo"+"号", gunNo)
    }

    /**
     * 预设金额按钮点击
     */
    fun onDefaultPriceClick(view: View) {
        // Each preset amount button carries its amount in the view's tag, which is copied into the
        // amount field.
        findViewById<EditText>(R.id.edit_price).setText(view.tag.toString())
    }

    /**
     * 提交订单
     */
    fun onSubmitClick(view: View) {
        // Checks run in grid order, and only the first empty selection is reported.
        when {
            TextUtils.isEmpty(adapterOilType.tag) -> ToastUtils.show("请选择商品")
            TextUtils.isEmpty(adapterOilNo.tag) -> ToastUtils.show("请选择油号")
            TextUtils.isEmpty(adapterGunNo.tag) -> ToastUtils.show("请选择枪号")
            else -> onPay()
        }
    }

    /**
     * 开启第三方支付界面
     */
    private fun onPay() {
        // The payment request carries only phone, gasId and the selected gun number.
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_OTHER_GAS_PAY + "?phone=${phone}&gasId=${station.gasId}&gunNo=${adapterGunNo.tag}", object : HttpResponse<GasPayResult> (GasPayResult::class.java){
            override fun onSuccess(t: GasPayResult?) {
                // A null result or a missing url shows a message instead of starting the payment screen.
                val url = t?.result?.url
                // isNullOrEmpty also smart-casts url to a non-null String for the intent below.
                if (url.isNullOrEmpty()) {
                    ToastUtils.show("支付信息获取失败")
                    return
                }
                startActivity(GasPayActivity.newIntent(this@GasStationDetailActivity, url))
            }

            override fun onError(msg: String?) {
                ToastUtils.show(msg)
            }

        }, true)
    }

    /**
     * The result is only logged, and nothing on this screen changes in response.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.i("requestCode = $requestCode, resultCode = $resultCode")
    }

}
