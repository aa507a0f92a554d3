/*
 * Routes URLs caught from a web view to app actions. onWebClientUrlLis cuts the query off into a
 * map and hands it to IsActionPageType, which takes one of three paths. A browseropen URL opens in
 * an external browser through IsActionBrowserOpen. A URL with a recognised page-type prefix yields
 * a numeric action id whose parameters onDealParamsWithAction decodes. Any other http or https URL
 * is reported as a plain link. Results go to the one registered listener, and the single shared
 * instance holds both that listener and the Context, so setContext must come first for browser
 * opening and each new listener replaces the last.
 */
package cn.obtelin.common.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cn.obtelin.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ActionPageHandler {
    /**
     * Receives every action result; while it is null, results are dropped without notice.
     */
    private  ActionPageResultListener mActionPageResultListener = null;
    private Context mContext;
    private ActionPageHandler() {

    }
    /**
     * Created lazily by getInstance; the synchronized accessor keeps two threads from each
     * building a separate instance.
     */
    private static ActionPageHandler instance;
    public interface ActionPageResultListener {
        /**
         * actionType carries the raw parameter text for page actions and the full URL for plain
         * links, not a type name.
         */
        public void handleResult(int nActionId, String actionType, Map<String,String> map);
    }

    public static synchronized ActionPageHandler getInstance() {
        if (instance == null) {
            instance = new ActionPageHandler();
        }
        return instance;
    }
    public void setIDialogClickListener(ActionPageResultListener listener) {
        mActionPageResultListener = listener;
    }

    public void onWebClientUrlLis(String strUrl) {
        if (strUrl != null && strUrl.length() > 0) {
            // Only a '?' after the first character counts; if it is at index 0 or absent, the map
            // stays empty.
            int nPos = strUrl.indexOf("?");
            Map<String, String> nameParams = new HashMap<>();
            if (nPos > 0) {
                String str = "";
                // A trailing slash is trimmed so it does not end up in the last value, e.g.
                // "...?a=1&b=2/" yields the text "a=1&b=2".
                if (strUrl.endsWith("/")) {
                    str = strUrl.substring(nPos + 1, strUrl.length() - 1);
                } else {
                    str = strUrl.substring(nPos + 1, strUrl.length());
                }
                StringUtils.getMapValue(str, null, nameParams, "&", false);
            }
            IsActionPageType(strUrl, nameParams);

        }
    }

    /**
     * The browseropen prefix is tested before the page-type prefix, so that form is never read as
     * an action. params must be non-null and mutable when the plain-link branch runs, because
     * "url" is written into it.
     */
    public void IsActionPageType(String strUrl, Map<String,String> params) {
        if (StringUtils.isStringEmpty(strUrl)) {
            return ;
        }

        if (strUrl != null && strUrl.length() > 0) {
            String strPageType = StringUtils.IsStartPageType(strUrl);
            if (strUrl.startsWith("http://browseropen:")) {
                IsActionBrowserOpen(strUrl, params);
            }else if (!StringUtils.isStringEmpty(strPageType)) {
                String strAction = "";
                if (strUrl.endsWith("/")) {
                    strAction = strUrl.substring(0, strUrl.length() - 1);
                } else {
                    strAction = strUrl;
                }
                String strType = "";
                String strParam = "";
                // Takes everything after the prefix. For example, the remainder "5?a=1&b=2" gives
                // pos 1, type "5" and parameter text "a=1&b=2". The remainder "5/a=1" has no '?',
                // so the whole remainder becomes the parameter text and the type is cut at the
                // slash to "5".
                strType = strAction.substring(strPageType.length(),strAction.length());
                int pos = strType.indexOf("?");

                if (pos > 0) {
                    String str = strType.substring(0, pos);
                    strParam = strType.substring(pos+1, strType.length());
                    strType = str;
                } else {
                    strParam = strType;
                }
                if (strType != null && strType.indexOf("/") > 0) {
                    strType = strType.substring(0, strType.indexOf("/"));
                }
                strType = strType.trim();
                int nAction = 0;
                if (strType != null && strType.length() > 0) {
                    nAction = StringUtils.parseInt(strType);
                }

                // Only a positive id is dispatched; otherwise the method returns without calling
                // the listener.
                if (nAction > 0) {
                    Map<String, String> nameParams = onDealParamsWithAction(nAction, strParam);
                    if (mActionPageResultListener != null) {
                        mActionPageResultListener.handleResult(nAction, strParam, nameParams);
                    }
                }
                // Page-type URLs return here, so they never reach the plain-link branch.
                return;
            }
            else if ((strUrl.toLowerCase().startsWith("http") || strUrl.toLowerCase().startsWith("https"))) {
                // Reached for any other URL whose lowercase form starts with "http", a test that
                // already covers https. The caller's query map is reused, with the full URL added
                // under "url".
                if (mActionPageResultListener != null) {
                    params.put("url", strUrl);
                    mActionPageResultListener.handleResult(1019, strUrl, params);
                }
            }
        }
    }

    /**
     * Splits the parameter text on "&" for the listed ids and on "&&" for every other id, then
     * URL-decodes each value while keeping keys as parsed. Null or empty text returns an empty
     * map, never null.
     */
    public Map<String, String> onDealParamsWithAction(int nAction, String strParam) {
        Map<String, String> nameParams = new HashMap<>();
        nameParams.clear();
        if (strParam != null && strParam.length() > 0) {
            switch (nAction) {
                case 10050:
                case 10051:
                case 10052:
                case 10053:
                    StringUtils.getMapValue(strParam, null, nameParams, "&", false);
                    break;
                case 2608:
                case 2615:
                    StringUtils.getMapValue(strParam, null, nameParams, "&" , false);
                    break;
                default:
                    StringUtils.getMapValue(strParam, null, nameParams, "&&", false);
                    break;
            }
        }

        if (nameParams.size() > 0) {
            Map<String, String> newMaps = new HashMap<>();
            newMaps.clear();

            for (Map.Entry<String, String> entry : nameParams.entrySet()) {
                // Values are decoded into a second map, so parsing works on the raw text; e.g. a
                // value "a%20b" becomes "a b".
                newMaps.put( entry.getKey(), Uri.decode( entry.getValue() ) );
            }

            nameParams.clear();
            return newMaps;
        }

        return nameParams;
    }
    public void setContext(Context context) {
        mContext = context;
    }

    public void IsActionBrowserOpen(String strUrl, Map<String,String> params) {
        String strBrowserUrl = "";
        if (strUrl != null && strUrl.length() > 0) {
            if (strUrl.startsWith("http://browseropen:")) {
                try {
                    if (mContext != null) {
                        strBrowserUrl= getValueByUrl(strUrl, "url");
                        if (StringUtils.isStringEmpty(strBrowserUrl)) {
                            strBrowserUrl = strUrl.substring(19);
                        }
                        strBrowserUrl = StringUtils.URLDecoder(strBrowserUrl);
                        Uri uri = Uri.parse(strBrowserUrl);
                        String strScheme = uri.getScheme();
                        // Only http and https targets start an activity; other schemes, or a null
                        // scheme, are ignored without logging.
                        if ("http".equalsIgnoreCase(strScheme) || "https".equalsIgnoreCase(strScheme)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            mContext.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as no activity able to handle the intent, is logged and
                    // swallowed so URL handling carries on.
                    Log.e("ActionPageHandler", "Failed to open browser for " + strBrowserUrl, e);
                }

            }
        }
    }
    /**
     * Returns the text between the first "key=" and the next '&', or up to the end of the URL; an
     * absent key gives "". For "x=1&url=abc&y=2" with key "url" the result is "abc".
     */
    public String getValueByUrl(String strUrl,String strKey){
        String strValue="";
        if(strUrl!=null&&strUrl.indexOf(strKey+"=")>=0)
        {
            strValue=strUrl.substring(strUrl.indexOf(strKey+"=")+(strKey+"=").length(),strUrl.length());
            int nPos=strValue.indexOf("&");
            if(nPos>=0)
            {
                strValue=strValue.substring(0,strValue.indexOf("&"));
            }
            else
            {
                strValue=strValue.substring(0,strValue.length());

            }
        }
        return strValue;
    }
}
