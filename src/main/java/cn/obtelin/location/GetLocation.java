/*
 * Singleton that posts a location report to the backend "/maps" endpoint and hands the server
 * reply to the caller's HttpResponse. uploadLocation packs the six strings into a form map, and
 * postRequestData gets headers from NetWorkUtil and issues the POST.
 */
package cn.obtelin.location;

import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc:上传定位信息到后台
 */
public class GetLocation {
    private static GetLocation instance;

    /**
     * Double-checked lock: the outer null test skips locking once an instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static GetLocation getInstance() {
        if (instance == null) {
            synchronized (GetLocation.class) {
                if (instance == null) {
                    instance = new GetLocation();
                }
            }
        }
        return instance;
    }


    /**
     * 上传定位信息到后台
     *
     * @param latitude   纬度
     * @param longitude  经度
     * @param distance   偏离距离
     * @param reportTime 上报时间
     * @param city       城市
     * @param province   省份
     * @param callback   回调
     */
    public void uploadLocation(String latitude, String longitude, String distance, String reportTime, String city, String province, HttpResponse callback) {
        // Values go in exactly as given; HashMap accepts null, so a missing value is passed on as
        // null.
        HashMap<String, String> param = new HashMap<>();
        param.put("latitude", latitude);
        param.put("longitude", longitude);
        param.put("distance", distance);
        param.put("report_time", reportTime);
        param.put("city", city);
        param.put("province", province);
        // BASE_URL is read on each call, so an environment switch made elsewhere applies to later
        // uploads.
        String url = AppConstant.BASE_URL + "/maps";
        postRequestData(url, param, callback, true);
    }


    /**
     * status is passed through to getHeader; uploadLocation always passes true.
     */
    public void postRequestData(String url, HashMap<String, String> param, HttpResponse response, boolean status) {
        Map<String, String> headers = NetWorkUtil.getInstance().getHeader(status);
        NetWorkUtil.getInstance().doPost(url, param, response, headers);
    }

}
