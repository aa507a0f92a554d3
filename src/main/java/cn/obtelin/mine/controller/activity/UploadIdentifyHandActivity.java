/*
 * Collects three identity-card photos (front, back and hand-held) for a settlement form, plus a
 * customer-service contact panel, and submits them. On start it pre-fills the front and back from
 * a server-side draft and loads the contact. Tapping a slot records its index in
 * currentPictureIndex and opens the image picker. The picked file then goes through
 * onActivityResult, openLuban and requestSendFile, which uploads it to an OCR endpoint and stores
 * the returned server path for that slot. onSubmit sends those paths with the OCR'd id number and
 * raw JSON, and the form state survives activity recreation through the saved-instance bundle.
 */
package cn.obtelin.mine.controller.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.constant.Constant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.MatisseUtil;
import cn.obtelin.common.util.PermissionUtil;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.model.bean.CustomerServicesResult;
import cn.obtelin.uservehicleinfo.model.GetPhotoInfoFromServerResult;
import cn.obtelin.uservehicleinfo.model.OcrscanCardResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.OnCompressListener;

public class UploadIdentifyHandActivity extends BaseActivityX {

    @BindView(R.id.layout_service)
    View layoutService;

    @BindView(R.id.image_customer_head)
    ImageView serviceHead;

    @BindView(R.id.txt_name)
    TextView serviceName;

    @BindView(R.id.txt_wechat)
    TextView serviceWechat;

    @BindView(R.id.txt_copy_wechat)
    TextView serviceCopy;

    @BindView(R.id.img_attachment1)
    ImageView img_attachment1;

    @BindView(R.id.img_attachment2)
    ImageView img_attachment2;

    @BindView(R.id.img_attachment3)
    ImageView img_attachment3;

    /**
     * Server-side path of the back photo, the value that onSubmit sends; the image view shows a
     * display URL or local file instead, and an empty string means the slot was reset.
     */
    private String backSidePhotoUrl;

    private String frontSidePhotoUrl;

    private String handPhotoUrl;

    private String idNumber;

    /**
     * JSON of the whole front-side OCR response, sent as raw_info; cleared to "" when a front
     * upload fails.
     */
    private String rawInfo;

    private String certName;

    /**
     * Slot chosen by the last tap: 1 front, 2 back, 3 hand-held; read when compression starts, not
     * when the upload returns.
     */
    private int currentPictureIndex;

    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keys read here must match those written in onSaveInstanceState; with no bundle every
        // field keeps its default (null or 0).
        super.onCreate(savedInstanceState);
        //在被意外销毁的时候 保存或读取用户数据
        if (savedInstanceState != null) {
            frontSidePhotoUrl = savedInstanceState.getString("frontSidePhotoUrl");
            backSidePhotoUrl = savedInstanceState.getString("backSidePhotoUrl");
            handPhotoUrl = savedInstanceState.getString("handPhotoUrl");
            currentPictureIndex = savedInstanceState.getInt("currentPictureIndex");
            certName = savedInstanceState.getString("certName");
            idNumber = savedInstanceState.getString("idNumber");
            rawInfo = savedInstanceState.getString("rawInfo");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same seven keys that onCreate restores, so a picker launch that recreates the
        // activity does not lose already uploaded paths.
        outState.putString("frontSidePhotoUrl", frontSidePhotoUrl);
        outState.putString("backSidePhotoUrl", backSidePhotoUrl);
        outState.putString("handPhotoUrl", handPhotoUrl);
        outState.putInt("currentPictureIndex", currentPictureIndex);
        outState.putString("certName", certName);
        outState.putString("idNumber", idNumber);
        outState.putString("rawInfo", rawInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_upload_identify_hand);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        getVehiclePhotoInfo();
        getService();
    }

    /**
     * 获取服务器上暂存的证件照片
     */
    private void getVehiclePhotoInfo() {
        // The dialog is created before the request, shown after dispatch, and dismissed by either
        // callback.
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<GetPhotoInfoFromServerResult> response = new HttpResponse<GetPhotoInfoFromServerResult>(GetPhotoInfoFromServerResult.class) {
            @Override
            public void onSuccess(GetPhotoInfoFromServerResult getPhotoInfoFromServerResult) {
                // img_attachment1 becomes null once the view bindings are released, so a response
                // arriving after that is dropped.
                if (img_attachment1 == null) {
                    return;
                }
                // Only a code of 0 with a non-empty list counts, and only the first entry is used.
                if (getPhotoInfoFromServerResult.getCode() == 0 && getPhotoInfoFromServerResult.getResult() != null && getPhotoInfoFromServerResult.getResult().size() > 0) {
                    GetPhotoInfoFromServerResult.GetPhotoInfoFromServerBean data = getPhotoInfoFromServerResult.getResult().get(0);
                    if (data.getFrontside() != null && !data.getFrontside().isEmpty()) {
                        // The stored value is the path field, while the display URL is what Glide
                        // loads; a slot is filled only when its display URL is non-empty.
                        frontSidePhotoUrl = data.getFrontsidepath();
                        Glide.with(UploadIdentifyHandActivity.this).load(data.getFrontside()).into(img_attachment1);
                        img_attachment1.setBackground(null);
                    }
                    if (data.getBackside() != null && !data.getBackside().isEmpty()) {
                        backSidePhotoUrl = data.getBacksidepath();
                        Glide.with(UploadIdentifyHandActivity.this).load(data.getBackside()).into(img_attachment2);
                        img_attachment2.setBackground(null);
                    }
                    // Overwritten even when the draft has no number, so it may become null here.
                    idNumber = data.getId_number();
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };
        // The type=ID_CARD query limits the draft to identity-card photos.
        String url = AppConstant.BASE_URL + "/users/certificate?type=ID_CARD";
        getRequestData(url, response, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /**
     * 获取客服信息
     */
    private void getService() {
        HttpResponse<CustomerServicesResult> response = new HttpResponse<CustomerServicesResult>(CustomerServicesResult.class) {
            @Override
            public void onSuccess(CustomerServicesResult result) {
                if (layoutService == null) {
                    return;
                }
                // The panel is shown only on success with at least one entry; any exception while
                // filling it hides it again.
                if (result != null && result.getCode() == 0 && result.getResult() != null && result.getResult().size() > 0) {
                    try {
                        layoutService.setVisibility(View.VISIBLE);
                        CustomerServicesResult.CustomerServicesRes data = result.getResult().get(0);
                        if (data != null) {
                            Glide.with(UploadIdentifyHandActivity.this).load(data.getAvatar()).into(serviceHead);
                            // Shown as "nick - post", e.g. a nick of "Li" and a post of "Support"
                            // gives "Li - Support".
                            serviceName.setText(data.getNick_name() + " - " + data.getPost_name());
                            serviceWechat.setText(data.getKf_wechat());
                            // The lambda captures this entry, so the copy button always copies the
                            // handle loaded here.
                            serviceCopy.setOnClickListener(v -> copyTextToBoard(data.getKf_wechat()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        layoutService.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onError(String error) {
                if (layoutService == null) {
                    return;
                }
                LogUtils.i(error);
                layoutService.setVisibility(View.INVISIBLE);
            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_CUSTOMERSERVICES_KE_FU, response, true);
    }

    /**
     * 复制文本至剪切板
     *
     * @param text 要复制的文本
     */
    public void copyTextToBoard(String text) {
        // Null or empty text returns silently with no toast.
        if (text == null || text.isEmpty()) {
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        cmb.setPrimaryClip(clipData);
        ToastUtils.show("微信号已复制");
    }

    /**
     * 点击 上传身份证正面照
     */
    @OnClick(R.id.img_attachment1)
    public void clickImgAttachment1() {
        // The index must be set before the picker opens, because openLuban reads it to decide
        // which slot the result fills.
        currentPictureIndex = 1;
        MatisseUtil.from(this);
    }

    /**
     * 点击 上传身份证反面照
     */
    @OnClick(R.id.img_attachment2)
    public void clickImgAttachment2() {
        currentPictureIndex = 2;
        MatisseUtil.from(this);
    }

    /**
     * 点击 上传身份证手持照
     */
    @OnClick(R.id.img_attachment3)
    public void clickImgAttachment3() {
        currentPictureIndex = 3;
        MatisseUtil.from(this);
    }

    @OnClick(R.id.layout_service_phone)
    public void onClickLayoutServicePhone() {
        // Without the call permission this only requests it, so the user must tap again to get the
        // confirm dialog that dials the number from resources.
        if (PermissionUtil.checkCallPhone()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_phone_title)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.call, (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse(getString(R.string.service_phone_uri)));
                        startActivity(intent);

                        dialog.dismiss();
                    })
                    .show();
        } else {
            PermissionUtil.applyCallPhone(this);
        }
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.tv_submit)
    public void onSubmit() {
        // The checks run front, back, hand-held, and only the first missing one is reported;
        // id_number and raw_info are sent as they are, even if null or empty.
        if (TextUtils.isEmpty(frontSidePhotoUrl)) {
            ToastUtils.show("请上传身份证正面");
            return;
        }
        if (TextUtils.isEmpty(backSidePhotoUrl)) {
            ToastUtils.show("请上传身份证背面");
            return;
        }
        if (TextUtils.isEmpty(handPhotoUrl)) {
            ToastUtils.show("请上传手持身份证正面");
            return;
        }
        Dialog progressLoading = createRequestLoading(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id_number", idNumber);
        params.put("frontside", frontSidePhotoUrl);
        params.put("backside", backSidePhotoUrl);
        params.put("hand_frontside", handPhotoUrl);
        params.put("raw_info", rawInfo);
        postRequestData(AppConstant.BASE_URL + AppConstant.POST_SETTLED_CONFIRM_IDENTITY, params, new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult requestBaseResult) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                // A success opens the agreement web page and leaves this activity open; a failed
                // result shows its message; a null result shows the generic error text.
                if (requestBaseResult != null && requestBaseResult.success()) {
                    startActivity(ZtWebViewActivity.newIntent(UploadIdentifyHandActivity.this, AppConstant.H5_TOTAL_URL + "/agreement/cars"));
                } else if (requestBaseResult != null) {
                    ToastUtils.show(requestBaseResult.getMessage());
                } else {
                    ToastUtils.show(R.string.error_tip);
                }
            }

            @Override
            public void onError(String error) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                ToastUtils.show(error);
            }
        }, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not examined, and when several images are returned only the first path is
        // used.
        if (data != null && requestCode == Constant.REQUEST_CODE_CHOOSE) {
            List<String> imgPaths = Matisse.obtainPathResult(data);
            if (imgPaths != null && !imgPaths.isEmpty()) {
                openLuban(imgPaths.get(0));
            }
        }
    }

    private void openLuban(String file) {
        // Captured at call time so a later tap on another slot, which changes currentPictureIndex,
        // cannot redirect this image to the wrong slot.
        final int picIndex = currentPictureIndex;
        MatisseUtil.luban(this, file, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                //压缩文件完成
                if (img_attachment1 == null) {
                    return;
                }
                // The preview shows the local compressed file at once, before the upload has
                // confirmed it; clearing the background removes the placeholder frame.
                if (picIndex == 1) {
                    Glide.with(UploadIdentifyHandActivity.this).load(file).into(img_attachment1);
                    img_attachment1.setVisibility(View.VISIBLE);
                    img_attachment1.setBackground(null);
                } else if (picIndex == 2) {
                    Glide.with(UploadIdentifyHandActivity.this).load(file).into(img_attachment2);
                    img_attachment2.setVisibility(View.VISIBLE);
                    img_attachment2.setBackground(null);
                } else if (picIndex == 3) {
                    Glide.with(UploadIdentifyHandActivity.this).load(file).into(img_attachment3);
                    img_attachment3.setVisibility(View.VISIBLE);
                    img_attachment3.setBackground(null);
                }
                //上传至服务器
                requestSendFile(file, "cert", picIndex);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show("图片错误，请重试");
            }
        });
    }

    /**
     * 上传图片至服务器
     *
     * @param model 上传某张图片的类型
     * @param file  要上传的图片
     */
    public void requestSendFile(File file, String model, int picIndex) {
        // Not cancelable, so the user cannot leave the dialog while the upload and OCR are in
        // progress.
        final Dialog progressLoading = createRequestLoading(this);
        progressLoading.setCancelable(false);
        HttpResponse<OcrscanCardResult> response = new HttpResponse<OcrscanCardResult>(OcrscanCardResult.class) {
            @Override
            public void onSuccess(OcrscanCardResult result) {
                if (result.getCode() == 0 && result.getResult() != null) {
                    if (picIndex == 1) {
                        // For the front side the OCR name and number replace any value loaded from
                        // the draft, and the whole response is kept as rawInfo.
                        frontSidePhotoUrl = result.getResult().getPath();
                        if (result.getResult().getCert() != null) {
                            certName = result.getResult().getCert().getRealname();
                            idNumber = result.getResult().getCert().getNumber();
                        }
                        rawInfo = gson.toJson(result);
                    } else if (picIndex == 2) {
                        backSidePhotoUrl = result.getResult().getPath();
                    } else if (picIndex == 3) {
                        handPhotoUrl = result.getResult().getPath();
                    }
                    //删除压缩后的图片
                    if (file != null && file.exists()) {
                        file.delete();
                        UploadIdentifyHandActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                    }
                } else {
                    // A non-zero code resets the slot through onErrorShow before the server
                    // message is shown.
                    onErrorShow(result, picIndex);
                    ToastUtils.show(result.getMessage());
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                ToastUtils.show("图片设置失败，请重新选择图片");
                onErrorShow(null, picIndex);
            }
        };

        Map<String, Object> params = new HashMap<>();
        // Only the file name goes in the form fields; the file body is passed separately to
        // postFile.
        params.put("img_file", file.getName());
        params.put("model", "cert");
        // The slot index maps to card_type: 1 to FRONT, 2 to BACK, 3 to HAND_FRONT; any other
        // index sends no card_type.
        if (picIndex == 1) {
            params.put("card_type", "FRONT");
        } else if (picIndex == 2) {
            params.put("card_type", "BACK");
        } else if (picIndex == 3) {
            params.put("card_type", "HAND_FRONT");
        }
        params.put("ocr_type", "ID_CARD");
        netWorkUtil.postFile(AppConstant.BASE_URL + AppConstant.POST_OCRSCAN, params, response, null, file);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /**
     * Front and hand-held failures clear the path and restore the placeholder icon, and a front
     * failure also clears rawInfo but keeps idNumber and certName. For the back, if the failed
     * result still carries a path it is kept. For example, code 1 with a path "p" sets
     * backSidePhotoUrl to "p" and leaves the picked preview, so onSubmit's back check passes.
     */
    private void onErrorShow(OcrscanCardResult result, int picIndex) {
        if (picIndex == 1) {
            rawInfo = "";
            frontSidePhotoUrl = "";
            img_attachment1.setImageResource(R.mipmap.icon_id_front);
        } else if (picIndex == 2) {
            if (result == null || result.getResult() == null) {
                backSidePhotoUrl = "";
                img_attachment2.setImageResource(R.mipmap.icon_id_back);
            } else {
                backSidePhotoUrl = result.getResult().getPath();
            }
        } else if (picIndex == 3) {
            handPhotoUrl = "";
            img_attachment3.setImageResource(R.mipmap.icon_id_hand);
        }
    }
}
