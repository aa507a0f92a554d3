/*
 * Handles numbered action requests from an H5 page. The actions save or read named data files,
 * store and fetch key-value pairs in the static map ZtWebViewActivity.mapH5DataStore, echo a
 * parameter back, or open a URL in a new web view activity. Results go back to the page through
 * the JavaScript function listenReactCallBack on the given ZtWebViewEx, with the caller's funcname
 * as the first argument and 0 as the last. Non-null file names must pass isPlainFileName before
 * any file access. The data returned by actions 1002 and 1004 passes through escapeJsString so it
 * can sit inside a single-quoted JavaScript literal.
 */
package cn.obtelin.common.webview;

import android.app.Activity;
import android.content.Intent;

import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.util.FileUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ZtWebActionHandler {
    /**
     * Created on the first getInstance call; getInstance is synchronized, so concurrent first
     * calls still produce one instance.
     */
    private static ZtWebActionHandler instance = null;
    /**
     * Gson built without HTML escaping, so characters such as < and > stay literal in the JSON
     * rather than becoming unicode escapes; escaping for JavaScript is done afterwards by
     * escapeJsString.
     */
    private Gson gsonWeb;

    private ZtWebActionHandler() {
        if (gsonWeb == null) {
            gsonWeb = new GsonBuilder().disableHtmlEscaping().create();
        }
    }

    public synchronized static ZtWebActionHandler getInstance() {
        if (instance == null) {
            instance = new ZtWebActionHandler();
        }
        return instance;
    }

    /**
     * 处理H5页面发来的操作请求。
     */
    public void webviewExecuteAction(Activity atx, ZtWebViewEx webx, int actionId, String params,
                                     Map<String, String> mapParams) {
        // Ids with no case of their own fall to default and are ignored without any callback.
        switch (actionId) {
            case 1001:        // 保存H5指定数据到本地。filename=g_gztxy_data.txt|content=true
            {
                String filename = mapParams.get("filename");
                // A null filename goes to FileUtils without the check; a non-null one must be a
                // bare name, so "g_gztxy_data.txt" is written but "../x.txt" or "a/b.txt" is
                // silently skipped.
                if (filename == null || isPlainFileName(filename)) {
                    FileUtils.writeH5DataToFile(filename, mapParams.get("content"));
                }
                break;
            }
            case 1002:    // 从本地获取H5指定数据
            {
                // 参数:filename=g_gztxy_data.txt|funcname=callback
                String filename = mapParams.get("filename");
                String s = null;
                if (filename == null || isPlainFileName(filename)) {
                    s = FileUtils.readH5DataFromFile(filename);
                }
                if (s != null) {
                    // The callback receives funcname, the escaped file text and 0; with
                    // funcname=cb and text it's, the page runs
                    // listenReactCallBack('cb','it\'s',0). Nothing is sent when the read returns
                    // null.
                    webx.execJsFunction("listenReactCallBack", "'" + mapParams.get("funcname") + "','" + escapeJsString(s) + "',0");
                }
                break;
            }
            case 1003:    //存贮H5特定数据到内存
            {
                if (ZtWebViewActivity.mapH5DataStore == null) {
                    ZtWebViewActivity.mapH5DataStore = new HashMap<String, String>();
                }
                // Every entry except funcname is copied into the shared map, and a repeated key
                // overwrites the earlier value.
                Set<Map.Entry<String, String>> set = mapParams.entrySet();
                for (Map.Entry<String, String> item : set) {
                    String key = item.getKey();
                    String value = item.getValue();
                    if (key.equals("funcname") == true) continue;    //除去funcname;
                    // Entries with a null value are skipped rather than stored.
                    if ((key != null) && (value != null)) {
                        ZtWebViewActivity.mapH5DataStore.put(key, value);
                    }
                }
                // Only an acknowledgement is sent back, with funcname and 0 and no data.
                webx.execJsFunction("listenReactCallBack", "'" + mapParams.get("funcname") + "',0");
                break;
            }
            case 1004:    //获取H5特定数据(用|作为key间隔,以json格式返回)
            {
                // 参数:key=g_gztxy_data.txt|funcname=callback
                if (ZtWebViewActivity.mapH5DataStore != null) {
                    // Reached only once action 1003 has created the store. If the store is missing
                    // or the key parameter is absent, no callback is sent at all.
                    String s = mapParams.get("key");
                    if (s != null) {
                        // The regex escapes the pipe so it splits on a literal '|':
                        // "a|token|versioncode" gives three names.
                        String[] items = s.split("\\|");
                        Map<String, Object> mapTemp = new HashMap<String, Object>();
                        for (String item2 : items) {
                            //排除HTML5信息输出.
                            if (item2.trim().equals("khh") == true) continue;
                            // The listed names are never returned even if stored, and they are
                            // matched after trimming. Continuing the example with a stored a=1 and
                            // token=x, the result is {"a":"1","versioncode":<version name>}.
                            if (item2.trim().equals("token") == true) continue;
                            if (item2.trim().equals("username") == true) continue;
                            if (item2.trim().equals("yyb") == true) continue;
                            if (item2.trim().equals("loginstate") == true) continue;
                            // versioncode is always answered from AppApplication.getVersionName,
                            // not from the store.
                            if (item2.trim().equals("versioncode") == true) {
                                mapTemp.put("versioncode", AppApplication.getVersionName());
                                continue;
                            }
                            if (item2.trim().equals("privilegelist") == true) continue;
                            if (item2.trim().equals("character") == true) continue;
                            if (item2.trim().equals("investmentadviseuserinfo") == true) continue;
                            // The lookup uses the untrimmed name, so " a" does not find a value
                            // stored under "a".
                            String str = ZtWebViewActivity.mapH5DataStore.get(item2);
                            if (str != null) {
                                mapTemp.put(item2, str);
                            }
                        }
                        // The JSON contains double quotes, which escapeJsString then escapes
                        // before the string is placed in the call.
                        String result = gsonWeb.toJson(mapTemp);
                        webx.execJsFunction("listenReactCallBack", "'" + mapParams.get("funcname") + "','" + escapeJsString(result) + "',0");
                    }
                }
                break;
            }
            case 1006:    //C to H5方向传递特定数据
            {
                // 参数:{'key':'g_data1','value':'value1';'key':'g_data2','value':'value2';}
                String dataDefined = mapParams.get("params");
                // The params value is placed between the single quotes exactly as received.
                webx.execJsFunction("listenReactCallBack", "'" + mapParams.get("funcname") + "','" + dataDefined + "',0");
                break;
            }
            case 2004:    //H5页面中直接打开新的WebView页面
            {
                String url = mapParams.get("url");
                // A missing url becomes "", so the later isEmpty test stops anything from opening.
                // The single-argument URLDecoder.decode uses the platform default charset.
                if (url != null) url = URLDecoder.decode(url);
                else url = "";
                if ((atx != null) && (url != null) && (url.isEmpty() == false)) {
                    // The new activity is given AppConstant.H5_TOTAL_URL together with the decoded
                    // URL.
                    Intent intent = ZtWebViewActivity.newIntent(atx, AppConstant.H5_TOTAL_URL, url);
                    atx.startActivity(intent);
                }
                break;
            }
            //以下OP事件无需特定处理.
            case 1005:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
            case 1012:
            case 1016:
            case 1020:
            case 1021:
            case 2001:
            case 2005:
            default:
                break;
        }
    }

    /**
     * Returns true only for a bare name: File.getName must return the input unchanged, and the
     * name must not be empty, "." or "..", and must contain no '/' or '\'. So "dir/data.txt" fails
     * because getName yields "data.txt", and "..\x" fails on the backslash test.
     */
    private static boolean isPlainFileName(String name) {
        String base = new File(name).getName();
        return base.equals(name) && !base.isEmpty() && !base.equals(".") && !base.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0;
    }

    /**
     * Escapes each character for a single-quoted JavaScript literal, so a quote and a newline
     * become \' and \n. U+2028 and U+2029 are escaped too, because older JavaScript treats them as
     * line terminators that would end the literal.
     */
    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case (char) 0x2028: sb.append("\\u2028"); break;
                case (char) 0x2029: sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
