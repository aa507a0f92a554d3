/*
 * First step of password recovery: the user enters a real name and an ID number, which are posted
 * to the find-password endpoint with step VERIFY_IDENTITY. On a result code of 0 the activity
 * opens ForgetPasswordRegSMSActivity, passes on the "forpage" extra it received, and finishes
 * itself, so going back skips this step. Any other outcome only shows a toast and leaves the form
 * as it was. Views and click handlers are attached through ForgetPasswordActivity_ViewBinding
 * after setLayout sets the content view.
 */
package cn.obtelin.mine.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.mine.model.bean.ForgetResult;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends BaseActivityX {


    private Handler handler = new Handler();

    @BindView(R.id.edit_input_name)
    TextView edit_input_name;
    @BindView(R.id.edit_input_identity)
    TextView edit_input_identity;

    /**
     * Origin value the caller passed under "forpage"; it stays null when the intent had no extras.
     * It is only handed on to the next step.
     */
    private String strForpage;

    @Override
    protected void setLayout() {
        setContentView(R.layout.forget_password_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // getExtras returns null when the intent carries no extras, hence the guard before reading
        // "forpage".
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            strForpage = bundle.getString("forpage");
        }
    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }

    @OnClick(R.id.txt_next_step)
    public void clicktxt_next_step() {
        // Both fields are checked after trimming, so whitespace-only input is rejected, but the
        // untrimmed text is what goes into the request below.
        if(edit_input_name.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入姓名");
            return;
        }
        if(edit_input_identity.getText().toString().trim().isEmpty()) {
            ToastUtils.show("请输入身份证号码");
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("step", "VERIFY_IDENTITY");
        paramsMap.put("realname", edit_input_name.getText().toString());
        paramsMap.put("id_number", edit_input_identity.getText().toString());
        HttpResponse<ForgetResult> responseCallback = new HttpResponse<ForgetResult>(ForgetResult.class) {

            @Override
            public void onSuccess(ForgetResult result) {
                // Success needs a non-null result with code 0. A null result shows the generic
                // failure toast, and any other code shows the server's own message.
                if (result != null && result.getCode() == 0) {
                    startActivity(new Intent(ForgetPasswordActivity.this, ForgetPasswordRegSMSActivity.class).putExtra("forpage",strForpage));
                    // Finishing after startActivity removes this screen from the back stack once
                    // identity is verified.
                    finish();
                } else {
                    if (result != null) {
                        ToastUtils.show(result.getMessage());
                    } else {
                        ToastUtils.show("验证失败");
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Transport or parsing failures arrive here as a message string, which is shown as
                // is.
                ToastUtils.show(msg);
            }
        };
        postRequestData(AppConstant.BASE_URL + AppConstant.POST_FINDPWD, paramsMap, responseCallback, true);
    }

    @OnClick(R.id.iv_back_page)
    public void clickback() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    protected String setAnnounceType() {
        // Gives the base class the announcement type "FINDPWD" for this screen.
        return "FINDPWD";
    }

}
