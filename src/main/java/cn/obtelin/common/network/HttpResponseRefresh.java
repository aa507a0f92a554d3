/*
 * Variant of the HTTP callback that carries an isAddOrRefresh flag, set by a constructor or the
 * setter, and hands it to onSucces with every result. parse posts exactly one onSucces or onError
 * to the main thread. Empty bodies and unparseable JSON become errors. String targets receive the
 * raw body, and other targets are converted with JsonParseUtil.
 */
package cn.obtelin.common.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.obtelin.common.app.AppApplication;

public abstract class HttpResponseRefresh<T> {
    Class<T> tClass;
    Handler handlerFromHttpThread;
    /**
     * The posted runnables read this field when they run, not when parse is called. A
     * setAddOrRefresh call made before the main thread runs the task therefore changes the value
     * delivered to onSucces.
     */
    private boolean isAddOrRefresh;

    public boolean isAddOrRefresh() {
        return isAddOrRefresh;
    }

    public void setAddOrRefresh(boolean addOrRefresh) {
        isAddOrRefresh = addOrRefresh;
    }

    public HttpResponseRefresh(Class<T> tClass) {
        this.tClass = tClass;
        handlerFromHttpThread = new Handler(Looper.getMainLooper());
    }

    /**
     * Same as the one-argument constructor, with the flag set at once instead of through
     * setAddOrRefresh.
     */
    public HttpResponseRefresh(Class<T> tClass, boolean addOrRerfresh) {
        this.tClass = tClass;
        handlerFromHttpThread = new Handler(Looper.getMainLooper());
        isAddOrRefresh = addOrRerfresh;
    }

    public void parse(String jsonF) {
        if (TextUtils.isEmpty(jsonF)) {
            handlerFromHttpThread.post(new Runnable() {
                @Override
                public void run() {
                    onError("json 为空");
                }
            });
            return;
        }

        if (tClass == String.class) {
            handlerFromHttpThread.post(new Runnable() {
                @Override
                public void run() {
                    onSucces((T) jsonF, isAddOrRefresh);
                }
            });
            return;
        }
        // JsonParseUtil returns null both for empty input and for any Gson exception, so both
        // cases end in the parse-failure error below.
        T objectF = JsonParseUtil.parse(jsonF, tClass);
        if (objectF != null) {
            if (objectF instanceof HttpResBean) {
                HttpResBean httpResult = (HttpResBean) objectF;
                // Here the code is a string. Only a failed result whose trimmed code is "-1000"
                // triggers cleanDataAndQuit; a null code or a successful result skips it. onSucces
                // is still posted afterwards in every branch that parsed.
                if (!httpResult.isSuccess() && httpResult.getCode() != null &&
                        httpResult.getCode().trim().equals("-1000")) {
                    AppApplication.cleanDataAndQuit();
                }
            }
            handlerFromHttpThread.post(new Runnable() {
                @Override
                public void run() {
                    onSucces(objectF, isAddOrRefresh);
                }
            });
        } else {
            handlerFromHttpThread.post(new Runnable() {
                @Override
                public void run() {
                    onError("json 解析失败");
                }
            });
        }
    }

    public abstract void onError(String err);
    public abstract void onSucces(T response, boolean isAddOrRefresh);
}
