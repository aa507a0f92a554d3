package cn.obtelin.common.webview;

import java.util.Map;

/**
 * 本地处理的特殊URL地址回调接口
 */
public interface ZtWebViewClientUrlDealListener {
	/**
	 * 关闭当前的WebView页面接口
	 * 注:完成后请return true;
	 */
	boolean OnFinishCurrentView();

	/**
	 * urlLoad事件回调接口
	 */
	boolean OnLoadingUrl(String url, Map<String, String> mapParams);

	/**
	 * 如果要对返回url做处理，可重写该方法。 注:完成后return true;
	 */
	boolean OnActionCall(String showtxt, Map<String, String> mapParams);

	/**
	 * 如果要对返回url做处理，可重写该方法。 注:完成后return true;
	 *
	 * @param ActionCode 页面操作码
	 */
	boolean OnActionPageType(int ActionCode, String gotoUrl, Map<String, String> mapParams);

	/**
	 * 如果要对返回url做处理，可重写该方法。 注:完成后return true;
	 */
	boolean OnActionStock(String stockcode, String stockname);

	/**
	 * 处理特殊BACK.
	 */
	boolean OnReturnBack();
}
