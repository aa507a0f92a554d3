/*
 * Base fragment that, in onCreateView, inflates the layout from setLayoutID, binds ButterKnife to
 * it and fetches the shared NetWorkUtil. Once the view exists, onViewCreated calls initView and
 * then initRequest. The request helpers match the activity's and need netWorkUtil, so they work
 * only after onCreateView has run. The ButterKnife binding is released in onDestroyView.
 */
package cn.obtelin.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obtelin.R;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.NetWorkUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

    /**
     * Holds the binding made in onCreateView so onDestroyView can unbind it, leaving bound fields
     * no longer tied to the destroyed view.
     */
    Unbinder unbinder;
    protected NetWorkUtil netWorkUtil;

    protected abstract int setLayoutID();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(setLayoutID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        netWorkUtil = NetWorkUtil.getInstance();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initRequest();
    }

    protected void initRequest() {
    }

    protected void initView() {
    }

    /**
     * 暴露网络调用
     */
    public void getRequestData(String url, HttpResponse httpResponse, boolean hasToken) {
        Map<String, String> hashMap = netWorkUtil.getHeader(hasToken);
        netWorkUtil.doGet(url, httpResponse, hashMap);
    }

    /**
     * 暴露网络调用
     */
    public void getRequestData(String url, HttpResponse httpResponse) {
        Map<String, String> hashMap = netWorkUtil.getHeader(true);
        netWorkUtil.doGet(url, httpResponse, hashMap);
    }

    /**
     * 暴露网络调用
     */
    public void postRequestData(String url, Map<String, ?> params, HttpResponse httpResponse, boolean hasToken) {
        Map<String, String> hashMap = netWorkUtil.getHeader(hasToken);
        // Same rule as the activity: a URL containing /signin also gets the headers from
        // getMoreHeader.
        if (url.contains("/signin")) {
            hashMap.putAll(netWorkUtil.getMoreHeader());
        }

        netWorkUtil.doPost(url, params, httpResponse, hashMap);
    }

    /**
     * 暴露网络调用
     */
    public void postRequestData(String url, String params, HttpResponse httpResponse) {
        netWorkUtil.doPostJsonParams(url, params, httpResponse);
    }

    /**
     * 创建请求框
     *
     * @return progressDialog Dialog
     */
    public Dialog createRequestLoading(Context context) {
        // Unlike the activity's version, the window background is left as the style sets it, and
        // there is no touchCanceled overload.
        Dialog progressDialog = new Dialog(context, R.style.DialogTranslucentNoTitle);
        progressDialog.setContentView(new ProgressBar(context));
        return progressDialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
