/*
 * Base callback for one HTTP request. The network layer hands it either a failure message through
 * onFailure or a raw body through parse. Each outcome ends as a single onSuccess or onError call
 * posted to the main thread. parse passes the body through unchanged when the target class is
 * String, and otherwise converts it with JsonParseUtil.
 */
package cn.obtelin.common.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.obtelin.common.app.AppApplication;

public abstract class HttpResponse<T> {
    private Class<T> tClass;
    /**
     * Bound to the main looper in the constructor, so callbacks run on the UI thread even though
     * parse and onFailure are called from an OkHttp worker thread.
     */
    private Handler handlerFromHttpThread;

    public HttpResponse(Class<T> tClass) {
        this.tClass = tClass;
        handlerFromHttpThread = new Handler(Looper.getMainLooper());
    }

    void onFailure(String e) {
        handlerFromHttpThread.post(() -> onError(e));
    }

    public void parse(String json) {
        if (TextUtils.isEmpty(json)) {
            handlerFromHttpThread.post(() -> onError("json 为空"));
            return;
        }

        if (tClass == String.class) {
            handlerFromHttpThread.post(() -> onSuccess((T) json));
            return;
        }
        T objectF = JsonParseUtil.parse(json, tClass);
        if (objectF != null) {
            if (objectF instanceof RequestBaseResult) {
                // A parsed RequestBaseResult whose code equals -1000 triggers
                // AppApplication.cleanDataAndQuit(), and onSuccess is still posted for that same
                // object afterwards.
                if (((RequestBaseResult) objectF).getCode() == -1000) {
                    AppApplication.cleanDataAndQuit();
                }
            }
            handlerFromHttpThread.post(() -> onSuccess(objectF));
        } else {
            handlerFromHttpThread.post(() -> onError("json 解析失败" + json));
        }
    }

    public abstract void onSuccess(T response);
    public abstract void onError(String err);
}
