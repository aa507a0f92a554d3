/*
 * Shows a paged list of gas stations near the user, filtered by distance, oil number and station
 * type. On each resume it checks runtime permissions, then starts the AMap location client once.
 * The first location callback calls getGasesAuth, which fetches a token and then the first page
 * through getGasAll. Pull-to-refresh, load-more and the filter screen's result each reset or
 * advance the shared page counter and call getGasAll again. Filter values and coordinates are kept
 * as fields and sent as query parameters on each request.
 */
package cn.obtelin.station

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.obtelin.R
import cn.obtelin.common.app.AppApplication
import cn.obtelin.common.base.BaseActivityX
import cn.obtelin.common.constant.AppConstant
import cn.obtelin.common.custom.ColorItemDecoration
import cn.obtelin.common.custom.CustomTextBottomView
import cn.obtelin.common.custom.CustomTextHeaderView
import cn.obtelin.common.network.HttpResponse
import cn.obtelin.common.util.LogUtils
import cn.obtelin.common.util.OneCallBack
import cn.obtelin.login.controller.activity.LoginActivity
import cn.obtelin.station.adapter.GasStationAdapter
import cn.obtelin.station.model.GasListResult
import cn.obtelin.station.model.OtherGasesAuthResult
import cn.obtelin.weidget.ToastUtils

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import kotlinx.android.synthetic.main.activity_gas_station_list.*

import java.util.ArrayList

/**
 * Listens for AMap location updates itself; initAMap registers this activity as the listener.
 */
class GasStationListActivity : BaseActivityX(), AMapLocationListener {

    private lateinit var phone: String
    var token: String = ""

    private val requestCodeChoice = 102

    /**
     * Filter values sent to the server as plain strings and passed to the map and filter screens;
     * onActivityResult replaces them from the filter screen's result.
     */
    private var distance = "50"
    private var oilNo = "92"
    private var priority = "PRICE"
    private var type = "-1"

    /**
     * Coordinates sent in requests when no location fix has arrived; onLocationChanged overwrites
     * them from the first successful fix.
     */
    private var lat: Double = 39.90403
    private var lnt: Double = 116.407525

    private lateinit var adapter: GasStationAdapter

    /**
     * One-based page number shared by refresh, load-more and the response handlers, which roll it
     * back when a later page fails or comes back empty.
     */
    private var page: Int = 1

    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    /**
     * Becomes true only on a fix with error code 0. Once set, onLocationChanged ignores every
     * later update.
     */
    private var hadLocation: Boolean = false

    // 后台权限
    private val BACK_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION"
    /**
     * Permissions checked on each resume; findDeniedPermissions leaves out the background-location
     * entry unless needCheckBackLocation is true.
     */
    private val needPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE,
        BACK_LOCATION_PERMISSION
    )
    private var PERMISSON_REQUESTCODE = 0
    /**
     * Cleared after the user denies a request, so later resumes skip the permission check and go
     * straight to checkAMap.
     */
    private var isNeedCheck = true
    private var needCheckBackLocation = false

    override fun setLayout() {
        setContentView(R.layout.activity_gas_station_list)
    }

    override fun initViews() {
        super.initViews()

        // Without the user's own info there is no phone number for requests, so it opens login and
        // returns before any listener or adapter is set up.
        if (AppApplication.getSelfInfo() == null) {
            startActivity(Intent(this@GasStationListActivity, LoginActivity::class.java))
            finish()
            return
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            startActivity(Intent(this@GasStationListActivity, GasOrderListActivity::class.java))
        }

        val selfInfo = AppApplication.getSelfInfo()
        phone = selfInfo.phone

        findViewById<ImageView>(R.id.goto_map).setOnClickListener {
            startActivity(
                GasStationMapActivity.newIntent(
                    this@GasStationListActivity,
                    distance,
                    oilNo,
                    type
                )
            )
        }

        val context = this@GasStationListActivity

        adapter = GasStationAdapter(context)

        // Item clicks open the detail screen with the adapter's current tag list as JSON and the
        // selected oil number.
        adapter.onItemClick = (object : OneCallBack<String> {
            override fun call(id: String) {
                val tagJson = adapter.gson.toJson(adapter.tagList)
                startActivity(GasStationDetailActivity.newIntent(context, id, tagJson, oilNo))
            }
        })

        recycler.layoutManager = LinearLayoutManager(context)
        recycler.addItemDecoration(ColorItemDecoration())
        recycler.adapter = adapter

        // Opens the filter screen for a result; onActivityResult matches it by requestCodeChoice.
        layout_choice.setOnClickListener {
            startActivityForResult(
                GasStationFilterActivity.newIntent(
                    this@GasStationListActivity,
                    distance,
                    oilNo,
                    type
                ), requestCodeChoice
            )
        }

        iv_search.setOnClickListener {
            startActivity(GasStationSearchActivity.newIntent(this@GasStationListActivity, lat, lnt))
        }

        initChoiceView()

        refresh_layout.setHeaderView(CustomTextHeaderView(context))
        refresh_layout.setBottomView(CustomTextBottomView(context, true))
        refresh_layout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                // Pull-to-refresh restarts at page 1, and getGasAll clears the adapter before the
                // new request.
                page = 1
                getGasAll()
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                super.onLoadMore(refreshLayout)
                // Load-more advances first; if the server returns nothing or fails, getGasAll's
                // handlers step the page back so the same page is requested next time.
                page += 1
                getGasAll()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initChoiceView() {
        tv_distance.text = "${distance}km"
        // Oil codes 15, 16 and 99 have fixed labels; any other code shows as the number with a
        // hash, so "92" displays as "92#".
        val oilNum = when (oilNo) {
            "15" -> {
                "CNG"
            }
            "16" -> {
                "LNG"
            }
            "99" -> {
                "101#"
            }
            else -> {
                null
            }
        }
        tv_oil_num.text = oilNum ?: "$oilNo#"

        // Maps the type code to a display label; any code other than -1, 1, 2 or 3 gets the same
        // fallback label.
        val typeText = when (type) {
            "-1" -> {
                "全部"
            }
            "1" -> {
                "中石油"
            }
            "2" -> {
                "中石化"
            }
            "3" -> {
                "壳牌"
            }
            else -> {
                "其他"
            }
        }
        tv_type.text = typeText
    }

    /**
     * Fetches an access token for the user's phone number, then loads page 1. It is started only
     * from onLocationChanged.
     */
    private fun getGasesAuth() {
        val loading = createRequestLoading(this@GasStationListActivity, false)
        loading.show()
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_OTHER_GASES_AUTH + phone,
            object : HttpResponse<OtherGasesAuthResult>(OtherGasesAuthResult::class.java) {
                override fun onSuccess(result: OtherGasesAuthResult?) {
                    loading?.dismiss()
                    // If the token is missing, Kotlin's toString on null stores the text "null"
                    // rather than an empty string.
                    token = result?.result?.token.toString()
                    page = 1
                    getGasAll()

                    // The list, map button and filter bar are made visible only after this call
                    // succeeds.
                    refresh_layout.visibility = View.VISIBLE
                    goto_map.visibility = View.VISIBLE
                    layout_choice.visibility = View.VISIBLE
                }

                override fun onError(msg: String?) {
                    loading?.dismiss()
                    ToastUtils.show(msg)
                }
            }, true)
    }

    /**
     * Builds the query from the current filters, coordinates and page, and fetches 20 stations per
     * page.
     */
    private fun getGasAll() {
        val loading = createRequestLoading(this@GasStationListActivity)
        // Skips showing the loading dialog while the activity is finishing.
        if (!isFinishing) loading.show()

        // Page 1 clears the list first so refresh or a filter change does not show stale items
        // during the request.
        if (page == 1) adapter.setDataToAdapter(null, false)

        // For the defaults this gives
        // "?phone=…&distance=50&oilNo=92&priority=PRICE&type=-1&lat=…&lnt=…&page=1&per_page=20".
        val param = StringBuilder().apply {
            append("?phone=").append(phone)
            append("&distance=").append(distance)
            append("&oilNo=").append(oilNo)
            append("&priority=").append(priority)
            append("&type=").append(type)
            append("&lat=").append(lat)
            append("&lnt=").append(lnt)
            append("&page=").append(page)
            append("&per_page=").append(20)
        }.toString()

        getRequestData(AppConstant.BASE_URL + AppConstant.GET_OTHER_GASES_ALL + param,
            object : HttpResponse<GasListResult>(GasListResult::class.java) {
                override fun onSuccess(result: GasListResult?) {
                    loading?.dismiss()
                    // Ends both refresh and load-more animations, because the same handler serves
                    // both gestures.
                    refresh_layout?.finishLoadmore()
                    refresh_layout?.finishRefreshing()

                    // The tag list is replaced only when the response includes one; otherwise the
                    // previous tags stay in the adapter.
                    if (result?.result?.tagList != null) {
                        adapter.tagList = result.result.tagList
                    }

                    val list = result?.result?.gasList
                    // The second argument is true only for pages after the first.
                    if (list != null && list.size > 0) {
                        adapter.setDataToAdapter(list, page > 1)
                    } else {
                        // An empty later page rolls the counter back, for example from 3 to 2, so
                        // the next load-more asks for page 3 again. An empty first page only shows
                        // a message.
                        if (page > 1) {
                            page -= 1
                            ToastUtils.show("没有更多加油站了")
                        } else {
                            ToastUtils.show("没有搜索到加油站")
                        }
                    }
                }

                override fun onError(msg: String?) {
                    // Rolls back a failed load-more; page 1 stays at 1.
                    if (page > 1) page -= 1
                    refresh_layout?.finishLoadmore()
                    refresh_layout?.finishRefreshing()
                    loading?.dismiss()
                    ToastUtils.show(msg)
                }
            }, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the location client built by initAMap, if one exists.
        locationClient?.stopLocation()
        locationClient?.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodeChoice && resultCode == Activity.RESULT_OK) {
            val distance = data?.getStringExtra("distance")
            val oilNo = data?.getStringExtra("oilNo")
            val type = data?.getStringExtra("type")

            // Refreshes when any value differs from the current one. A missing extra counts as
            // different because TextUtils.equals("50", null) is false, but the null branches below
            // keep the old value.
            if (!TextUtils.equals(this.distance, distance) || !TextUtils.equals(this.oilNo, oilNo) || !TextUtils.equals(
                    this.type,
                    type
                )
            ) {
                if (distance != null) this.distance = distance
                if (oilNo != null) this.oilNo = oilNo
                if (type != null) this.type = type

                // Redraws the filter labels and restarts at page 1 with the new filters.
                initChoiceView()
                page = 1
                getGasAll()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Before the first denial each resume rechecks permissions; checkPermissions
                // itself calls checkAMap when nothing is missing.
                if (isNeedCheck) checkPermissions(needPermissions) else checkAMap()
            } else {
                checkAMap()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Ensures only one location client is ever built, even though onResume reaches here
     * repeatedly.
     */
    private fun checkAMap() {
        if (locationClient == null) {
            initAMap()
        }
    }

    private fun initAMap() {
        locationClient = AMapLocationClient(this)
        locationOption = AMapLocationClientOption()

        locationClient?.setLocationListener(this)
        // Battery-saving mode sends repeated updates; onLocationChanged uses only the first
        // successful one.
        locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving

        // 10000 × 10 gives an update interval of 100000 ms, which is 100 seconds.
        locationOption?.interval = 10000 * 10L

        locationClient?.setLocationOption(locationOption)
        locationClient?.startLocation()
    }

    /**
     * Each call that arrives before the first successful fix triggers getGasesAuth. On a failed
     * fix the default coordinates stay in place and hadLocation stays false, so the next update
     * runs the token request again.
     */
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (hadLocation) return

        if (amapLocation != null && amapLocation.errorCode == 0) {
            hadLocation = true
            lat = amapLocation.latitude
            lnt = amapLocation.longitude
            LogUtils.i("onLocationChanged latitude = ${amapLocation.latitude}, longitude = ${amapLocation.longitude}, accuracy = ${amapLocation.accuracy}")
        } else {
            LogUtils.i("onLocationChanged null")
        }

        getGasesAuth()
    }

    /**
     * On older platforms or targets permissions are granted at install, so it goes straight to
     * location; otherwise it requests only the entries findDeniedPermissions returns.
     */
    @TargetApi(23)
    private fun checkPermissions(permissions: Array<String>) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
                checkAMap()
                return
            }
            var needRequestPermissonList = findDeniedPermissions(permissions)
            // A null result means the denial check itself threw, and that case also proceeds to
            // location as if nothing were missing.
            if (null == needRequestPermissonList || needRequestPermissonList.isEmpty()) {
                checkAMap()
                LogUtils.i("checkPermissions ALL")
                return
            }
            try {
                requestPermissions(
                    needRequestPermissonList.toTypedArray(),
                    PERMISSON_REQUESTCODE
                )
                LogUtils.i("checkPermissions NONE")
            } catch (t: Throwable) {

            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Returns an empty list below API 23 or when the target SDK is below 23, and returns null only
     * if an exception is thrown.
     */
    @TargetApi(23)
    private fun findDeniedPermissions(permissions: Array<String>): List<String>? {
        try {
            var needRequestPermissonList = ArrayList<String>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
                for (perm in permissions) {
                    // A permission is requested again if it is not granted, or if the platform
                    // says a rationale should be shown for it.
                    if (checkMySelfPermission(perm) != PackageManager.PERMISSION_GRANTED || (shouldShowMyRequestPermissionRationale(
                            perm
                        ))
                    ) {
                        // Background location is left out of the request while
                        // needCheckBackLocation is false.
                        if (!needCheckBackLocation
                            && BACK_LOCATION_PERMISSION.equals(perm)
                        ) {
                            continue
                        }
                        needRequestPermissonList.add(perm)
                    }
                }
            }
            return needRequestPermissonList
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Calls checkSelfPermission through reflection. Any failure returns -1, the value of
     * PackageManager.PERMISSION_DENIED, so the permission is treated as denied.
     */
    private fun checkMySelfPermission(perm: String): Int {
        return try {
            this.javaClass.getMethod(
                "checkSelfPermission",
                *arrayOf<Class<*>>(String::class.java)
            ).invoke(this, *arrayOf<Any>(perm)) as Int
        } catch (e: Throwable) {
            -1
        }
    }

    /**
     * Calls shouldShowRequestPermissionRationale through reflection; any failure counts as no
     * rationale needed.
     */
    private fun shouldShowMyRequestPermissionRationale(perm: String): Boolean {
        return try {
            this.javaClass.getMethod(
                "shouldShowRequestPermissionRationale",
                *arrayOf<Class<*>>(String::class.java)
            ).invoke(this, *arrayOf<Any>(perm)) as Boolean
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Returns false on the first non-granted result; an empty results array counts as all granted.
     */
    private fun verifyPermissions(grantResults: IntArray): Boolean {
        try {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Handles only the request code used by checkPermissions, on API 23 and above.
     */
    @TargetApi(23)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && requestCode == PERMISSON_REQUESTCODE) {
                if (!verifyPermissions(grantResults)) {
                    showMissingPermissionDialog()
                    // After a denial, later resumes stop rechecking permissions and call checkAMap
                    // directly.
                    isNeedCheck = false
                    LogUtils.i("onRequestPermissionsResult NONE")
                } else {
                    LogUtils.i("onRequestPermissionsResult ALL")
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Offers two choices: closing this screen, or opening the app's system settings page.
     */
    private fun showMissingPermissionDialog() {
        try {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("提示")
            builder.setMessage("当前应用缺少必要权限。\n请点击\"设置\"-\"权限\"-打开所需权限")
            builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, p1: Int) {
                    try {
                        finish()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }

            })
            builder.setPositiveButton("设置", object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface?, p1: Int) {
                    try {
                        startAppSettings()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }

            })
            // The dialog cannot be dismissed without choosing one of its two buttons.
            builder.setCancelable(false)
            builder.show()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Opens this app's details page in system settings by passing its package name as a "package:"
     * URI.
     */
    private fun startAppSettings() {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + packageName)
            startActivity(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
