/*
 * Collects a real name and ID number, posts them to the ID card verification endpoint, and on
 * success reloads the user profile before passing control to the hosting activity. The host is
 * reached through UploadIdentifyController, which is picked up in onAttach and cleared in
 * onDetach. While detached, or when the host does not implement that interface, the photo and next
 * actions do nothing. onNext drives the flow: validate, post, then onUpdateSelfInfo, which calls
 * controller.onNext whether or not the profile reload succeeds.
 */
package cn.obtelin.mine.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.mine.controller.UploadIdentifyController;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class UploadIdentifyTxtFragment extends BaseFragment{
    @BindView(R.id.edit_input_name)
    EditText inputName;
    @BindView(R.id.edit_input_identity)
    EditText inputIdentity;
    @BindView(R.id.tv_tip) TextView tip;
    /**
     * Null unless the attached context implements UploadIdentifyController; every use checks for
     * null first.
     */
    UploadIdentifyController controller;



    @Override
    protected int setLayoutID() {
        return R.layout.fragment_upload_identify_txt;
    }

    @Override
    protected void initView() {
        super.initView();
        // Html.fromHtml renders the bold tags around the photo hint instead of showing them as
        // literal text.
        tip.setText(Html.fromHtml("您可以通过<b>[拍照]</b>，快速填入身份信息。"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UploadIdentifyController) {
            controller = (UploadIdentifyController) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that network callbacks finishing after detach skip controller.onNext instead
        // of calling into a host that is no longer attached.
        controller = null;
    }

    @OnClick(R.id.iv_photo)
    public void onUploadPhoto() {
        if (controller != null) {
            controller.onUploadPhoto();
        }
    }

    @OnClick(R.id.layout_back)
    public void onBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @OnClick(R.id.txt_submit)
    public void onNext() {
        // Both inputs are trimmed, so input made only of spaces counts as empty. The name is
        // checked first, so with both fields empty only the name prompt appears and no request is
        // sent.
        String name = inputName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请输入姓名");
            return;
        }
        String identity = inputIdentity.getText().toString().trim();
        if (TextUtils.isEmpty(identity)) {
            ToastUtils.show("请输入身份证号码");
            return;
        }
        // The loading dialog is created before posting but shown only after postRequestData
        // returns; each callback dismisses it if it is showing.
        Dialog dialog = createRequestLoading(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("realname", name);
        params.put("id_number", identity);
        postRequestData(AppConstant.BASE_URL + "/users/verify_idcard", params, new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult result) {
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Code 0 means the verification was accepted, and only then is the profile
                // reloaded. Any other code shows the server's message, and a null result shows a
                // generic failure toast.
                if (result != null && result.getCode() == 0) {
                    onUpdateSelfInfo();
                } else {
                    if (result != null) {
                        ToastUtils.show(result.getMessage());
                    } else {
                        ToastUtils.show("提交失败");
                    }
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, true);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 更新个人信息
     */
    private void onUpdateSelfInfo() {
        // Runs only after a successful verification. The cached self info is replaced only when
        // the response reports success and carries a result; otherwise the old cache stays.
        getRequestData(AppConstant.BASE_URL + "/users/profile", new HttpResponse<DetaiUserInfoResult>(DetaiUserInfoResult.class) {
            @Override
            public void onSuccess(DetaiUserInfoResult result) {
                if (result != null && result.success() && result.getResult() != null) {
                    AppApplication.setSelfInfo(result.getResult());
                }
                ToastUtils.show("提交成功");
                if (controller != null) {
                    controller.onNext();
                }
            }

            // A failed profile reload skips only the cache update; verification already succeeded,
            // so the success toast and controller.onNext still run.
            @Override
            public void onError(String message) {
                ToastUtils.show("提交成功");
                if (controller != null) {
                    controller.onNext();
                }
            }
        }, true);
    }
}
