/*
 * Opens navigation to a point. openMap hands a geo: URI with the coordinates and name to whichever
 * app handles ACTION_VIEW. If starting that activity throws, it shows a toast and falls back to
 * openMapWeb, which opens a web navigation page in the browser instead.
 */
package cn.obtelin.station.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.obtelin.weidget.ToastUtils;

public class MapUtil {

    /**
     * 启动地图App进行导航
     * <p>
     * lat   坐标点  纬度
     * lon   坐标点  经度
     * name  终点名称
     */
    public static void openMap(Context context, String lat, String lon, String name) {
        try {
            Uri uri = Uri.parse("geo:" + lat + "," + lon + ",?q=" + name);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("手机中未安装地图");
            openMapWeb(context, lat, lon, name);
        }
    }

    /**
     * 启动高德手机H5地址进行导航
     * <p>
     * lat   坐标点  纬度
     * lon   坐标点  经度
     * name  终点名称
     */
    public static void openMapWeb(Context context, String lat, String lon, String name) {
        // The web URL takes longitude before latitude, the reverse of the geo: URI, so callers
        // pass the same lat and lon to both methods.
        Uri uri = Uri.parse("https://uri.amap.com/navigation?to=" + lon + "," + lat + "," + name);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
