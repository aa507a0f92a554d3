/*
 * Shows and replaces the two photos of a vehicle permit of type DRIVER_LICENSE. At start it
 * fetches the stored certificate and shows both sides. Tapping a photo opens a picker, and the
 * chosen image is compressed and uploaded to /utils/imgupload; the path the server returns fills
 * the front or back slot. The next-step button is enabled only when both slot paths are set. On
 * tap it posts the paths to /users/certificate if a new photo was uploaded, otherwise it jumps
 * straight to the agreement page built from the order number and price passed in. The two paths
 * and the upload flag are shared by all callbacks and saved across recreation.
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
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.constant.Constant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.NetWorkUtil;
import cn.obtelin.common.util.MatisseUtil;
import cn.obtelin.common.util.PageJumpUtil;
import cn.obtelin.uservehicleinfo.model.GetPhotoInfoFromServerResult;
import cn.obtelin.uservehicleinfo.model.PostPhotoInfoToServerResult;
import cn.obtelin.uservehicleinfo.model.UploadPhotoResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.OnCompressListener;

/**
 * 行驶证信息
 */
public class DrivingPermitInfoActivity extends BaseActivityX {

    /**
     * Holds 1 for the front photo or 2 for the back photo; it is set on tap and read when
     * compression starts, so a later tap does not change where the earlier result goes.
     */
    private int currentPictureIndex;
    /**
     * Hold server-side paths, from the upload result or from frontsidepath/backsidepath of the
     * fetch, not display URLs; the next-step checks and the certificate post use these.
     */
    private String frontSidePhotoUrl, backSidePhotoUrl;
    /**
     * Read from the intent extras and concatenated as they are into the agreement jump URL.
     */
    private String ordernum, price;

    @BindView(R.id.img_attachment1)
    ImageView img_attachment1;
    @BindView(R.id.img_attachment2)
    ImageView img_attachment2;
    @BindView(R.id.txt_change_message)
    TextView txt_change_message;
    @BindView(R.id.txt_next_step)
    TextView txt_next_step;

    //行驶证
    private String userVehicleInfoType = "DRIVER_LICENSE";
    //用户上传了图片吗
    private boolean needUploadPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on recreation: the saved paths are put back into the slots, and the button state is
        // recomputed from them.
        if (savedInstanceState != null) {
            Glide.with(this).load(savedInstanceState.getString("img_attachment1")).into(img_attachment1);
            frontSidePhotoUrl = savedInstanceState.getString("img_attachment1");
            Glide.with(this).load(savedInstanceState.getString("img_attachment2")).into(img_attachment2);
            backSidePhotoUrl = savedInstanceState.getString("img_attachment2");
            needUploadPic = savedInstanceState.getBoolean("needUploadPic");
            setSaveEnable();
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.driving_permit_layout);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            ordernum = bundle.getString("ordernum");
            price = bundle.getString("price");
        }

        // The static flag from InfoFrontActivity equal to "1" locks both photos and shows the
        // change message; in either case the stored certificate is fetched.
        if (InfoFrontActivity.infoUpdateType != null && InfoFrontActivity.infoUpdateType.equals("1")) {
            setIdentityState(true);
            getDrivingPermitInfo();
        } else {
            setIdentityState(false);
            getDrivingPermitInfo();
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a front path set with back still null leaves the
     * button disabled and gray.
     */
    private void setSaveEnable() {
        if (TextUtils.isEmpty(frontSidePhotoUrl) || TextUtils.isEmpty(backSidePhotoUrl)) {
            txt_next_step.setEnabled(false);
            txt_next_step.setTextColor(getResources().getColor(R.color.font_gray_2));
        } else {
            txt_next_step.setEnabled(true);
            txt_next_step.setTextColor(getResources().getColor(R.color.font_blue_color));
        }
    }

    /**
     * Disabled image views no longer deliver taps, so true stops either photo from opening the
     * picker.
     */
    public void setIdentityState(boolean enable) {
        if (enable) {
            txt_change_message.setVisibility(View.VISIBLE);
            img_attachment1.setEnabled(false);
            img_attachment2.setEnabled(false);
        } else {
            txt_change_message.setVisibility(View.GONE);
            img_attachment1.setEnabled(true);
            img_attachment2.setEnabled(true);
        }
    }

    @Override
    protected void initRequest() {
        netWorkUtil = NetWorkUtil.getInstance();
    }

    @OnClick(R.id.img_attachment1)
    public void clickImgAttachment1() {
        // The slot is recorded before the picker opens, because the picked result comes back later
        // through onActivityResult without any slot information.
        currentPictureIndex = 1;
        MatisseUtil.from(this);
    }

    @OnClick(R.id.img_attachment2)
    public void clickImgAttachment2() {
        currentPictureIndex = 2;
        MatisseUtil.from(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data, so nothing happens and both slots keep their paths.
        if (null == data) {
            return;
        }
        if (requestCode == Constant.REQUEST_CODE_CHOOSE) {
            List<String> paths = Matisse.obtainPathResult(data);
            // Only the first picked path is compressed and uploaded, even if several are returned.
            if (paths != null && !paths.isEmpty()) {
                openLuban(paths.get(0));
            }
        }
    }


    private void openLuban(String url) {
        final int picIndex = currentPictureIndex;
        MatisseUtil.luban(this, url, new OnCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // A null view means the bindings were already cleared, so the result is dropped
                // and nothing is uploaded.
                if (img_attachment1 == null){
                    return;
                }
                if (picIndex == 1) {
                    Glide.with(DrivingPermitInfoActivity.this).load(file).into(img_attachment1);
                    img_attachment1.setVisibility(View.VISIBLE);
                    // Clearing the background leaves only the loaded photo visible in the slot.
                    img_attachment1.setBackground(null);
                } else if (picIndex == 2) {
                    Glide.with(DrivingPermitInfoActivity.this).load(file).into(img_attachment2);
                    img_attachment2.setVisibility(View.VISIBLE);
                    img_attachment2.setBackground(null);
                }
                // The slot index is passed by value, so the upload result lands in the slot that
                // was current when compression started.
                requestSendFile(file, "cert", picIndex);
            }

            @Override
            public void onError(Throwable e) {
                // Compression failed, so nothing is uploaded and the slot keeps its earlier path.
                ToastUtils.show("图片错误，请重试");
            }
        });
    }

    //发送文件
    public void requestSendFile(File file, String type, int picIndex) {
        // The loading dialog may be null, so every show and dismiss below is guarded.
        Dialog progressLoading = createRequestLoading(this);
        if (progressLoading != null) {
            progressLoading.show();
        }
        HttpResponse response = new HttpResponse<UploadPhotoResult>(UploadPhotoResult.class) {
            @Override
            public void onSuccess(UploadPhotoResult result) {
                // A failed upload clears that slot's path, and the button state is recomputed
                // below.
                if (result.getCode() ==0 && result.getResult()!=null) {
                    needUploadPic = true;
                    if (picIndex ==1){
                        frontSidePhotoUrl =  result.getResult().getPath();
                    }else if(picIndex ==2){
                        backSidePhotoUrl =  result.getResult().getPath();
                    }
                } else {
                    ToastUtils.makeText("图片设置失败，请重新选择图片").show();
                    if (picIndex == 1) {
                        frontSidePhotoUrl = null;
                    } else if (picIndex == 2) {
                        backSidePhotoUrl = null;
                    }
                }
                setSaveEnable();
                // Once the server has answered, the compressed file is deleted and a media-scan
                // broadcast is sent for its path.
                if (file != null && file.exists()) {
                    file.delete();
                    DrivingPermitInfoActivity.this.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                // On a network error the toast is posted to the UI thread, and the slot path and
                // button state stay as they were.
                DrivingPermitInfoActivity.this.runOnUiThread(() ->
                        ToastUtils.makeText("图片设置失败，请重新选择图片").show()
                );
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };
        HashMap<String, String> maps = new HashMap<>();
        maps.put("img_file", file.getName());
        // The compressed file itself is sent, and the result arrives in the response callbacks
        // above.
        netWorkUtil.postFile(AppConstant.BASE_URL + "/utils/imgupload", null, response, null, file);
    }

    @OnClick(R.id.btn_back)
    public void clickbtn_back() {
        finish();
    }


    @OnClick(R.id.txt_next_step)
    public void clicktxt_next_step() {
        // Both paths must be non-null and non-empty; otherwise a toast shows their raw values and
        // nothing is sent.
        if (frontSidePhotoUrl == null
                || frontSidePhotoUrl.isEmpty()
                || backSidePhotoUrl == null
                || backSidePhotoUrl.isEmpty()) {
            ToastUtils.makeText("请检查信息填写1：\n正面=" + frontSidePhotoUrl + "\n反面=" + backSidePhotoUrl).show();
        } else {
            // Set by an upload since the last successful submit; without a new photo the
            // stored licence stands and the screen jumps on directly.
            if (needUploadPic) {
                // The first two arguments are passed as null; the certificate post is built from
                // the two paths and the type.
                postCertInfoToServer(null, null, frontSidePhotoUrl, backSidePhotoUrl, userVehicleInfoType);
            }else{
                // Same jump URL as after a successful post, built from ordernum and price.
                String jumpUrl = "kalaeaction://1004?url='" + AppConstant.H5_TOTAL_URL + "/agreement/cars?order_number="+ordernum+"&price="+price;
                PageJumpUtil.getInstance().jumpBaseOnFunctionCode(DrivingPermitInfoActivity.this, jumpUrl, null);
            }

        }
    }

    /**
     * The request map holds keys frontside and backside, filled from the path arguments, plus the
     * type.
     */
    public void postCertInfoToServer(String frontside, String backside, String frontSidePath, String backSidePath, String type) {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("frontside", frontSidePath);
        maps.put("backside", backSidePath);
        maps.put("type", type);
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse response = new HttpResponse<PostPhotoInfoToServerResult>(PostPhotoInfoToServerResult.class) {
            @Override
            public void onSuccess(PostPhotoInfoToServerResult result) {
                if (result!=null && result.getCode() == 0) {
                    // Clearing the flag after a successful submit makes a later tap jump directly
                    // instead of posting again.
                    needUploadPic = false;
                    String jumpUrl = "kalaeaction://1004?url='" + AppConstant.H5_TOTAL_URL + "/agreement/cars?order_number="+ordernum+"&price="+price;
                    PageJumpUtil.getInstance().jumpBaseOnFunctionCode(DrivingPermitInfoActivity.this, jumpUrl, null);
                } else if (result!=null){
                    ToastUtils.show(result.getMessage());
                } else{
                    ToastUtils.makeText("提交请求失败").show();
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                ToastUtils.show("提交失败，请重试");
            }
        };
        // The request is issued before the dialog is shown; either callback dismisses it.
        postRequestData(AppConstant.BASE_URL + "/users/certificate", maps, response, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }


    private void getDrivingPermitInfo() {
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse response = new HttpResponse<GetPhotoInfoFromServerResult>(GetPhotoInfoFromServerResult.class) {
            @Override
            public void onSuccess(GetPhotoInfoFromServerResult getPhotoInfoFromServerResult) {
                // Only the first certificate in the result list is used, and only when the call
                // returned code 0 with a non-empty list.
                if (getPhotoInfoFromServerResult.getCode() == 0 && getPhotoInfoFromServerResult.getResult() != null && getPhotoInfoFromServerResult.getResult().size() > 0) {
                    GetPhotoInfoFromServerResult.GetPhotoInfoFromServerBean userPhotoInfo = getPhotoInfoFromServerResult.getResult().get(0);
                    if (userPhotoInfo.getFrontside() != null && !userPhotoInfo.getFrontside().isEmpty()) {
                        // The slot keeps the server path while the image loads from the display
                        // URL, and each side is applied only if its display URL is non-empty.
                        frontSidePhotoUrl = userPhotoInfo.getFrontsidepath();
                        Glide.with(DrivingPermitInfoActivity.this).load(userPhotoInfo.getFrontside()).into(img_attachment1);
                        img_attachment1.setBackground(null);
                    }
                    if (userPhotoInfo.getBackside() != null && !userPhotoInfo.getBackside().isEmpty()) {
                        backSidePhotoUrl = userPhotoInfo.getBacksidepath();
                        Glide.with(DrivingPermitInfoActivity.this).load(userPhotoInfo.getBackside()).into(img_attachment2);
                        img_attachment2.setBackground(null);
                    }
                    // The button is recomputed only after a usable result; on error or an empty
                    // list it keeps its state.
                    setSaveEnable();
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };
        // The type query parameter limits the fetch to DRIVER_LICENSE certificates.
        getRequestData(AppConstant.BASE_URL + "/users/certificate?type=" + userVehicleInfoType, response, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The server paths and the upload flag are saved, and onCreate reloads the images from the
        // same path keys.
        savedInstanceState.putString("img_attachment1", frontSidePhotoUrl);
        savedInstanceState.putString("img_attachment2", backSidePhotoUrl);
        savedInstanceState.putBoolean("needUploadPic", needUploadPic);
        super.onSaveInstanceState(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
