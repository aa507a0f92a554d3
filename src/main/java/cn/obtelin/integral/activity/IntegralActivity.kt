/*
 * Shows the user's point balance, a five-cell check-in streak strip, the ways to earn points and
 * the goods that points can buy. initRequest starts two independent requests: the balance request
 * fills the top view and the earning list, and the products request fills the goods list. The
 * fields point, days and points hold the last balance, streak and per-day rewards, and the strip
 * code reads them. Tapping the balance button posts a check-in, and its reply either redraws the
 * strip or restores the button.
 */
package cn.obtelin.integral.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelin.R
import cn.obtelin.common.base.BaseActivityX
import cn.obtelin.common.constant.AppConstant
import cn.obtelin.common.custom.ColorItemDecoration
import cn.obtelin.common.main.MainActivity
import cn.obtelin.common.network.HttpResponse
import cn.obtelin.common.util.OneCallBack
import cn.obtelin.common.webview.ZtWebViewActivity
import cn.obtelin.integral.model.IntegralResult
import cn.obtelin.integral.model.PointSignInResult
import cn.obtelin.integral.model.ProductsResult
import cn.obtelin.weidget.NoScrollLinearLayoutManger
import cn.obtelin.weidget.ToastUtils

class IntegralActivity : BaseActivityX() {
    /**
     * Last known balance. It is shown by setIntegralView and kept when a check-in reply has no
     * result.
     */
    private var point: Long = 0
    /**
     * Consecutive check-in days from the server. It picks the window in initDayUp and the reward
     * layout in initPointsDays.
     */
    private var days = 0
    /**
     * Rewards per streak day, keyed "1" to "5". Missing keys fall back to the previous day's value
     * in initPointsDays.
     */
    private var points = HashMap<String, Int>()
    private lateinit var sendAdapter: SendAdapter
    private lateinit var goodsAdapter: GoodsAdapter
    private lateinit var partAdapter: PartAdapter

    override fun setLayout() {
        setContentView(R.layout.activity_integral)
    }

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_next).setOnClickListener { //访问积分细则
            startActivity(
                ZtWebViewActivity.newIntent(
                    this,
                    AppConstant.H5_M_URL + "/pages/documents/integration/rule/rule"
                )
            )
        }
        findViewById<TextView>(R.id.tv_integral).setOnClickListener {//积分签到
            // The button is disabled before the request so repeated taps cannot post more
            // check-ins. Only initIntegralSignIn or initTopView enable it again.
            findViewById<TextView>(R.id.tv_integral).isEnabled = false
            findViewById<TextView>(R.id.tv_integral).text = "签到中..."
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            postSignIn()
        }
        findViewById<TextView>(R.id.tv_more).setOnClickListener { //更多
            startActivity(IntegralGoodsActivity.newIntent(this))
        }
        sendAdapter = SendAdapter(this)
        // Each earning row maps its go_to value to a MainActivity tab index: study to 1, share to
        // 0, pay to 2.
        sendAdapter.callBack = (object : OneCallBack<IntegralResult.PointPath> {
            override fun call(`object`: IntegralResult.PointPath) {
                when (`object`.go_to) {
                    "study" -> { //去学习
                        startActivity(MainActivity.newIntent(this@IntegralActivity, 1))
                    }
                    "share" -> {//去转发
                        startActivity(MainActivity.newIntent(this@IntegralActivity, 0))
                    }
                    "pay" -> {//去开通
                        startActivity(MainActivity.newIntent(this@IntegralActivity, 2))
                    }
                }
                // This screen closes after any row tap, even when go_to matches none of the three
                // values and no activity was started.
                finish()
            }
        })
        findViewById<RecyclerView>(R.id.recycler_send).layoutManager =
            NoScrollLinearLayoutManger(this)
        findViewById<RecyclerView>(R.id.recycler_send).addItemDecoration(ColorItemDecoration())
        findViewById<RecyclerView>(R.id.recycler_send).adapter = sendAdapter

        goodsAdapter = GoodsAdapter(this)
        // A product tap opens its detail page in the web view, passing the product id as the id
        // query parameter.
        goodsAdapter.callBack = (object : OneCallBack<ProductsResult.Product> {
            override fun call(`object`: ProductsResult.Product) {//跳转积分商品详情
                startActivity(
                    ZtWebViewActivity.newIntent(
                        this@IntegralActivity,
                        AppConstant.H5_M_URL + "/pages/integration/product/product?id=" + `object`.id
                    )
                )
            }
        })
        findViewById<RecyclerView>(R.id.recycler_goods).layoutManager =
            NoScrollLinearLayoutManger(this)
        findViewById<RecyclerView>(R.id.recycler_goods).addItemDecoration(ColorItemDecoration())
        findViewById<RecyclerView>(R.id.recycler_goods).adapter = goodsAdapter
    }

    private fun initPartAdapter() {
        partAdapter = PartAdapter(this)
        partAdapter.callback = (object : OneCallBack<String> {
            override fun call(`object`: String) {
                ToastUtils.show(`object`)
            }
        })
        findViewById<RecyclerView>(R.id.recycler_part).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_part).addItemDecoration(ColorItemDecoration())
        findViewById<RecyclerView>(R.id.recycler_part).adapter = partAdapter
    }

    /**
     * Turns the check-in button into a plain balance display: title visible, button disabled,
     * spinner hidden, background removed, text 24sp and centred in its RelativeLayout parent.
     */
    private fun setIntegralView(integral: String) {
        findViewById<TextView>(R.id.tv_integral_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_integral).isEnabled = false
        findViewById<ProgressBar>(R.id.progress_bar)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_integral)?.text = integral
        findViewById<TextView>(R.id.tv_integral)?.background = null
        // A new LayoutParams object replaces the button's old placement rules, so only
        // CENTER_IN_PARENT applies afterwards.
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        findViewById<TextView>(R.id.tv_integral)?.textSize = 24f
        findViewById<TextView>(R.id.tv_integral)?.layoutParams = params
    }

    /**
     * The two requests have no ordering between them, and either list can fill first.
     */
    override fun initRequest() {
        super.initRequest()
        getUserPoint()
        getProducts()
    }

    /**
     * 获取积分兑换商品
     */
    private fun getProducts() {
        getRequestData(
            AppConstant.BASE_URL + AppConstant.GET_PRODUCT_INTEGRAL,
            object : HttpResponse<ProductsResult>(ProductsResult::class.java) {
                override fun onSuccess(t: ProductsResult) {
                    // Replaces the goods list with the returned items. An error shows its message,
                    // and the list stays as it was.
                    goodsAdapter.setDataToAdapter(t.result.list, false)
                }

                override fun onError(msg: String?) {
                    msg?.let { ToastUtils.show(it) }
                }
            }, true)
    }

    /**
     * 获取积分
     */
    private fun getUserPoint() {
        // The dialog covers only the balance request and is dismissed on both success and error.
        val loadingDialog = createRequestLoading(this)
        loadingDialog.show()
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_USERS_POINT,
            object : HttpResponse<IntegralResult>(IntegralResult::class.java) {
                override fun onError(msg: String?) {
                    loadingDialog?.dismiss()
                    msg?.let { ToastUtils.show(it) }
                }

                override fun onSuccess(result: IntegralResult) {
                    loadingDialog?.dismiss()
                    // A response that arrives but reports failure leaves the strip and earning
                    // list untouched and only shows its message.
                    if (result.success()) {
                        initTopView(result.result)
                        initSend(result.result.point_path)
                    } else ToastUtils.show(result.message)
                }
            }, true)
    }

    /**
     * Only entries whose isShow() is true reach the adapter, in server order.
     */
    private fun initSend(pointPath: ArrayList<IntegralResult.PointPath>) {
        val paths = ArrayList<IntegralResult.PointPath>()
        pointPath.forEach {
            if (it.isShow()) paths.add(it)
        }
        sendAdapter.setDataToAdapter(paths, false)
    }

    /**
     * The fields must be set before initDayUp and initPointsDays run, because both read them
     * instead of taking arguments.
     */
    private fun initTopView(integral: IntegralResult.Result) {
        point = integral.point
        days = integral.days
        points = integral.points


        initDayUp()
        initPointsDays()

        // A user who already checked in today sees the balance. Otherwise the button is re-enabled
        // with the check-in prompt.
        if (integral.isSignIn()) { //今天已签到
            setIntegralView(integral.point.toString())
        } else {
            findViewById<TextView>(R.id.tv_integral).text = "点击签到"
            findViewById<TextView>(R.id.tv_integral).isEnabled = true
        }
    }

    /**
     * 签到按几天连续
     */
    private fun initPointsDays(days: Int = 0) {
        // Each missing day inherits the day before, and day 1 defaults to 1. Example: points
        // {"1":5,"3":10} gives 5, 5, 10, 10, 10.
        var one = points["1"] ?: 1
        var two = points["2"] ?: one
        var three = points["3"] ?: two
        var four = points["4"] ?: three
        var five = points["5"] ?: four

        // The branch is chosen by the field this.days, while the offset below uses the parameter
        // days. For streaks of 0 to 3 the cells match days 1 to 5 and the parameter is ignored.
        // From 4 on, the rewards shift left and pad with day 5's value. Example: streak 6 on load
        // gives selectDay 0 + 3 = 3 and rewards four, five, five, five, five.
        when (this.days) {
            0, 1, 2, 3 -> initDay(this.days, one, two, three, four, five)
            // The parameter is 0 on load, so three cells are marked. After a check-in it is 1, so
            // four cells are marked.
            4 -> initDay(days + 3, two, three, four, five, five)
            5 -> initDay(days + 3, three, four, five, five, five)
            6 -> initDay(days + 3, four, five, five, five, five)
            else -> initDay(days + 3, five, five, five, five, five)
        }
    }

    /**
     * 签到按几天上面连续
     */
    private fun initDayUp() {
        // For streaks of 4 or more the labels centre on the streak. Example: days 6 gives 4, 5, 6,
        // 7 and 8 days, with the third cell being today's count.
        when (days) {
            0, 1, 2, 3 -> {
                findViewById<TextView>(R.id.one_day).text = "1天"
                findViewById<TextView>(R.id.two_day).text = "2天"
                findViewById<TextView>(R.id.three_day).text = "3天"
                findViewById<TextView>(R.id.four_day).text = "4天"
                findViewById<TextView>(R.id.five_day).text = "5天"
            }
            else -> {
                // These labels line up with the three cells initPointsDays marks on load: days-2,
                // days-1 and days.
                findViewById<TextView>(R.id.one_day).text = "${days - 2}天"
                findViewById<TextView>(R.id.two_day).text = "${days - 1}天"
                findViewById<TextView>(R.id.three_day).text = "${days}天"
                findViewById<TextView>(R.id.four_day).text = "${days + 1}天"
                findViewById<TextView>(R.id.five_day).text = "${days + 2}天"
            }
        }
    }

    /**
     * @param selectDay 已签到的格子数
     * @param oneText 第一格积分
     * @param twoText
     * @param threeText
     * @param fourText
     * @param fiveText
     */
    private fun initDay(
        selectDay: Int = 0,
        oneText: Int,
        twoText: Int,
        threeText: Int,
        fourText: Int,
        fiveText: Int
    ) {
        findViewById<TextView>(R.id.one).text = "+${oneText}"
        findViewById<TextView>(R.id.two).text = "+${twoText}"
        findViewById<TextView>(R.id.three).text = "+${threeText}"
        findViewById<TextView>(R.id.four).text = "+${fourText}"
        findViewById<TextView>(R.id.five).text = "+${fiveText}"

        // Cases 1 to 4 blank and select that many leading cells. The fifth cell's selection is
        // never changed here.
        when (selectDay) {
            1 -> {
                findViewById<TextView>(R.id.one).isSelected = true
                findViewById<TextView>(R.id.one).text = ""
            }
            2 -> {
                findViewById<TextView>(R.id.one).text = ""
                findViewById<TextView>(R.id.one).isSelected = true
                findViewById<TextView>(R.id.two).text = ""
                findViewById<TextView>(R.id.two).isSelected = true
            }
            3 -> {
                findViewById<TextView>(R.id.one).text = ""
                findViewById<TextView>(R.id.one).isSelected = true
                findViewById<TextView>(R.id.two).text = ""
                findViewById<TextView>(R.id.two).isSelected = true
                findViewById<TextView>(R.id.three).text = ""
                findViewById<TextView>(R.id.three).isSelected = true
            }
            4 -> {
                findViewById<TextView>(R.id.one).text = ""
                findViewById<TextView>(R.id.one).isSelected = true
                findViewById<TextView>(R.id.two).text = ""
                findViewById<TextView>(R.id.two).isSelected = true
                findViewById<TextView>(R.id.three).text = ""
                findViewById<TextView>(R.id.three).isSelected = true
                findViewById<TextView>(R.id.four).text = ""
                findViewById<TextView>(R.id.four).isSelected = true
            }
            else -> {
                // For 0 or 5 and more, only the selection of the first four cells is cleared.
                // Their reward texts set above stay visible.
                findViewById<TextView>(R.id.one).isSelected = false
                findViewById<TextView>(R.id.two).isSelected = false
                findViewById<TextView>(R.id.three).isSelected = false
                findViewById<TextView>(R.id.four).isSelected = false
            }
        }
    }

    /**
     * 积分签到
     */
    private fun postSignIn() {
        // The button stays disabled with its spinner until one of these callbacks runs.
        getRequestData(AppConstant.BASE_URL + AppConstant.PET_USERS_POINT_SIGNIN,
            object : HttpResponse<PointSignInResult>(PointSignInResult::class.java) {
                override fun onSuccess(t: PointSignInResult) {
                    ToastUtils.show(t.message)
                    if (t.success()) {
                        // Keeps the old point value if the response has no result. The label below
                        // shows that kept value.
                        point = t.result?.point ?: point
                        setIntegralView(point.toString())
                        // Unlike point, a reply with no result resets the streak to 0, so the
                        // labels fall back to 1 to 5 days.
                        days = t.result?.days ?: 0
                        initDayUp()
                        // Passing 1 marks one more cell than on load for streaks of 4 or more. For
                        // smaller streaks the new days value alone picks the cells, for example
                        // days 2 marks the first two.
                        initPointsDays(1)
                    } else initIntegralSignIn()
                }

                override fun onError(msg: String?) {
                    msg?.let { ToastUtils.show(it) }
                    initIntegralSignIn()
                }
            }, true)
    }

    /**
     * Restores the idle check-in button after a failed or rejected check-in so the user can tap
     * again.
     */
    private fun initIntegralSignIn() {
        findViewById<TextView>(R.id.tv_integral).text = "点击签到"
        findViewById<TextView>(R.id.tv_integral).isEnabled = true
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            // The intent carries no extras, and the screen loads everything through its own
            // requests.
            val intent = Intent(context, IntegralActivity::class.java)
            return intent
        }
    }

    /**
     * A fixed key this screen hands to the base class through this override.
     */
    override fun setAnnounceType(): String {
        return "INTEGRAL_SIGN_IN"
    }
}
