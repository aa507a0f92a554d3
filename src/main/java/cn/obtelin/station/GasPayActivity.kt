package cn.obtelin.station

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast

import cn.obtelin.R
import cn.obtelin.common.base.BaseActivityX
import cn.obtelin.common.util.LogUtils
import cn.obtelin.station.utils.MapUtil

class GasPayActivity : BaseActivityX() {

    companion object {
        /**
         * The extra is passed straight to WebView.loadUrl, so callers must supply a loadable URL.
         */
        @JvmStatic
        fun newIntent(context: Context, htmlData: String): Intent {
            val intent = Intent(context, GasPayActivity::class.java)
            intent.putExtra("htmlData", htmlData)
            return intent
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_gas_pay)
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val dialog =
                createRequestLoading(this)
        dialog.show()
        // This single instance is shared by the JavaScript bridge and the WebViewClient below, so
        // a header stored by the page is read on the next intercepted navigation.
        val gasInterface = GasInterface(this)
        findViewById<WebView>(R.id.web_view).addJavascriptInterface(gasInterface, "czb")
        findViewById<WebView>(R.id.web_view).settings.setGeolocationEnabled(true)
        // The default user agent is replaced entirely, so the page sees only this string.
        findViewById<WebView>(R.id.web_view).settings.userAgentString =
                "kalayiAndroid"
        findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled =
                true
        findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
        // The application cache is kept under the app's own cache directory.
        val appCachePath = applicationContext.cacheDir.absolutePath
        findViewById<WebView>(R.id.web_view).settings.setAppCachePath(appCachePath)
        findViewById<WebView>(R.id.web_view).settings.allowFileAccess = true
        findViewById<WebView>(R.id.web_view).settings.setAppCacheEnabled(true)
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                LogUtils.i("onPageStarted url = $url")
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtils.i("shouldOverrideUrlLoading url = $url")
                url?.let {
                    // Payment app schemes are handed over to the installed client
                    if (it.startsWith("weixin://") || it.contains("alipays://platformapi")) {
                        // Steps the WebView back one history entry before the external app is
                        // launched.
                        view?.goBack()
                        // If no installed app handles the scheme, startActivity throws and a toast
                        // is shown instead; true is returned either way, so the WebView never
                        // loads the scheme itself.
                        try {
                            val intent1 = Intent()
                            intent1.action = Intent.ACTION_VIEW
                            intent1.data = Uri.parse(it)
                            startActivity(intent1)
                        } catch (e: Exception) {
                            Toast.makeText(this@GasPayActivity, "未安装相应的客户端", Toast.LENGTH_LONG).show()
                        }
                        return true
                    }
                    // Reload with the header supplied by the page through setExtraInfoHead
                    val extraHeaders: MutableMap<String, String> =
                            HashMap()
                    // Every other URL is reloaded by hand with the stored pair, and returning true
                    // cancels the WebView's own load, so each navigation happens once and carries
                    // the header.
                    extraHeaders[gasInterface.key] = gasInterface.value
                    view?.loadUrl(it, extraHeaders)
                    return true
                }
                // A null url lets the WebView load it normally.
                return false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This runs for every finished page, but dismissing a dialog that is already
                // dismissed does nothing.
                dialog?.dismiss()
                LogUtils.i("onPageFinished url = $url")
            }
        }
        findViewById<WebView>(R.id.web_view).loadUrl(intent.getStringExtra("htmlData"))
    }

    class GasInterface(private var activity: Activity) {

        var key = ""
        var value = ""

        @JavascriptInterface
        fun startNavigate(startLat: String, startLng: String, endLat: String, endLng: String) {
            if (TextUtils.isEmpty(startLat) || TextUtils.isEmpty(startLng) ||
                    TextUtils.isEmpty(endLat) || TextUtils.isEmpty(endLng)
            ) {
                Toast.makeText(activity, "有不正确的数据", Toast.LENGTH_LONG).show()
            } else {
                MapUtil.openMap(
                        activity,
                        endLat,
                        endLng,
                        ""
                )
            }
        }

        @JavascriptInterface
        fun setExtraInfoHead(key: String, value: String) {
            this.key = key
            this.value = value
            LogUtils.i("添加头信息", "$key,$value")
        }

        @JavascriptInterface
        fun requestPayment(orderSn: String, amount: String) {
            if (TextUtils.isEmpty(orderSn) || TextUtils.isEmpty(amount)) {
                Toast.makeText(activity, "有不正确的数据", Toast.LENGTH_LONG).show()
            } else {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle("提示").setMessage("订单号：$orderSn\n金额:$amount")
                        .setPositiveButton(
                                "确定"
                        ) { dialog: DialogInterface?, which: Int ->
                            dialog?.dismiss()
                        }
                // Back presses and outside touches cannot close the dialog, so the confirm button
                // is the only way out.
                builder.setCancelable(false)
                builder.show()
            }
        }
    }
}
