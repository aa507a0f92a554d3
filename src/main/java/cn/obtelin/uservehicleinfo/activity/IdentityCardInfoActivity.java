/*
 * Lets the user view or supply both sides of an ID card, then submit them as a certificate. It
 * first loads any stored certificate from the server. The user can then pick a new photo for
 * either side, which is compressed and uploaded to an OCR endpoint; the endpoint returns a stored
 * path and, for the front side, a name and number. The submit button creates or updates the
 * certificate, depending on whether a cert_id was loaded. It then refreshes the cached profile and
 * either finishes, opens the personal-info screen, or files a certificate application. The prepage
 * extra (1, 3 or anything else) chooses the button text, whether the photos can be changed, and
 * where the flow goes after submitting; for other values the static
 * InfoFrontActivity.infoUpdateType decides editability. Photo paths, name, number and cert_id are
 * fields shared between the network callbacks and the submit handler.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.constant.Constant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.MatisseUtil;
import cn.obtelin.mine.controller.activity.MinePersonInfoActivity;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;
import cn.obtelin.uservehicleinfo.model.GetPhotoInfoFromServerResult;
import cn.obtelin.uservehicleinfo.model.OcrscanCardResult;
import cn.obtelin.uservehicleinfo.model.PostPhotoInfoToServerResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.OnCompressListener;

public class IdentityCardInfoActivity extends BaseActivityX {
    @BindView(R.id.img_attachment1)
    ImageView img_attachment1;
    @BindView(R.id.img_attachment2)
    ImageView img_attachment2;
    @BindView(R.id.txt_next_step)
    TextView txt_next_step;
    @BindView(R.id.title)
    TextView title;
    /**
     * Sent as the "type" parameter on create and update, and as the query parameter when loading
     * the stored certificate.
     */
    private String userVehicleInfoType = "ID_CARD";
    /**
     * 1 means front side, 2 means back side. It is saved across recreation, so a picker result
     * that arrives after the activity is rebuilt still knows which side it belongs to.
     */
    private int currentPictureIndex;
    private String certName;
    private String idNumber;
    /**
     * Holds the server-side path that is submitted, not the display URL. It comes from the OCR
     * response or from getFrontsidepath. onErrorShow resets it to "", and submission refuses an
     * empty value.
     */
    private String frontSidePhotoUrl;
    private String backSidePhotoUrl;
    /**
     * Read from the intent extras or the saved state. 1 and 3 have dedicated branches throughout;
     * any other value means the screen is part of an application flow that ends in postApply_Cert.
     */
    private int prepage;
    private String ordernum;
    private String price;
    /**
     * Set only by getUserIdentityInfo. While it is empty, submission creates a new certificate
     * instead of updating this one.
     */
    private String cert_id;
    /**
     * Becomes true after any successful OCR upload and is never reset here, so one new photo makes
     * the next submit send both sides again.
     */
    private boolean needUploadPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断state是否为空
        if (savedInstanceState != null) {
            //不为空，获取相应的值
            certName = savedInstanceState.getString("certName");
            idNumber = savedInstanceState.getString("idNumber");
            // The saved path strings are both shown and kept for submission, so a restored screen
            // can submit without picking the photos again.
            Glide.with(this).load(savedInstanceState.getString("img_attachment1")).into(img_attachment1);
            frontSidePhotoUrl = savedInstanceState.getString("img_attachment1");
            Glide.with(this).load(savedInstanceState.getString("img_attachment2")).into(img_attachment2);
            backSidePhotoUrl = savedInstanceState.getString("img_attachment2");
            prepage = savedInstanceState.getInt("prepage");
            ordernum = savedInstanceState.getString("ordernum");
            price = savedInstanceState.getString("price");
            currentPictureIndex = savedInstanceState.getInt("currentPictureIndex");
        }
        title.setText("个人信息");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.identitycard_layout);
    }

    @Override
    protected void initViews() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            prepage = bundle.getInt("prepage");
            ordernum = bundle.getString("ordernum");
            price = bundle.getString("price");
        }
        // prepage 1 shows a prompt to complete the information and prepage 3 shows a submit label;
        // other values keep the layout's text.
        if (prepage == 1) {
            txt_next_step.setText("请补全个人信息");
        } else if (prepage == 3) {
            txt_next_step.setText("提交");
        }

        // Both named branches load the stored certificate; they differ only in whether the photos
        // are locked. For other prepage values, an infoUpdateType that is null or neither "1" nor
        // "0" loads nothing and leaves the images in their layout state.
        if (prepage == 1) {
            //当前页面不可点击修改
            setIdentityState(true);
            getUserIdentityInfo();
        } else if (prepage == 3) {
            //当前页面可修改
            setIdentityState(false);
            getUserIdentityInfo();
        } else {
            if (InfoFrontActivity.infoUpdateType != null && InfoFrontActivity.infoUpdateType.equals("1")) {
                //当前页面不可点击修改
                setIdentityState(true);
                //通过接口拿数据
                getUserIdentityInfo();
            } else if (InfoFrontActivity.infoUpdateType != null && InfoFrontActivity.infoUpdateType.equals("0")) {
                //当前页面可修改
                setIdentityState(false);
                //通过接口拿数据
                getUserIdentityInfo();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //图片不可点击，可点击
    public void setIdentityState(boolean flag) {
        // true disables both images, so their click handlers and the picker cannot run; false
        // re-enables them.
        if (flag) {
            img_attachment1.setEnabled(false);
            img_attachment2.setEnabled(false);

        } else {
            img_attachment1.setEnabled(true);
            img_attachment2.setEnabled(true);
        }
    }

    //正面
    @OnClick(R.id.img_attachment1)
    public void clickImgAttachment1() {
        // Records which side the next picked image belongs to; openLuban reads this when the
        // picker returns, before compression.
        currentPictureIndex = 1;
        // Opens the image picker; the chosen path comes back through onActivityResult with
        // Constant.REQUEST_CODE_CHOOSE.
        MatisseUtil.from(this);
    }

    //反面
    @OnClick(R.id.img_attachment2)
    public void clickImgAttachment2() {
        currentPictureIndex = 2;
        MatisseUtil.from(this);
    }

    /**
     * Uploads one compressed image to the OCR endpoint as a file post. On code 0 with a result, it
     * records the returned path for the given side, and for the front side also the name and
     * number. Any other outcome goes through onErrorShow, which resets that side.
     */
    public void requestSendFile(File file, String model, final int picIndex) {
        final Dialog progressLoading = createRequestLoading(this);
        // The dialog cannot be cancelled, so the user stays on it until the upload callback
        // dismisses it.
        progressLoading.setCancelable(false);

        final HttpResponse<OcrscanCardResult> httpResponse = new HttpResponse<OcrscanCardResult>(OcrscanCardResult.class) {
            @Override
            public void onSuccess(OcrscanCardResult baseResult) {
                if (progressLoading != null && progressLoading.isShowing()) {
                    progressLoading.dismiss();
                }
                // Success needs both code 0 and a non-null result; a code 0 with no result is
                // handled as a failure.
                if (baseResult.getCode() == 0 && baseResult.getResult() != null) {
                    needUploadPic = true;
                    if (picIndex == 1) {
                        frontSidePhotoUrl = baseResult.getResult().getPath();
                        // When the response carries no cert block, the previous certName and
                        // idNumber are kept.
                        if (baseResult != null && baseResult.getResult() != null && baseResult.getResult().getCert() != null) {
                            certName = baseResult.getResult().getCert().getRealname();
                            idNumber = baseResult.getResult().getCert().getNumber();


                        }
                    } else if (picIndex == 2) {
                        backSidePhotoUrl = baseResult.getResult().getPath();

                    }
                    // The local compressed copy is deleted once its upload has succeeded, and the
                    // media-scan broadcast tells the system the file is gone.
                    if (file != null && file.exists()) {
                        file.delete();
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                    }

                } else {
                    onErrorShow(baseResult, picIndex);
                    ToastUtils.show(baseResult.getMessage());
                }
            }

            @Override
            public void onError(String errorInfo) {
                if (progressLoading != null && progressLoading.isShowing()) {
                    progressLoading.dismiss();
                }
                ToastUtils.show("图片设置失败，请重新选择图片");
                // A transport error passes a null result, so a failed back-side upload is cleared
                // like the front one rather than keeping any path.
                onErrorShow(null, picIndex);
            }
        };
        HashMap<String, String> params = new HashMap<>();
        params.put("img_file", file.getName());
        params.put("model", "cert");
        // card_type tells the OCR which side it is reading; a picIndex other than 1 or 2 sends
        // none.
        if (picIndex == 1) {
            params.put("card_type", "FRONT");
        } else if (picIndex == 2) {
            params.put("card_type", "BACK");
        }
        params.put("ocr_type", "ID_CARD");
        // The dialog is shown after the request is queued and is dismissed in whichever callback
        // runs.
        netWorkUtil.postFile(AppConstant.BASE_URL + AppConstant.POST_OCRSCAN, params, httpResponse, null, file);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /**
     * Refreshes the cached user profile in AppApplication without waiting. Errors are ignored, and
     * callers usually finish right after calling it, so the screen does not wait for the result.
     */
    private void onUpdateSelfInfo() {
        //刷新个人信息
        getRequestData(AppConstant.BASE_URL + "/users/profile", new HttpResponse<DetaiUserInfoResult>(DetaiUserInfoResult.class) {
            @Override
            public void onSuccess(DetaiUserInfoResult result) {
                if (result != null && result.success() && result.getResult() != null) {
                    AppApplication.setSelfInfo(result.getResult());
                }
            }

            @Override
            public void onError(String errorInfo) {
            }
        }, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Front side: clears the path and restores the placeholder picture. Back side: if the response
     * still carries a result, its path is kept even though the code was not 0, so the back can
     * still be submitted; otherwise the path is cleared and the placeholder restored.
     */
    private void onErrorShow(OcrscanCardResult baseResult, int picIndex) {
        if (picIndex == 1) {
            frontSidePhotoUrl = "";
            img_attachment1.setImageResource(R.mipmap.shenfenzhengzhengmian);
        } else if (picIndex == 2) {
            if (baseResult != null && baseResult.getResult() != null) {
                backSidePhotoUrl = baseResult.getResult().getPath();
            } else {
                backSidePhotoUrl = "";
                img_attachment2.setImageResource(R.mipmap.shenfenzhengbeimian);
            }
        }

    }

    //返回上一页
    @OnClick(R.id.tv_leftback)
    public void onBack() {
        finish();
    }
    //提交
    @OnClick(R.id.txt_next_step)
    public void clicktxt_next_step() {
        // Both paths must be present before anything is sent; otherwise a toast shows the current
        // values of both.
        if (frontSidePhotoUrl != null && !frontSidePhotoUrl.isEmpty() && backSidePhotoUrl != null && !backSidePhotoUrl.isEmpty()) {
            // needUploadPic is set by an upload on this screen; without a new photo the stored
            // certificate stands.
            if (needUploadPic) {
                // cert_id comes only from a loaded certificate. For example, a first-time user has
                // none, so /users/certificate is called; after a successful load,
                // /users/certificate/update is called instead.
                if (TextUtils.isEmpty(cert_id)) {
                    postCertInfoToServer(frontSidePhotoUrl, backSidePhotoUrl, userVehicleInfoType);
                } else {
                    postCertUpdateInfoToServer(frontSidePhotoUrl, backSidePhotoUrl, userVehicleInfoType);
                }
            } else {
                // No new photo was uploaded, so nothing is re-sent. The screen only refreshes the
                // profile and moves on along the same route a successful submit would take.
                if (prepage == 1) {
                    onUpdateSelfInfo();
                    //返回
                    finish();
                } else if (prepage == 3) {
                    onUpdateSelfInfo();
                    Intent intent = new Intent(this, MinePersonInfoActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    postApply_Cert();
                }
            }
        } else {
            ToastUtils.makeText("请检查信息：\n正面=" + frontSidePhotoUrl + "\n反面=" + backSidePhotoUrl)
                    .show();
        }
    }

    /**
     * Creates the certificate from the current name, number and both paths. On code 0 it refreshes
     * the profile, then prepage 3 opens the personal-info screen and every other prepage
     * (including 1) goes on to postApply_Cert. A non-zero code only shows the server message and
     * stays on the screen.
     */
    public void postCertInfoToServer(String frontside, String backside, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cert_name", certName);
        params.put("id_number", idNumber);
        params.put("frontside", frontside);
        params.put("backside", backside);
        params.put("type", type);
        Class<PostPhotoInfoToServerResult> cls = PostPhotoInfoToServerResult.class;
        final Dialog progressLoading = createRequestLoading(this);
        HttpResponse<PostPhotoInfoToServerResult> httpResponse = new HttpResponse<PostPhotoInfoToServerResult>(cls) {
            @Override
            public void onSuccess(PostPhotoInfoToServerResult baseResult) {
                if (baseResult.getCode() == 0) {
                    onUpdateSelfInfo();
                    if (prepage == 3) {
                        Intent intent = new Intent(IdentityCardInfoActivity.this, MinePersonInfoActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        postApply_Cert();
                    }
                } else {
                    ToastUtils.makeText(baseResult.getMessage())
                            .show();
                }
                // Dismissed after both success and failure codes, so a rejected submit does not
                // leave the dialog up.
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String errorInfo) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                ToastUtils.show("提交失败，请重试");
            }
        };
        String url = AppConstant.BASE_URL + "/users/certificate";
        postRequestData(url, params, httpResponse, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /**
     * Same flow as postCertInfoToServer, but it posts to the update endpoint and includes the
     * cert_id loaded earlier.
     */
    public void postCertUpdateInfoToServer(String frontside, String backside, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cert_id", cert_id);
        params.put("cert_name", certName);
        params.put("id_number", idNumber);
        params.put("frontside", frontside);
        params.put("backside", backside);
        params.put("type", type);
        Class<PostPhotoInfoToServerResult> cls = PostPhotoInfoToServerResult.class;
        final Dialog progressLoading = createRequestLoading(this);
        HttpResponse<PostPhotoInfoToServerResult> httpResponse = new HttpResponse<PostPhotoInfoToServerResult>(cls) {
            @Override
            public void onSuccess(PostPhotoInfoToServerResult baseResult) {
                if (baseResult.getCode() == 0) {
                    onUpdateSelfInfo();
                    if (prepage == 3) {
                        Intent intent = new Intent(IdentityCardInfoActivity.this, MinePersonInfoActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        postApply_Cert();
                    }
                } else {
                    ToastUtils.makeText(baseResult.getMessage())
                            .show();
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String errorInfo) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                ToastUtils.show("提交失败，请重试");
            }
        };
        String url = AppConstant.BASE_URL + "/users/certificate/update";
        postRequestData(url, params, httpResponse, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /**
     * Loads the user's certificates of this type and uses only the first one. It fills name,
     * number and cert_id, and shows each side's display URL while storing the separate path field
     * that submission sends. An empty list or a failed request leaves the fields unchanged, and
     * with prepage 1 it makes the button visible with the completion prompt.
     */
    private void getUserIdentityInfo() {
        Class<GetPhotoInfoFromServerResult> cls = GetPhotoInfoFromServerResult.class;
        final Dialog progressLoading = createRequestLoading(this);
        HttpResponse<GetPhotoInfoFromServerResult> httpResponse = new HttpResponse<GetPhotoInfoFromServerResult>(cls) {
            @Override
            public void onSuccess(GetPhotoInfoFromServerResult baseResult) {
                if (baseResult.getCode() == 0 && baseResult.getResult() != null && baseResult.getResult().size() > 0) {
                    GetPhotoInfoFromServerResult.GetPhotoInfoFromServerBean bean = baseResult.getResult().get(0);
                    certName = bean.getCert_name();
                    idNumber = bean.getId_number();
                    // A side is shown, and its path stored, only when its display URL is
                    // non-empty; otherwise that side's path keeps its previous value.
                    if (bean.getFrontside() != null && !bean.getFrontside().isEmpty()) {
                        Glide.with(IdentityCardInfoActivity.this).load(bean.getFrontside()).into(img_attachment1);
                        frontSidePhotoUrl = bean.getFrontsidepath();
                        // Clearing the background removes the layout's placeholder frame once a
                        // real photo is drawn.
                        img_attachment1.setBackground(null);
                    }
                    if (bean.getBackside() != null && !bean.getBackside().isEmpty()) {
                        Glide.with(IdentityCardInfoActivity.this).load(bean.getBackside()).into(img_attachment2);
                        backSidePhotoUrl = bean.getBacksidepath();
                        img_attachment2.setBackground(null);
                    }
                    cert_id = bean.getCert_id();
                } else {
                    if (prepage == 1) {
                        txt_next_step.setVisibility(View.VISIBLE);
                        txt_next_step.setText("请补全个人信息");
                    }
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String errorInfo) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                if (prepage == 1) {
                    txt_next_step.setVisibility(View.VISIBLE);
                    txt_next_step.setText("请补全个人信息");
                }
            }
        };
        String url = AppConstant.BASE_URL + "/users/certificate?type=" + userVehicleInfoType;
        getRequestData(url, httpResponse, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /**
     * Only these fields survive recreation; cert_id is lost, so a restored screen creates a new
     * certificate until data is loaded again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("certName", certName);
        outState.putString("idNumber", idNumber);
        outState.putString("img_attachment1", frontSidePhotoUrl);
        outState.putString("img_attachment2", backSidePhotoUrl);
        outState.putInt("prepage", prepage);
        outState.putString("ordernum", ordernum);
        outState.putString("price", price);
        outState.putInt("currentPictureIndex", currentPictureIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Posts an application with no parameters. On success it refreshes the profile. With prepage 1
     * it finishes; with any other prepage it opens DrivingPermitInfoActivity with the order number
     * and price, while this screen stays on the back stack. The server message is toasted whenever
     * a result is returned, whether it succeeded or not.
     */
    private void postApply_Cert() {
        HttpResponse<RequestBaseResult> baseResult = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult result) {
                if (result != null) {
                    if (result.success()) {
                        //刷新个人信息
                        onUpdateSelfInfo();
                        if (prepage == 1) {
                            finish();
                        } else {
                            Intent intent = new Intent(IdentityCardInfoActivity.this, DrivingPermitInfoActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("ordernum", ordernum);
                            mBundle.putString("price", price);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                        }
                    }
                    ToastUtils.makeText(result.getMessage())
                            .show();
                }
            }

            @Override
            public void onError(String errorInfo) {
                ToastUtils.show("申请失败，请检查网络后重试");
            }
        };
        String url = AppConstant.BASE_URL + AppConstant.Post_Apply_Cert;
        postRequestData(url, null, baseResult, true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片选择回调
        if (data != null && requestCode == Constant.REQUEST_CODE_CHOOSE) {
            List<String> paths = Matisse.obtainPathResult(data);
            if (paths != null && !paths.isEmpty()) {
                openLuban(paths.get(0));
            }
        }
    }

    private void openLuban(String path) {
        // The side is captured now, so tapping the other image while compression runs does not
        // redirect this result.
        final int picIndex = currentPictureIndex;
        MatisseUtil.luban(this, path, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final File file) {
                // The binding's unbind sets img_attachment1 to null, so a compression that
                // finishes after the views are released returns without touching them.
                if (img_attachment1 == null) {
                    return;
                }
                //将压缩后的图片显示出来
                if (picIndex == 1) {
                    Glide.with(IdentityCardInfoActivity.this).load(file).into(img_attachment1);
                    img_attachment1.setVisibility(View.VISIBLE);
                    img_attachment1.setBackground(null);
                } else if (picIndex == 2) {
                    Glide.with(IdentityCardInfoActivity.this).load(file).into(img_attachment2);
                    img_attachment2.setVisibility(View.VISIBLE);
                    img_attachment2.setBackground(null);
                }
                //上传文件
                requestSendFile(file, "cert", picIndex);
            }

            @Override
            public void onError(Throwable e) {
                // Only a toast is shown: the image and stored path keep their previous state, and
                // nothing is uploaded.
                ToastUtils.show("图片错误，请重试");
            }
        });
    }
}
