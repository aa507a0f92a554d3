/*
 * Collects and submits the user's signature for a trust agreement. On start it shows the agreement
 * text, loads any signature the server already holds, and labels the action button with the price
 * when an order number was passed in. Tapping the signature image opens SignaturePanelActivity.
 * The returned drawing is shown, compressed to a temp file and uploaded, and the upload's path is
 * kept in temsignatureUploadUrl. The action button compares that path with the stored one in
 * signatureUploadUrl. It then either submits the new signature or moves straight on to payment or
 * the main screen.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.FileUtils;
import cn.obtelin.common.util.ImageUtils;
import cn.obtelin.login.model.bean.DocumentResult;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.uservehicleinfo.model.GetSignInfoFromServerResult;
import cn.obtelin.uservehicleinfo.model.UploadPhotoResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SignatureInfoActivity extends BaseActivityX {
    @BindView(R.id.img_person_signature)
    ImageView img_person_signature;
    @BindView(R.id.txt_document_content)
    TextView txt_document_content;
    @BindView(R.id.txt_jumpto_pay)
    TextView txt_jumpto_pay;
    /**
     * Path of the signature the server already holds, set by getSignInfo. It stays null until that
     * request returns a signature.
     */
    private String signatureUploadUrl;
    /**
     * Path returned by the most recent successful image upload. It stays null until the user signs
     * and the upload succeeds.
     */
    private String temsignatureUploadUrl;
    private boolean needUpload;

    @Override
    protected void setLayout() {
        setContentView(R.layout.info_signature_layout);
    }

    @Override
    protected void initViews() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.ordernum = bundle.getString("ordernum");
            this.price = bundle.getString("price");
        }
        // With an order, the price is appended to the button's layout text; a price extra of "99"
        // adds " ￥99". Without an order the button reads as a finish action.
        if (this.ordernum != null && !this.ordernum.isEmpty()) {
            txt_jumpto_pay.setText(txt_jumpto_pay.getText().toString() + " ￥" + this.price);
        } else {
            txt_jumpto_pay.setText("完成");
        }
        // The two requests run independently, each with its own loading dialog.
        requestDocumentContent();
        getSignInfo();
    }

    private String ordernum;
    private String price;

    @OnClick(R.id.txt_jumpto_pay)
    public void clicktxt_jumpto_pay() {
        // Blocks the action only when both paths are null or blank, and prompts the user to sign.
        if (this.signatureUploadUrl == null || this.signatureUploadUrl.trim().isEmpty()) {
            if (this.temsignatureUploadUrl == null || this.temsignatureUploadUrl.trim().isEmpty()) {
                ToastUtils.makeText("请签名").show();
                return;
            }
        }
        // Submits the uploaded path when it differs from the stored one, or when nothing is
        // stored. With stored "a.jpg" and uploaded "b.jpg", "b.jpg" is submitted. With stored
        // "a.jpg" and uploaded null or "a.jpg", the request is skipped and the screen navigates
        // on.
        if ((this.signatureUploadUrl != null && this.temsignatureUploadUrl != null) && !this.signatureUploadUrl.equals(this.temsignatureUploadUrl)
                || (this.signatureUploadUrl == null && this.temsignatureUploadUrl != null)) {
            postSignatureInfoToServer(temsignatureUploadUrl);
        } else {
            // Same navigation as a successful submit: payment when there is an order, otherwise
            // the main screen, closing this one.
            if (this.ordernum != null && !this.ordernum.isEmpty()) {
                startActivity(PaymentFrontActivity.newIntent(this, this.ordernum));
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @OnClick(R.id.img_person_signature)
    public void clickimg_person_signature() {
        // Request code 1 is what onActivityResult matches to recognise the signature panel's
        // reply.
        startActivityForResult(new Intent(this, SignaturePanelActivity.class), 1);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Processing stops only on missing data or an empty
        // "savepath", which the panel returns when it has no view to draw from.
        if (requestCode == 1) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String path = bundle.getString("savepath");
                    if (path != null && !path.isEmpty()) {
                        if (img_person_signature != null) {
                            // The same decoded bitmap is both shown and passed on for compression
                            // and upload, so the preview matches what is sent.
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                            img_person_signature.setImageDrawable(bitmapDrawable);
                            scaleAndUploadImgFile(bitmap);
                        }
                    }
                }
            }
        }
    }

    public void requestDocumentContent() {
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<DocumentResult> response = new HttpResponse<DocumentResult>(DocumentResult.class) {
            @Override
            public void onSuccess(DocumentResult result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        DocumentResult.DocumentxBean documentxBean = result.getResult();
                        // Title and body are separated by a blank line. Any non-zero code leaves
                        // the text view as it was.
                        txt_document_content.setText(documentxBean.getTitle() + "\n\n" + documentxBean.getDocument_content());
                    }
                }

                if (progressLoading != null)
                    progressLoading.dismiss();
            }

            @Override
            public void onError(String msg) {
                if (progressLoading != null)
                    progressLoading.dismiss();
                ToastUtils.makeText(msg).show();
            }
        };
        String url = AppConstant.BASE_URL + "/utils/document/?type=TRUST_AGREEMENT";
        getRequestData(url, response, true);
        if (progressLoading != null)
            progressLoading.show();
    }


    protected void scaleAndUploadImgFile(Bitmap finalBitmap) {
        File dir = new File(FileUtils.createStorageInSD());
        // The fixed file name means each new signature reuses one temp path. Deleting the file
        // first removes any leftover from an earlier signature before the compressed image is
        // written.
        File uplodfile = new File(dir + "/temp_compress_img.jpg");
        if (uplodfile.exists()) {
            uplodfile.delete();
        }
        ImageUtils.storeCompressImage(finalBitmap, uplodfile.getAbsolutePath());
        requestSendFile(uplodfile, "vehicle");
    }


    public void requestSendFile(File file, String type) {
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<UploadPhotoResult> response = new HttpResponse<UploadPhotoResult>(UploadPhotoResult.class) {
            @Override
            public void onSuccess(UploadPhotoResult result) {
                // Only a code of 0 with a result body updates temsignatureUploadUrl. On failure or
                // error the earlier value stays, so the action button acts on the last successful
                // upload.
                if (result.getCode() == 0) {
                    if (result.getResult() != null) {
                        temsignatureUploadUrl = result.getResult().getPath();
                        needUpload = true;
                    }
                }

                if (progressLoading != null && progressLoading.isShowing())
                    progressLoading.dismiss();
            }

            @Override
            public void onError(String msg) {
                if (progressLoading != null && progressLoading.isShowing())
                    progressLoading.dismiss();
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("img_file", file.getName());
        netWorkUtil.postFile(AppConstant.BASE_URL + "/utils/imgupload", null, response, null, file);
    }

    public void postSignatureInfoToServer(String signaturePath) {
        // Rejects a null or empty path with a toast before any dialog or request is created.
        if (signaturePath == null || signaturePath.isEmpty()) {
            ToastUtils.makeText("请正确填写信息").show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The server receives the uploaded path under the sign_image key.
        params.put("sign_image", signaturePath);
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<RequestBaseResult> response = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(final RequestBaseResult result) {
                // A non-zero code shows a failure toast and leaves the user on this screen to try
                // again.
                if (result.getCode() == 0) {
                    ToastUtils.makeText("提交提交成功").show();
                    if (ordernum != null && !ordernum.isEmpty()) {
                        startActivity(PaymentFrontActivity.newIntent(SignatureInfoActivity.this, ordernum));
                    } else {
                        Intent intent = new Intent(SignatureInfoActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtils.makeText("提交失败，请正确填写信息或重新选择图片").show();
                }

                if (progressLoading != null)
                    progressLoading.dismiss();
            }

            @Override
            public void onError(String msg) {
                if (progressLoading != null)
                    progressLoading.dismiss();
            }
        };
        // getSignInfo reads the stored signature from this same endpoint with GET.
        String url = AppConstant.BASE_URL + "/users/trustagreement";
        postRequestData(url, params, response, true);
        if (progressLoading != null)
            progressLoading.show();
    }

    private void getSignInfo() {
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<GetSignInfoFromServerResult> response = new HttpResponse<GetSignInfoFromServerResult>(GetSignInfoFromServerResult.class) {
            @Override
            public void onSuccess(GetSignInfoFromServerResult result) {
                if (result.getCode() == 0) {
                    if (result.getResult() != null) {
                        GetSignInfoFromServerResult.GetSignInfoFromServerBean signInfo = result.getResult();
                        // The preview loads from sign_image, while the value later compared
                        // against uploads comes from sign_image_path. The two are separate fields
                        // of the response.
                        if (signInfo.getSign_image() != null && !signInfo.getSign_image().isEmpty()) {
                            Glide.with(SignatureInfoActivity.this).load(signInfo.getSign_image()).into(img_person_signature);
                            SignatureInfoActivity.this.signatureUploadUrl = signInfo.getSign_image_path();
                        }
                    }
                }

                if (progressLoading != null)
                    progressLoading.dismiss();
            }

            @Override
            public void onError(String msg) {
                if (progressLoading != null)
                    progressLoading.dismiss();
            }
        };
        String url = AppConstant.BASE_URL + "/users/trustagreement";
        getRequestData(url, response, true);
        if (progressLoading != null)
            progressLoading.show();
    }

    @OnClick(R.id.btn_back)
    public void clickbtn_back(){
        finish();
    }
}
