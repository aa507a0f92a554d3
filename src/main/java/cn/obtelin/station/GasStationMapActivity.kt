/*
 * Shows nearby gas stations on an AMap 2D map around the device's current position. The activity
 * is the map's location source. When the map activates it, it starts a high-accuracy
 * AMapLocationClient. The first successful fix fills the address text, stores lat/lnt and calls
 * getGasAll, which queries the server with the filter fields and draws a marker per station. Each
 * station marker carries its StationBean as JSON in its title: getInfoContents parses it for the
 * price bubble, and onInfoWindowClick hands it to GasStationDialog with the last tag list. The
 * filter screen returns new values through onActivityResult, which relabels the bar and repeats
 * the query.
 */
package cn.obtelin.station

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.obtelin.R
import cn.obtelin.common.app.AppApplication
import cn.obtelin.common.base.BaseActivityX
import cn.obtelin.common.constant.AppConstant
import cn.obtelin.common.network.HttpResponse
import cn.obtelin.common.util.LogUtils
import cn.obtelin.station.model.GasListResult
import cn.obtelin.station.model.GasListResult.TagList
import cn.obtelin.station.model.StationBean
import cn.obtelin.weidget.ToastUtils

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps2d.AMap
import com.amap.api.maps2d.LocationSource
import com.amap.api.maps2d.model.BitmapDescriptorFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.Marker
import com.amap.api.maps2d.model.MarkerOptions
import com.amap.api.maps2d.model.MyLocationStyle
import com.bumptech.glide.Glide
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_gas_station_map.*

import kotlin.jvm.JvmStatic

/**
 * 功能描述: 附近加油站地图
 */

class GasStationMapActivity : BaseActivityX(), LocationSource, AMapLocationListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
    override fun setLayout() {
        setContentView(R.layout.activity_gas_station_map)
    }

    /**
     * Stays null until initMap takes it from mapView in onCreate; every later use goes through
     * safe calls.
     */
    private var aMap: AMap? = null
    /**
     * Set true on the first successful fix and never reset, not even by deactivate, so only that
     * fix updates the address and triggers a query.
     */
    private var hadLocation: Boolean = false
    private var locationListener: LocationSource.OnLocationChangedListener? = null
    private var locationClient: AMapLocationClient? = null
    private var locationOption: AMapLocationClientOption? = null
    /**
     * Border and fill colours of the accuracy circle drawn around the blue location dot in
     * setUpMap.
     */
    private val strokeColor = Color.argb(180, 3, 145, 255)
    private val fillColor = Color.argb(10, 0, 0, 180)
    /**
     * Matched against requestCode in onActivityResult to recognise the filter screen's answer.
     */
    private val requestCodeChoice =102

    /**
     * One instance serialises a station into a marker title in drawMarkers and parses it back in
     * getInfoContents.
     */
    private val gson = Gson()

    /**
     * Assigned in initViews and read by getGasAll, so initViews must run before the first fix
     * arrives.
     */
    private lateinit var phone: String

    private var distance: String = "50"
    private var oilNo: String = "92"
    private var priority: String = "PRICE"
    private var type: String = "-1"
    /**
     * Fallback coordinates, sent to the server only if a filter result triggers getGasAll before
     * any fix has replaced them.
     */
    private var lat: Double = 39.90403
    private var lnt: Double = 116.407525
    /**
     * Replaced only when a response carries a non-null tag list, then sent as JSON to the station
     * dialog.
     */
    private var tagList: TagList = TagList()

    companion object {
        @JvmStatic
        fun newIntent(context: Context, distance: String, oilNo: String, type: String): Intent {
            val intent = Intent(context, GasStationMapActivity::class.java)

            intent.putExtra("distance", distance)
            intent.putExtra("oilNo", oilNo)
            intent.putExtra("type", type)
            return intent
        }
    }


    override fun initViews() {
        super.initViews()
        distance = intent.getStringExtra("distance")
        oilNo = intent.getStringExtra("oilNo")
        type = intent.getStringExtra("type")

        iv_back.setOnClickListener { finish() }
        iv_search.setOnClickListener { startActivity(Intent(this, GasStationSearchActivity::class.java)) }
        phone = AppApplication.getSelfInfo().phone
        initChoiceView()
        // The filter screen opens with the current values and answers through onActivityResult
        // with requestCodeChoice.
        layout_choice.setOnClickListener {
            startActivityForResult(GasStationFilterActivity.newIntent(this, distance, oilNo, type), requestCodeChoice)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initChoiceView() {
        // Turns codes into labels, e.g. distance "50" gives "50km", oilNo "15" gives "CNG", "95"
        // gives "95#", and type "-1" gives "全部" while any code not listed gives "其他".
        tv_distance.text = "${distance}km"
        when (oilNo) {
            "15" -> tv_oil_num.text = "CNG"
            "16" -> tv_oil_num.text = "LNG"
            "99" -> tv_oil_num.text = "101#"
            else -> tv_oil_num.text = "${oilNo}#"
        }
        when (type) {
            "1" -> tv_type.text = "中石油"
            "2" -> tv_type.text = "中石化"
            "3" -> tv_type.text = "壳牌"
            "-1" -> tv_type.text = "全部"
            else -> tv_type.text = "其他"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The MapView must receive onCreate with the saved state before initMap asks it for its
        // map.
        mapView.onCreate(savedInstanceState)
        initMap()
    }

    private fun initMap() {
        super.initViews()

        // The null check keeps the listeners and location style from being set up a second time.
        if (aMap == null) {
            aMap = mapView.map
            setUpMap()
        }
    }

    private fun setUpMap() {
        // Registering this activity makes the map call activate and deactivate on it.
        aMap?.setLocationSource(this)// 设置定位监听

        // 显示定位按钮
        aMap?.getUiSettings()?.setMyLocationButtonEnabled(true)

        // 是否可触发定位并显示定位层
        aMap?.setMyLocationEnabled(true)

        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point))// 设置小蓝点的图标
        myLocationStyle.strokeColor(strokeColor)// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(5f)// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(fillColor)// 设置圆形的填充颜色
        aMap?.setMyLocationStyle(myLocationStyle)

        aMap?.setOnInfoWindowClickListener(this)
        aMap?.setInfoWindowAdapter(this)

        // Both callbacks only log the camera position; moving the map does not trigger a new
        // query.
        aMap?.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                LogUtils.i("OnCameraChangeListener onCameraChangeFinish $cameraPosition")
            }

            override fun onCameraChange(cameraPosition: CameraPosition?) {
                LogUtils.i("OnCameraChangeListener onCameraChange $cameraPosition")
            }
        })

    }

    /**
     * Returning true consumes the click, so the map's default marker handling does not run.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        return true
    }

    /**
     * Stops and destroys the client and drops the reference, so the next activate builds a new
     * one.
     */
    override fun deactivate() {
        locationListener = null
        if (locationClient != null) {
            locationClient!!.stopLocation()
            locationClient!!.onDestroy()
        }
        locationClient = null

    }

    /**
     * A client is created only when none exists; the stored listener is what draws the blue dot
     * from each fix.
     */
    override fun activate(listener: LocationSource.OnLocationChangedListener?) {
        locationListener = listener
        if (locationClient == null) {
            locationClient = AMapLocationClient(this)
            locationOption = AMapLocationClientOption()
            locationClient?.setLocationListener(this)
            locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            // 设置定位参数
            locationClient?.setLocationOption(locationOption)
            locationClient?.startLocation()
        }
    }

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        // 防止多次去请求
        if (hadLocation)
            return
        if (locationListener != null && amapLocation != null) {
            // An errorCode of 0 means success; on failure hadLocation stays false, so a later fix
            // can still run the query.
            if (amapLocation.errorCode == 0) {
                hadLocation = true
                // 显示系统小蓝点
                locationListener?.onLocationChanged(amapLocation)
                // The label uses the first non-empty value of poiName, description and address,
                // e.g. an empty poiName with a description shows the description, and the
                // placeholder appears only when all three are empty.
                if (amapLocation.poiName.isNullOrEmpty()) {
                    if (amapLocation.description.isNullOrEmpty()) {
                        if (amapLocation.address.isNullOrEmpty()) {
                            tv_address.text = "暂无详细地址"
                        } else {
                            tv_address.text = amapLocation.address
                        }
                    } else {
                        tv_address.text = amapLocation.description
                    }
                } else {
                    tv_address.text = amapLocation.poiName
                }
                lat = amapLocation.latitude
                lnt = amapLocation.longitude


                LogUtils.i("onLocationChanged = ${amapLocation.toStr()}")

                getGasAll()

                // The filter bar is shown only after a successful fix, so filtering cannot start
                // before coordinates exist.
                layout_choice.visibility = View.VISIBLE

            } else {
                tv_address.text = "定位失败"
                val errText = "定位失败," + amapLocation.errorCode + ": " + amapLocation.errorInfo
                LogUtils.i("AmapErr" + errText)
            }
        }
    }

    private fun drawMarkers(station: StationBean) {

        // The JSON title is the only link from a marker back to its station for the info window
        // and the dialog.
        val stationJson = gson.toJson(station)

        // 加油站位置

        aMap?.addMarker(MarkerOptions().position(LatLng(station.gasAddressLatitude, station.gasAddressLongitude))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gas)).title(stationJson)
                .draggable(false))?.showInfoWindow()

        // 自己位置

        aMap?.addMarker(MarkerOptions().position(LatLng(lat, lnt))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point))
                .draggable(false))?.showInfoWindow()


    }

    @SuppressLint("SetTextI18n")
    override fun getInfoContents(marker: Marker?): View? {
        if (marker != null) {
            val itemView = layoutInflater.inflate(R.layout.view_map_info_window, null);
            val badge = itemView.findViewById<ImageView>(R.id.badge)
            val title = itemView.findViewById<TextView>(R.id.title)
            val stationBean = gson.fromJson<StationBean>(marker.title, StationBean::class.java) ?: return null

            title.text = "¥${String.format("%.2f", stationBean.priceYfq)}"

            Glide.with(this).load(stationBean.gasLogoSmall).into(badge)

            return itemView
        }
        return null
    }

    /**
     * Returning null makes the map keep its default window frame and fill it from getInfoContents.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }

    override fun onInfoWindowClick(marker: Marker?) {
        if (marker != null) {
            // Passes the station JSON from the title unchanged, together with the current tag list
            // as JSON.
            GasStationDialog.showDialog(supportFragmentManager, marker.title, gson.toJson(tagList))
        }
    }

    private fun getGasAll() {
        val createRequestLoading = createRequestLoading(this)
        createRequestLoading.show()

        // Clearing removes every marker, including the own-position ones, before a new result is
        // drawn.
        aMap?.clear()

        // With the defaults this yields
        // "...&distance=50&oilNo=92&priority=PRICE&type=-1&lat=39.90403&lnt=116.407525", and
        // priority is never changed in this class.
        val data = "?phone=$phone&distance=$distance&oilNo=$oilNo&priority=$priority" +
                "&type=$type&lat=$lat&lnt=$lnt"

        getRequestData(AppConstant.BASE_URL + AppConstant.GET_OTHER_GASES_ALL + data, object : HttpResponse<GasListResult>(GasListResult::class.java) {
            override fun onSuccess(t: GasListResult?) {
                createRequestLoading.dismiss()
                val tagList = t?.result?.tagList
                if (tagList != null) {
                    this@GasStationMapActivity.tagList = tagList
                }

                val gasList: ArrayList<StationBean>? = t?.result?.gasList
                // A null or empty list only shows a toast, leaving the map cleared.
                if (gasList != null && gasList.size > 0) {

                    initMarkers(gasList)
                    //初始化地图上的坐标

                } else {
                    ToastUtils.show("没有搜索到加油站")
                }

            }

            override fun onError(msg: String?) {
                // The loading dialog is dismissed on both paths, so an error never leaves it on
                // screen.
                createRequestLoading.dismiss()
                ToastUtils.show(msg)
            }
        }, true)
    }

    private fun initMarkers(gasList: ArrayList<StationBean>) {
        for (station in gasList) {
            drawMarkers(station)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            RESULT_OK -> {
                when (requestCode) {
                    requestCodeChoice -> {
                        val newDistance = data?.getStringExtra("distance")
                        val newOilNo = data?.getStringExtra("oilNo")
                        val newType = data?.getStringExtra("type")

                        // The query is repeated only when one of the three values differs, e.g.
                        // distance "50" becoming "10" relabels the bar and runs one query, while
                        // an unchanged selection does nothing. A null extra never overwrites the
                        // current value.
                        if (!TextUtils.equals(distance, newDistance) || !TextUtils.equals(oilNo, newOilNo) || !TextUtils.equals(type, newType)) {
                            if (newDistance != null) {
                                distance = newDistance
                            }
                            if (newOilNo != null) {
                                oilNo = newOilNo
                            }
                            if (newType != null) {
                                type = newType
                            }
                            initChoiceView()
                            getGasAll()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()

        // Location stops whenever the screen is paused; since hadLocation stays true, later fixes
        // will not query again.
        deactivate()

    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
        // The MapView and any remaining location client are released when the activity ends.
        locationClient?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwarding the bundle lets the MapView restore its own state through onCreate.
        mapView?.onSaveInstanceState(outState)
    }

}
