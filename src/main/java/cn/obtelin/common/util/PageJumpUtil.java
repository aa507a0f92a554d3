/*
 * Turns an action URL into a numeric page code and a parameter map, then starts the matching
 * screen. jumpBaseOnFunctionCode strips a recognized scheme prefix, takes the code from before "?"
 * or "/", and parses it. onDealParamsWithAction splits the query with a separator chosen by that
 * code and URL-decodes each value. jumpToTargetPage switches on the code to build and start an
 * Intent. The lazily created singleton keeps no other state, so the calls need no particular
 * order.
 */
package cn.obtelin.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.controller.activity.MineVehicleLicenseInfoActivity;
import cn.obtelin.service.activity.ApplyOilCardActivity;
import cn.obtelin.service.activity.VehicleInsuranceDetailActivty;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PageJumpUtil {
    private static PageJumpUtil instance = null;

    /**
     * Synchronized so that two threads calling this for the first time at once still share one
     * instance.
     */
    public static synchronized PageJumpUtil getInstance() {
        if (instance == null) {
            instance = new PageJumpUtil();
        }
        return instance;
    }

    private PageJumpUtil() {

    }

    public void jumpBaseOnFunctionCode(Context context, String url, String serviceViewTagName) {
        Map<String, String> params;
        String pageID;
        int pageType;
        String urlString, pageParams;
        // Null or empty input, or a URL with none of the recognized prefixes, returns without
        // starting anything.
        if (context != null && url != null && !url.isEmpty()) {
            String actionTag = StringUtils.IsStartPageType(url);
            if (!StringUtils.isStringEmpty(actionTag)) {
                // One trailing slash is dropped so that it does not end up in the code or the last
                // parameter value.
                url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
                urlString = url.substring(actionTag.length());

                int position = urlString.indexOf("?");
                if (position > 0) {
                    pageID = urlString.substring(0, position);
                    pageParams = urlString.substring(position + 1);
                } else {
                    // Without a query, the whole remainder is both the code text and the parameter
                    // text. Pieces of it that lack "=" yield no entries.
                    pageParams = pageID = urlString;
                }
                // Anything after the first "/" is cut, so "1016/extra" becomes "1016".
                pageID = (pageID.indexOf("/") > 0) ? pageID.substring(0, pageID.indexOf("/")) : pageID;
                pageID = pageID.trim();
                // StringUtils.parseInt returns -1 for non-numeric text, so the check below skips
                // unparsable codes as well as zero and negative ones.
                pageType = (pageID != null && pageID.length() > 0) ? StringUtils.parseInt(pageID) : 0;

                if (pageType > 0) {
                    params = onDealParamsWithAction(pageType, pageParams);
                    jumpToTargetPage(context, pageType, params, serviceViewTagName);
                }
            }
        }
    }


    /**
     * Codes 10050 to 10053, 2608 and 2615 separate pairs with "&"; every other code uses "&&".
     * Each value is passed through Uri.decode into a fresh map. The result is never null, and it
     * is empty when params is null or empty or holds no key=value pieces. With "&&",
     * "a=1&&b=x%3Dy" becomes {a=1, b=x=y}.
     */
    public Map<String, String> onDealParamsWithAction(int type, String params) {
        Map<String, String> parmasMap = new HashMap<String, String>();
        Map<String, String> returnMapTemp;


        parmasMap.clear();
        if (params != null && params.length() > 0) {
            switch (type) {
                case 10050:
                case 10051:
                case 10052:
                case 10053:
                    StringUtils.getMapValue(params, null, parmasMap, "&", false);
                    break;
                case 2608:
                case 2615:
                    StringUtils.getMapValue(params, null, parmasMap, "&", false);
                    break;
                default:
                    StringUtils.getMapValue(params, null, parmasMap, "&&", false);
                    break;
            }
        }
        if (parmasMap.size() > 0) {
            returnMapTemp = new HashMap<String, String>();
            returnMapTemp.clear();

            for (Map.Entry<String, String> entry : parmasMap.entrySet()) {
                String value = Uri.decode(entry.getValue());
                returnMapTemp.put(entry.getKey(), value);
            }

            parmasMap.clear();
            return returnMapTemp;
        } else {
            return parmasMap;
        }

    }

    /**
     * params always comes from onDealParamsWithAction here, so it is never null. Codes with no
     * case, including 1027, start nothing.
     */
    private void jumpToTargetPage(Context context, int pageID, Map<String, String> params,
                                  String serviceViewTagName) {
        String value="";
        Intent intent = null;
        Bundle extras = null;
        switch (pageID) {
            case 1122://申请办卡
                context.startActivity(ApplyOilCardActivity.newIntent(context));
                break;
            case 1004:
                String url = "";
                if (params.get("url") != null) {
                    url = params.get("url");
                }
                if (!url.isEmpty()) {
                    // Single quotes are stripped from the URL before it is opened. An absent or
                    // empty "url" opens nothing.
                    Intent intent1 = ZtWebViewActivity.newIntent(context, url.replaceAll("'", ""));
                    context.startActivity(intent1);
                }
                break;
            case 1017://车险详情
                intent = new Intent(context, VehicleInsuranceDetailActivty.class);
                // The value is URL-decoded again, on top of the Uri.decode already applied. An
                // absent id is passed as an empty string.
                if (params.get("inquiry_id") != null) {
                    value = URLDecoder.decode(params.get("inquiry_id"));
                }
                extras = new Bundle();
                extras.putString("inquiry_id", value);
                intent.putExtras(extras);
                context.startActivity(intent);
                break;
            case 1016://行驶证
                intent = new Intent(context, MineVehicleLicenseInfoActivity.class);
                extras = new Bundle();
                extras.putInt("prepage",1);
                intent.putExtras(extras);
                context.startActivity(intent);
                break;
            case 1014://车辆选择
                intent = new Intent(context, ChooseVehicleInfoActivity.class);
                extras = new Bundle();
                // The caller's serviceViewTagName goes in as "serviceId". "serviceTitle" is set
                // directly on the Intent, and putExtras then merges the bundle alongside it.
                extras.putString("serviceId", serviceViewTagName);
                intent.putExtra("serviceTitle","城市选择");
                intent.putExtras(extras);
                context.startActivity(intent);
                break;
            case 1027:

                break;

            default:
                break;
        }
    }
}
