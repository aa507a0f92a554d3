package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.constant.Constant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.MatisseUtil;
import cn.obtelin.mine.controller.UploadIdentifyController;
import cn.obtelin.mine.controller.fragment.UploadIdentifyTxtFragment;
import cn.obtelin.truck.controller.activity.BuyMemberActivity;
import cn.obtelin.uservehicleinfo.model.OcrscanCardResult;
import cn.obtelin.weidget.ToastUtils;

import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.OnCompressListener;

/**
 * Real-name step: hosts UploadIdentifyTxtFragment, where the name and ID number are typed, or
 * filled in from a photo of the ID card front (OCR). Once the identity is accepted it returns
 * RESULT_OK; when opened with a service id it first goes on to buying that membership. The photo
 * form (newIntentPhoto) opens the photo picker right away.
 */
public class UploadIdentifyActivity extends BaseActivityX implements UploadIdentifyController {

    private String serviceId;
    private String sceneId;

    public static Intent newIntent(Context context) {
        return new Intent(context, UploadIdentifyActivity.class);
    }

    public static Intent newIntent(Context context, String serviceId, String sceneId) {
        Intent intent = newIntent(context);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("sceneId", sceneId);
        return intent;
    }

    public static Intent newIntentPhoto(Context context) {
        Intent intent = newIntent(context);
        intent.putExtra("photo", true);
        return intent;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_upload_identify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager, and the picker is
        // opened only on the first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_upload_identify, new UploadIdentifyTxtFragment(), "txt")
                    .commitNow();
            if (getIntent().getBooleanExtra("photo", false)) {
                onUploadPhoto();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        serviceId = getIntent().getStringExtra("serviceId");
        sceneId = getIntent().getStringExtra("sceneId");
    }

    @Override
    public void onUploadPhoto() {
        MatisseUtil.from(this);
    }

    /**
     * Called by the fragment once the identity was accepted and the profile reloaded.
     */
    @Override
    public void onNext() {
        if (!TextUtils.isEmpty(serviceId)) {
            startActivity(BuyMemberActivity.newIntent(this, serviceId, sceneId));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 500 is the request code MatisseUtil.from opens the picker with; only the first path is
        // used.
        if (data != null && requestCode == Constant.REQUEST_CODE_CHOOSE) {
            List<String> imgPaths = Matisse.obtainPathResult(data);
            if (imgPaths != null && !imgPaths.isEmpty()) {
                MatisseUtil.luban(this, imgPaths.get(0), new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        requestOcr(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show("图片错误，请重试");
                    }
                });
            }
        }
    }

    /**
     * Sends the ID card front for OCR and puts the name and number it reads into the form, where
     * the user checks them before submitting.
     */
    private void requestOcr(File file) {
        Dialog progressLoading = createRequestLoading(this, false);
        HashMap<String, String> params = new HashMap<>();
        params.put("model", "cert");
        params.put("card_type", "FRONT");
        params.put("ocr_type", "ID_CARD");
        netWorkUtil.postFile(AppConstant.BASE_URL + AppConstant.POST_OCRSCAN, params, new HttpResponse<OcrscanCardResult>(OcrscanCardResult.class) {
            @Override
            public void onSuccess(OcrscanCardResult result) {
                progressLoading.dismiss();
                if (result != null && result.getCode() == 0 && result.getResult() != null && result.getResult().getCert() != null
                        && !TextUtils.isEmpty(result.getResult().getCert().getNumber())) {
                    EditText inputName = findViewById(R.id.edit_input_name);
                    EditText inputIdentity = findViewById(R.id.edit_input_identity);
                    if (inputName != null && inputIdentity != null) {
                        inputName.setText(result.getResult().getCert().getRealname());
                        inputIdentity.setText(result.getResult().getCert().getNumber());
                    }
                } else if (result != null && result.getCode() != 0) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show("未能识别身份证，请手动填写");
                }
                if (file.exists()) {
                    file.delete();
                }
            }

            @Override
            public void onError(String error) {
                progressLoading.dismiss();
                ToastUtils.show("图片设置失败，请重新选择图片");
            }
        }, null, file);
        progressLoading.show();
    }
}
