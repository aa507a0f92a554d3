/*
 * Sends asynchronous GET, form POST and JSON POST requests through one shared OkHttp client and
 * routes results into an HttpResponseRefresh callback. One lazily created instance holds the
 * client. Transport failures and non-2xx responses call respon.onError directly on the OkHttp
 * callback thread. Other bodies go to respon.parse, which posts onSucces or onError to the main
 * thread, so onError may arrive on either thread.
 */
package cn.obtelin.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.obtelin.common.util.LogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 描述:封装网络请求并回调看给调用者看看怎么封装下
 */
public class NetWorkUtilRefresh {

    /**
     * Volatile so that the double-checked lock in getInstance publishes only a fully constructed
     * instance.
     */
    private static volatile NetWorkUtilRefresh util;
    private OkHttpClient client;

    private NetWorkUtilRefresh() {
        // Same limits as the shared client in NetWorkUtil: 10-second connect and write, 30-second
        // read.
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Double-checked lazy singleton; util is volatile.
     */
    public static NetWorkUtilRefresh getInstance() {
        if (util == null) {
            synchronized (NetWorkUtilRefresh.class) {
                if (util == null) {
                    util = new NetWorkUtilRefresh();
                }
            }
        }
        return util;
    }

    /**
     * 提交get请求返回结果
     */
    public void doGet(final String url, final HttpResponseRefresh respon) {
        // No headers are added, and any query string must already be part of url.
        Request build = new Request.Builder().url(url).build();
        LogUtils.i("get url=" + url);
        client.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A fixed message is used for transport errors. The exception is neither logged
                // nor passed on.
                if (respon != null) {
                    respon.onError("连接失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx body becomes the onError message, delivered without going through the
                // main-thread handler. When respon is null, the else branch reads the body and
                // drops it.
                if (!response.isSuccessful() && respon != null) {
                    String s = response.body().string();
                    respon.onError(s);
                } else {
                    String json = response.body().string();
                    if (respon != null) {
                        respon.parse(json);
                    }
                }
            }
        });
    }

    /**
     * 提交post请求返回结果
     */
    public void doPost(final String url, HashMap<String, String> param, final HttpResponseRefresh respon) {
        // Entries are added unfiltered, unlike NetWorkUtil.doPost. param must be non-null because
        // its keys are iterated. FormBody.Builder.add takes non-null names and values, so param
        // must also hold no null keys or values.
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : param.keySet()) {
            builder.add(key, param.get(key));
        }
        RequestBody requestBody = builder.build();
        // The url is logged only after the body is built, so an exception while adding form
        // entries leaves no log line.
        Request build = new Request.Builder().url(url).post(requestBody).build();
        LogUtils.i("post url=" + url);
        client.newCall(build).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (respon != null) {
                    respon.onError("连接失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() && respon != null) {
                    String s = response.body().string();
                    respon.onError(s);
                } else {
                    String json = response.body().string();
                    if (respon != null) {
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
    public void doPostJsonParams(final String url, String params, final HttpResponseRefresh respon) {
        // params goes verbatim into the JSON body, with explicit Content-type and Accept headers
        // and no auth or platform headers.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, params);
        Request request = new Request.Builder().url(url).post(body).addHeader("Content-type", "application/json; charset=utf-8")
                .addHeader("Accept","application/json")
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (respon != null) {
                    respon.onError("连接失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Same routing as doGet: a non-2xx body goes straight to onError, and anything
                // else goes to parse.
                if (!response.isSuccessful() && respon != null) {
                    String s = response.body().string();
                    respon.onError(s);
                } else {
                    String json = response.body().string();
                    if (respon != null) {
                        respon.parse(json);
                    }
                }
            }
        });
    }

    /**
     * Same mapping as NetWorkUtil.getNetworkState: 2 for Wi-Fi, 1 for mobile, and 0 with no active
     * network or any other type.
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
}
