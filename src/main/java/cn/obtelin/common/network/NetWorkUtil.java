/*
 * Sends asynchronous HTTP requests through OkHttp, routes each outcome into an HttpResponse
 * callback, and builds the header maps callers pass in. One lazily created instance holds the
 * shared client used by doGet, doPost and doPostJsonParams, while postFile builds its own client
 * per call. Every request method enqueues its call, then routes the result three ways: a transport
 * failure sends a fixed message to respon.onFailure, a non-2xx status sends the raw body there,
 * and any other response hands the body to respon.parse, which does the main-thread posting.
 * getHeader, getMoreHeader and getBuildPlatform assemble header maps from stored login data and
 * app or device info.
 */
package cn.obtelin.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Pair;

import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.common.util.SystemUtil;
import cn.obtelin.common.util.UIUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述:封装网络请求并回调看给调用者看看怎么封装下
 */
public class NetWorkUtil {

    /**
     * Read timeout in seconds, shared by the main client and the per-upload client in postFile.
     */
    private static final int readTimeout = 30;

    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile NetWorkUtil util;
    /**
     * Created once in the constructor. Every request except uploads shares its connection pool and
     * timeouts.
     */
    private OkHttpClient client;

    private NetWorkUtil() {
        // Connect and write give up after 10 seconds, and reads after readTimeout, which is 30
        // seconds.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Double-checked locking; util is volatile.
     */
    public static NetWorkUtil getInstance() {
        if (util == null) {
            synchronized (NetWorkUtil.class) {
                if (util == null) {
                    util = new NetWorkUtil();
                }
            }
        }
        return util;
    }

    /**
     * Message given to onFailure for transport errors, where no HTTP response exists. The
     * exception text goes only to the log.
     */
    private static final String NETWORK_ERROR = "连接失败";

    private static String TAG = "NetWorkUtilLog";

    /**
     * 提交get请求返回结果
     *
     * @param url    请求的路径
     * @param respon 回调
     * @param headers 请求头参数
     */
    public void doGet(final String url, final HttpResponse respon, Map<String, String> headers) {
        // headers are sent as request headers, not as query parameters, so the url must already
        // hold any query string.
        if (headers != null) {
            LogUtils.i(TAG, "params = " + headers.toString());
        }
        Request.Builder request = new Request.Builder();
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        Request build = request.url(url).build();
        // enqueue returns at once. The callbacks below run on an OkHttp worker thread, which is
        // why HttpResponse posts its results to the main looper instead of calling the UI
        // directly.
        client.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i(TAG, "onFailure : url = " + url + " : " + e.toString());
                if (respon != null) {
                    respon.onFailure(NETWORK_ERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For a non-2xx status the error body becomes the onFailure message. When respon
                // is null, control falls to the else branch, which still reads the body and
                // reports nothing.
                if (!response.isSuccessful() && respon != null) {
                    String s = response.body().string();
                    LogUtils.i(TAG, "onResponse : url = " + url + " : " + s);
                    respon.onFailure(s);
                } else {
                    String json = response.body().string();
                    if (respon != null) {
                        LogUtils.i(TAG, "onResponse : url = " + url + " : " + json);
                        respon.parse(json);
                    }
                }
            }
        });
    }

    /**
     * 提交post请求返回结果
     *
     * @param url 请求的路径
     * @param param 请求参数
     * @param respon 回调
     * @param header 头部信息若是不需要请填null
     */
    public void doPost(final String url, Map<String, ?> param, final HttpResponse respon, Map<String, String> header) {
        // Builds a form-encoded body. Each value is turned into a string with String.valueOf, and
        // entries with a null or empty key or value are left out. For example, {a=1, b="", c=null}
        // sends only a=1.
        FormBody.Builder builder = new FormBody.Builder();
        if (param != null) {
            LogUtils.i(TAG, "params = " + param.toString());
            for (String key : param.keySet()) {
                String value = param.get(key) == null ? null : String.valueOf(param.get(key));
                if (key != null && !key.isEmpty()) {
                    if (value != null && !value.isEmpty()) {
                        builder.add(key, value);
                    }
                }
            }
        }
        RequestBody requestBody = builder.build();
        Request.Builder b = new Request.Builder();
        // The header map is skipped entirely when null or empty, so callers may pass null.
        if (header != null && header.size() > 0) {
            // 只记录头部的名称，避免令牌写入日志
            LogUtils.i(TAG, "headers = " + header.keySet().toString());
            for (Map.Entry<String, String> entry : header.entrySet()) {
                b.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // Attaching the FormBody makes this a POST with content type
        // application/x-www-form-urlencoded, even when every parameter was filtered out.
        Request build = b.url(url).post(requestBody).build();
        client.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i(TAG, "onFailure : url = " + url + " : " + e.toString());
                if (respon != null) {
                    respon.onFailure(NETWORK_ERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Same outcome routing as doGet: a transport error gives the fixed message, a
                // non-2xx status gives its body to onFailure, and anything else goes to parse.
                if (!response.isSuccessful() && respon != null) {
                    String s = response.body().string();
                    LogUtils.i(TAG, "onResponse : url = " + url + " : " + s);
                    respon.onFailure(s);
                } else {
                    String json = response.body().string();
                    if (respon != null) {
                        LogUtils.i(TAG, "onResponse : url = " + url + " : " + json);
                        respon.parse(json);
                    }
                }
            }
        });
    }

    /**
     * 文件上传
     */
    public void postFile(final String url, Map<String, ?> param, final HttpResponse respon, Map<String, String> header, File file) {
        if (param != null) {
            LogUtils.i(TAG, "params = " + param.toString());
        }
        // Each upload builds a fresh client instead of using the shared one, with library default
        // connect and write timeouts. Only its read timeout is set, to readTimeout, in the
        // newBuilder call below.
        OkHttpClient okHttpClient = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("img_file", file.getName(), body);
        }
        if (param != null) {
            for (String key : param.keySet()) {
                // Unlike doPost, empty values are not filtered out here; null values are skipped.
                if (param.get(key) != null) {
                    builder.addFormDataPart(key, String.valueOf(param.get(key)));
                }
            }
        }
        Request.Builder build = new Request.Builder();
        if (header != null && header.size() > 0) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                build.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // Multipart form type was set on the builder above, so the request body is
        // multipart/form-data with a generated boundary.
        Request request = build.url(url).post(builder.build()).build();
        OkHttpClient imagePostClient = okHttpClient.newBuilder()
                .readTimeout(readTimeout, TimeUnit.SECONDS) // 上传文件读取时间设置为readTimeout
                .build();
        imagePostClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i(TAG, "onFailure : url = " + url + " : " + e.toString());
                if (respon != null) {
                    respon.onFailure(NETWORK_ERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() && respon != null) {
                    String s = response.body().string();
                    LogUtils.i(TAG, "onResponse : url = " + url + " : " + s);
                    respon.onFailure(s);
                } else {
                    String json = response.body().string();
                    if (respon != null) {
                        LogUtils.i(TAG, "onResponse : url = " + url + " : " + json);
                        respon.parse(json);
                    }
                }
            }
        });
    }

    /**
     * 根据参数请求
     *
     * @param params    json 格式参数
     */
    public void doPostJsonParams(final String url, String params, final HttpResponse respon) {
        // params is sent as-is as the body, so it must already be serialized JSON. No headers from
        // getHeader are attached on this path.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, params);
        Request request = new Request.Builder().url(url).post(body).addHeader("Content-type", "application/json; charset=utf-8")
                .addHeader("Accept","application/json")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i(TAG, "onFailure : url = " + url + " : " + e.toString());
                if (respon != null) {
                    respon.onFailure(NETWORK_ERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() && respon != null) {
                    String s = response.body().string();
                    LogUtils.i(TAG, "onResponse : url = " + url + " : " + s);
                    respon.onFailure(s);
                } else {
                    String json = response.body().string();
                    if (respon != null) {
                        LogUtils.i(TAG, "onResponse : url = " + url + " : " + json);
                        respon.parse(json);
                    }
                }
            }
        });
    }

    /**
     * Returns 2 on Wi-Fi, 1 on mobile data, and 0 when there is no active network or it uses
     * another transport type such as Ethernet.
     */
    public int getNetworkState(Context context) {
        ConnectivityManager connectManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 2;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * 获取header 的参数
     */
    public Map<String, String> getHeader(boolean isToken) {
        // Same as getHeader(isToken, true), so the platform and build entries are always merged
        // in.
        return getHeader(isToken, true);
    }

    /**
     * 获取header 的参数
     */
    public Map<String, String> getHeader(boolean isToken, boolean isPlatform) {
        // The versioned Accept header is always present. With isToken, Authorization is the stored
        // pair joined by one space, so ("X", "Y") gives "X Y"; it is left out when either part is
        // empty. With isPlatform, the getBuildPlatform entries are added, and their keys do not
        // overlap Accept or Authorization.
        Map<String, String> params = new HashMap<>();
        params.put("Accept", "application/vnd.obtelin.v1+json");
        if (isToken) {
            Pair<String, String> result = SharePreferenceUtil.getLoginResult();
            if (!TextUtils.isEmpty(result.first) && !TextUtils.isEmpty(result.second)) {
                params.put("Authorization", result.first + " " + result.second);
            }
        }
        if (isPlatform) {
            params.putAll(getBuildPlatform());
        }
        return params;
    }

    /**
     * 获取完整的 header
     */
    public Map<String, String> getMoreHeader() {
        // Each device or build entry below is added only when its value is non-empty, so the map
        // may hold as little as the platform entry.
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        if (!TextUtils.isEmpty(AppApplication.getVersionName())){
            params.put("version", AppApplication.getVersionName());
        }
        if (!TextUtils.isEmpty(String.valueOf(AppApplication.getVersionCode()))){
            params.put("build", String.valueOf(AppApplication.getVersionCode()));
        }
        if (!TextUtils.isEmpty(SystemUtil.getIMEI(UIUtils.getContext()))){
            params.put("device-id", SystemUtil.getIMEI(UIUtils.getContext()));
        }
        if (!TextUtils.isEmpty(AppConstant.CHANNEL_CODE)){
            params.put("channel-id", AppConstant.CHANNEL_CODE);
        }
        if (!TextUtils.isEmpty(AppConstant.Device_ID)){
            // The AppConstant.Device_ID value is sent under its own key, separate from device-id,
            // which carries the IMEI.
            params.put("umeng_id", AppConstant.Device_ID);
        }
        // Brand and model are each read once into a local and checked before use.
        String systemBrand = SystemUtil.getDeviceBrand();
        if (!TextUtils.isEmpty(systemBrand)){
            params.put("device-brand", systemBrand);
        }
        String systemModel = SystemUtil.getSystemModel();
        if (!TextUtils.isEmpty(systemModel)){
            params.put("device-mode", systemModel);
        }
        return params;
    }
    /**
     * 获取平台与版本的 header
     */
    public Map<String, String> getBuildPlatform() {
        // platform APP and v 1 are fixed values. build carries the app version code as a string.
        Map<String, String> params = new HashMap<>();
        params.put("platform", "APP");
        params.put("v", "1");
        if (!TextUtils.isEmpty(String.valueOf(AppApplication.getVersionCode()))){
            params.put("build", String.valueOf(AppApplication.getVersionCode()));
        }
        return params;
    }

}
