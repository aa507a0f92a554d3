package cn.obtelin.common.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's WebView for its H5 pages. JavaScript is on; every URL the page navigates to goes
 * through ZtWebViewDealUrlData, which hands app actions (tel:, page-type, stock, video, browser
 * URLs) to the ZtWebViewClientUrlDealListener; other URLs load here as usual. Native code calls
 * page functions through execJsFunction.
 */
public class ZtWebViewEx extends WebView {

    /** 页面加载开始/结束 */
    public interface OnLoadingListener {
        void onLoadingStart();

        void onLoadingFinish();
    }

    /** 页面加载完成, with the page title (the URL when the page has none) */
    public interface IDialogClickListener {
        void onDialogFinished(String url);
    }

    /** 页面加载失败 (main frame only) */
    public interface OnNetworkErrorListener {
        void onNetworkError();
    }

    /**
     * URL prefixes that ZtWebViewDealUrlData.onWebClientUrlLis handles in the app, so the
     * WebView must not load them.
     */
    private static final String[] ACTION_URL_PREFIXES = {"tel:", "http://tel:", "kalaeaction://",
            "http://tradeaction:", "http://crmaction:", "http://stock:", "http://tztvideo:",
            "http://browseropen:"};

    private ZtWebViewClientUrlDealListener ztWebViewClientUrlDealListener;
    private OnLoadingListener onLoadingListener;
    private IDialogClickListener iDialogClickListener;
    private OnNetworkErrorListener onNetworkErrorListener;

    public ZtWebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new ZtWebViewClient());
    }

    public void setZtWebViewClientUrlDealListener(ZtWebViewClientUrlDealListener listener) {
        ztWebViewClientUrlDealListener = listener;
    }

    public ZtWebViewClientUrlDealListener getZtWebViewClientUrlDealListener() {
        return ztWebViewClientUrlDealListener;
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        onLoadingListener = listener;
    }

    public void setIDialogClickListener(IDialogClickListener listener) {
        iDialogClickListener = listener;
    }

    public void setOnNetworkErrorListener(OnNetworkErrorListener listener) {
        onNetworkErrorListener = listener;
    }

    /**
     * Runs javascript:funcName(args) in the page. args is the argument list as JavaScript source,
     * passed as is, e.g. "'callback','data',0".
     */
    public void execJsFunction(String funcName, String args) {
        evaluateJavascript(funcName + "(" + args + ")", null);
    }

    /**
     * Settings for the simulated-trading pages: JavaScript, DOM storage and the web database.
     */
    public void setSupportMonichaogu() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
    }

    private static boolean isActionUrl(String url) {
        for (String prefix : ACTION_URL_PREFIXES) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private class ZtWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            new ZtWebViewDealUrlData(getContext(), ZtWebViewEx.this).onWebClientUrlLis(url);
            return isActionUrl(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (onLoadingListener != null) {
                onLoadingListener.onLoadingStart();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (onLoadingListener != null) {
                onLoadingListener.onLoadingFinish();
            }
            if (iDialogClickListener != null) {
                iDialogClickListener.onDialogFinished(view.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (onNetworkErrorListener != null) {
                onNetworkErrorListener.onNetworkError();
            }
        }
    }
}
