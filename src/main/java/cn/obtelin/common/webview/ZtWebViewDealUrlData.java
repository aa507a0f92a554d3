/*
 * Inspects URLs loaded in a ZtWebViewEx and turns special pseudo-scheme URLs into local actions.
 * These are phone numbers behind a dial confirmation, page-type and stock: URLs passed to the
 * view's ZtWebViewClientUrlDealListener, tztvideo: links opened in an external viewer, and
 * browseropen: links opened in another app. onWebClientUrlLis parses the query into a map, then
 * tries each Is… handler in order and stops at the first that returns true. The page-type and
 * stock handlers claim any matching URL even when there is no listener or the listener returns
 * false.
 */
package cn.obtelin.common.webview;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import cn.obtelin.common.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/****************************************************************************
 * web加载url地址进行分析和处理
 ****************************************************************************/
public class ZtWebViewDealUrlData {

	/**
	 * Used to build the confirmation dialog and to start every external activity; setContext may
	 * replace it after construction.
	 */
	private Context context;// 上下文
	/**
	 * Source of the ZtWebViewClientUrlDealListener that the page-type and stock actions go to.
	 */
	private ZtWebViewEx ztWebx;

	public ZtWebViewDealUrlData(Context con, ZtWebViewEx webx) {
		setContext(con);
		ztWebx = webx;
	}

	public void setContext(Context con) {
		context = con;
	}

	public Context getContext() {
		return context;
	}

	/************************************************
	 * web 加载url地址进行分析和处理
	 *****************************************/
	public void onWebClientUrlLis(String url) {
		// A null or empty URL is ignored without trying any handler.
		if ((url == null) || (url.length() <= 0)) {
			return;
		}
		int index = 0;
		index = url.indexOf("?");
		Map<String, String> mapParams = new HashMap<String, String>();
		if (index > 0) {
			// Takes the text after the first '?' and drops one trailing '/', so "…?a=1&b=2/" gives
			// "a=1&b=2". A '?' as the last character gives "". A '?' at position 0 is not parsed
			// because index must be greater than 0.
			String spath = (index >= url.length() - 1 ? "" : (url.endsWith("/") ? (url.substring(index + 1, url.length() - 1)) : (url.substring(index + 1, url.length()))));
			StringUtils.getMapValue(spath, null, mapParams, "&", false);
		}
		//
		if (IsActionCall(url, mapParams) == true)    // 处理特殊发电话.
			return;
		// IsActionPageType itself hands browseropen: URLs to IsActionBrowserOpen and returns true
		// for them.
		if (IsActionPageType(url, mapParams) == true)    // 处理PageType调用.((如不需处理则返回false)
			return;
		if (IsActionStock(url, mapParams) == true)    // 处理特殊股票点事件.
			return;
		if (IsActionVideo(url, mapParams) == true)        // 处理视频模块
			return;
		if (IsActionBrowserOpen(url, mapParams) == true)    // 处理打开浏览器事件
			return;
	}

	/************************************************
	 * 处理特殊发电话:
	 *****************************************/
	public boolean IsActionCall(String url, Map<String, String> mapParams) {
		if (url.startsWith("tel:") == true) {
			url = "http://" + url;
		}

		String regx = "\\d{2,4}-\\d{7,8}"; // 座机号码:区号2至4位 - 号码7或8位
		Pattern p = Pattern.compile(regx);
		Matcher m = p.matcher(url);
		if (m.matches() != true) {
			if (url.startsWith("http://tel:") == false) return false;

			int length = url.length() - (url.endsWith("/") ? 1 : 0);
			url = url.substring(11, length);
		}

		if ((url == null || (url.length() <= 0))) {
			return false;
		}
		// 创建拨号确认对话框
		final String strMobile2 = url;
		AlertDialog isExit = new AlertDialog.Builder(getContext()).create();
		isExit.setTitle("");
		isExit.setMessage(String.format("确定拨打电话:%1s?", url));
		isExit.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strMobile2));
				try {
					ZtWebViewDealUrlData.this.getContext().startActivity(call);
				} catch (SecurityException e) {
					// Without the call permission the dialer opens with the number instead.
					ZtWebViewDealUrlData.this.getContext().startActivity(new Intent(Intent.ACTION_DIAL, call.getData()));
				}
			}
		});
		isExit.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// 不做处理.
			}
		});
		// 显示对话框
		isExit.show();
		// Returns true as soon as the dialog is shown, before the user chooses.
		return true;
	}

	/************************************************
	 * 处理Webview中指定PageType控制调用:
	 * ActionUrl=http://pagetype:2100/?type=1&id=19807&return=order
	 *****************************************/
	public boolean IsActionPageType(String url, Map<String, String> mapParams) {
		if (StringUtils.isStringEmpty(url)) {
			return false;
		}
		if ((url == null) || (url.length() <= 0)) {
			return false;
		}
		// An empty result means the URL is not a page-type URL. Otherwise its length is the prefix
		// stripped further down.
		String strStart = StringUtils.IsStartPageType(url);
		//
		if (url.startsWith("http://browseropen:") == true) {
			this.IsActionBrowserOpen(url, mapParams);
			return true;
		}

		if (StringUtils.isStringEmpty(strStart)) return false;
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		if (url.startsWith("http://tradeaction:") == true) {
		}
		url = url.substring(strStart.length(), url.length());
		int index = -1;
		index = url.indexOf("?");
		// Without a '?', params stays the whole remainder, action code included.
		String params = url;
		if (index > 0) {
			params = url.substring(index + 1, url.length());
			url = url.substring(0, index);
		}
		int ActionCode = 0;
		String actioncode = "";
		index = url.indexOf("/");
		if (index > 0) actioncode = url.substring(0, index);
		else actioncode = url;
		actioncode = actioncode.trim();
		if ((actioncode != null) && (actioncode.length() > 0)) {
			ActionCode = StringUtils.parseInt(actioncode);
		}

		if (ActionCode > 0) {
			// The incoming map is replaced by one parsed from params according to the code, and
			// the listener receives params as gotoUrl.
			mapParams = onDealParamsWithAction(ActionCode, params);
			//
			if (ztWebx.getZtWebViewClientUrlDealListener() != null) {
				if (ztWebx.getZtWebViewClientUrlDealListener().OnActionPageType(ActionCode, params, mapParams) == true)
					return true;
			}
		}

		// Any URL with a page-type prefix is claimed, even when the code is not positive or the
		// listener returns false.
		return true;
	}

	/************************************************
	 * 处理Webview中出现的股票处理情况
	 *****************************************/
	public boolean IsActionStock(String url, Map<String, String> mapParams) {
		if ((url == null) || (url.length() <= 0)) {
			return false;
		}
		if (url.startsWith("http://stock:") == false) return false;
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		String params = url.substring(13, url.length());
		if (params.indexOf("=") > 0) {
			int index = params.indexOf("?");
			if (index >= 0) {
				url = params.substring(0, index);
				params = params.substring(index + 1, params.length());
			} else {
				url = "";
			}
		} else {
			url = params;
			params = "";
		}
		//
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		if ((url == null) || (url.length() <= 0)) {
			return false;
		}
		String stockcode = url;
		// Numeric codes shorter than six characters are zero-padded, so "1" becomes "000001".
		if (StringUtils.IsNumber(stockcode) && (stockcode.length() < 6)) {
			int istock = StringUtils.parseInt(stockcode);
			stockcode = String.format("%06d", istock);
		}
		//
		if (ztWebx.getZtWebViewClientUrlDealListener() != null) {
			// The stock name is always passed as an empty string.
			if (ztWebx.getZtWebViewClientUrlDealListener().OnActionStock(stockcode, "") == true)
				return true;
		}

		return true;
	}

	public boolean IsActionVideo(String url, Map<String, String> mapParams) {
		if ((url == null) || (url.length() <= 0)) {
			return false;
		}
		if (url.startsWith("http://tztvideo:") == false) return false;
		if (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		url = url.substring(16, url.length());

		// The MIME type comes from the file extension, for example mp4 gives video/mp4, and an
		// unknown extension gives a null type.
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), mimeType);
		try {
			// If no app can handle the intent, the failure is swallowed and the URL is still
			// claimed.
			getContext().startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}

		return true;
	}

	/************************************************
	 * 处理Webview中触发浏览器调用事件
	 *****************************************/
	public boolean IsActionBrowserOpen(String url, Map<String, String> mapParams) {
		if ((url == null) || (url.length() <= 0)) {
			return false;
		}
		if (url.startsWith("http://browseropen:") == false) return false;
		try {
			String durl = getValueByUrl(url, "url");
			if (StringUtils.isStringEmpty(durl)) durl = url.substring(19);
			durl = StringUtils.URLDecoder(durl);
			Uri uri = Uri.parse(durl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// Any exception while parsing or starting the activity is swallowed, and the URL is
			// still claimed.
			context.startActivity(intent);
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * 取得URL中与key对应的Value值.
	 */
	public String getValueByUrl(String url, String key) {
		// Finds the first "key=" anywhere in the URL and returns the text up to the next '&' or
		// the end, so "…?x=1&url=abc&y=2" with key url gives "abc". Returns "" when the key is
		// absent.
		String ret = "";
		if ((url != null) && (url.indexOf(key + "=") >= 0)) {
			String afterKey = url.substring(url.indexOf(key + "=") + (key + "=").length(), url.length());
			int index = afterKey.indexOf("&");
			if (index < 0) index = afterKey.length();
			ret = afterKey.substring(0, index);
		}
		return ret;
	}

	/************************************************
	 * 处理PageType标识code调用中参数情况
	 *****************************************/
	public static Map<String, String> onDealParamsWithAction(int ActionCode, String params) {
		Map<String, String> mapParamsData = new HashMap<String, String>();
		mapParamsData.clear();
		if ((params != null) && (params.length() > 0)) {
			// Codes 2608, 2615 and 10050 to 10053 separate their parameters with '&', and every
			// other code uses "&&".
			switch (ActionCode) {
				// 以下操作码的参数以&分隔
				case 2608:
				case 2615:
				case 10050:
				case 10051:
				case 10052:
				case 10053:
					StringUtils.getMapValue(params, null, mapParamsData, "&", false);
					break;
				default:
					//处理传递参数方式.
					StringUtils.getMapValue(params, null, mapParamsData, "&&", false);

					break;
			}
		}
		if (mapParamsData.size() > 0) {
			Map<String, String> mapRet = new HashMap<String, String>();
			mapRet.clear();
			Iterator<Entry<String, String>> keyValuePairs = mapParamsData.entrySet().iterator();
			// Copies each entry into a new map with its value passed through Uri.decode, so
			// "a%20b" becomes "a b". Empty params yield an empty map.
			for (int i = 0, size = mapParamsData.size(); i < size; i++) {
				Entry<String, String> entry = keyValuePairs.next();
				mapRet.put(entry.getKey(), Uri.decode(entry.getValue()));
			}
			mapParamsData.clear();
			return mapRet;
		}
		return mapParamsData;
	}

}
