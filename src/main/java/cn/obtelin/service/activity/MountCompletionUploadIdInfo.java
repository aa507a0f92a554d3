/*
 * Lets the user pick, compress and upload front and back ID-card photos, then submits them as one
 * certificate record. At start it loads any existing record to prefill the images, name, number
 * and cert_id, without replacing values restored from saved state or already uploaded. Tapping an
 * image stores the side in currentPictureIndex and opens the picker. onActivityResult hands the
 * picked path to openLuban, which compresses the image, previews it and passes the file to
 * requestSendFile with that side. The front upload's OCR result supplies the name, number and raw
 * JSON that clicktxt_next_step posts, and prepage then picks the next screen.
 */
package cn.obtelin.service.activity;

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
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.MatisseUtil;
import cn.obtelin.common.util.StringUtils;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.service.model.CityItemResult;
import cn.obtelin.uservehicleinfo.activity.VehicleInfoUpdateActivity;
import cn.obtelin.uservehicleinfo.model.GetPhotoInfoFromServerResult;
import cn.obtelin.uservehicleinfo.model.OcrscanCardResult;
import cn.obtelin.uservehicleinfo.model.PostPhotoInfoToServerResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.OnCompressListener;

/**
 * 上传身份证正反面图片
 */
public class MountCompletionUploadIdInfo extends BaseActivityX {

    /**
     * The submit button; tapping it runs clicktxt_next_step, which checks that both sides have a
     * path before sending anything.
     */
    @BindView(R.id.txt_next_step)
    TextView txt_next_step;
    // 身份证正面
    @BindView(R.id.img_attachment1)
    ImageView img_attachment1;
    // 身份证反面
    @BindView(R.id.img_attachment2)
    ImageView img_attachment2;


    // 上传图片后返回的结果数据项----
    // 1用户身份证正面照片的路径
    private String frontSidePhotoUrl;
    // 2用户身份证反面照片的路径
    private String backSidePhotoUrl;
    // 1用户身份证正面照片的URL
    private String frontSidePhotoUrl_full;
    // 2用户身份证反面照片的URL
    private String backSidePhotoUrl_full;
    // 从服务器获取的姓名和身份证
    private String strUserNameFromServer;
    /**
     * Filled from the front-side OCR result or from the existing record, and posted as cert_name
     * and id_number on submit; a failed front upload resets both to empty strings.
     */
    private String strUserIdentityIdFromServer;
    // 身份证正面识别出的原始数据
    private String ocrRawJson;
    // 证件记录的ID
    private String cert_id;
    // 从上个页面传递来的来源页面标识
    private int prepage;
    // 是否为一键绑定
    private String strIsBindidentity;

    /**
     * 1 means the front image is being picked, 2 the back; it is read again when the picked
     * image comes back, so it must survive recreation while the picker is open.
     */
    private int currentPictureIndex;

    // 便于Gson 解析
    private Gson gsonx;

    ////下面的是为了跳到车辆注册的是传值使用

    private CityItemResult.CityItemBean crbChoose;
    // 从上个页面传递来的城市的Bean使用json序列化的字符串
    private String citybean;
    // 这是保存的servieId
    private String service_id;
    /**
     * Read from the launching intent's extras and forwarded, with service_id, only on the prepage
     * 0 route to the vehicle info page.
     */
    private float servicePrice;
    // 从上个页面传递来的摩托车ID
    private int motorId;
    // 从上个页面传递来的车牌颜色ID
    private String lastPlateColor;
    /**
     * Sent as ocr_type on upload, as type on submit, and as the type query when loading the
     * existing record, so all three requests refer to the same kind of certificate.
     */
    private String userVehicleInfoType = "ID_CARD";
    /**
     * Holds the message of the last failed front upload and prefixes the toast shown when submit
     * is blocked; starting empty leaves that toast with only its fixed text until a front upload
     * fails.
     */
    private String sbError = "";



    /**
     * The title text is replaced only when the intent carries isBindidentity equal to "Y";
     * otherwise the layout's own title stays.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void setLayout() {
        setContentView(R.layout.mount_completion_upload_idinfo_layout);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is non-null only when the activity is being recreated; it is read with the
        // same keys that onSaveInstanceState writes, so uploaded paths, OCR data, cert_id and the
        // pending side survive.
        if (savedInstanceState != null) {
            backSidePhotoUrl = savedInstanceState.getString("backSidePhotoUrl");
            backSidePhotoUrl_full = savedInstanceState.getString("backSidePhotoUrl_full");

            // The preview is reloaded from the full URL, while the relative path kept beside it is
            // what submit sends.
            if (!TextUtils.isEmpty(backSidePhotoUrl_full)) {
                Glide.with(this)
                        .load(backSidePhotoUrl_full)
                        .into(img_attachment2);
            }

            frontSidePhotoUrl = savedInstanceState.getString("frontSidePhotoUrl");
            frontSidePhotoUrl_full = savedInstanceState.getString("frontSidePhotoUrl_full");

            if (!TextUtils.isEmpty(frontSidePhotoUrl_full)) {
                Glide.with(this)
                        .load(frontSidePhotoUrl_full)
                        .into(img_attachment1);
            }

            ocrRawJson = savedInstanceState.getString("ocrRawJson");
            strUserIdentityIdFromServer = savedInstanceState.getString("strUserIdentityIdFromServer");
            strUserNameFromServer = savedInstanceState.getString("strUserNameFromServer");

            cert_id = savedInstanceState.getString("cert_id");
            prepage = savedInstanceState.getInt("prepage");
            currentPictureIndex = savedInstanceState.getInt("currentPictureIndex");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The front upload callback also uses gsonx to store the OCR data, so it has to exist
        // before any upload can finish.
        gsonx = new Gson();
        // The extras carry the city JSON, service id and price, motor id, plate color and prepage;
        // most of them are only forwarded to the next page or to the approval web page.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            citybean = bundle.getString("citybean");
            service_id = bundle.getString("serviceId");
            motorId = bundle.getInt("motorId");
            lastPlateColor = bundle.getString("lastPlateColor");
            servicePrice = bundle.getFloat("servicePrice");
            // The value decides the route after a successful submit: 0 opens vehicle info, 1 sends
            // an approval request, 2 returns to the wallet, and any other value does nothing more.
            prepage = bundle.getInt("prepage");


            // Parsed only when city JSON is present; crbChoose is read later for its region_id on
            // the approval route.
            if (!StringUtils.isStringEmpty(citybean)) {
                Type cityBeanType = new TypeToken<CityItemResult.CityItemBean>() {
                }.getType();
                crbChoose = gsonx.fromJson(citybean, cityBeanType);
            }
            strIsBindidentity = bundle.getString("isBindidentity");
            if (!TextUtils.isEmpty(strIsBindidentity)) {
                if (strIsBindidentity.equals("Y")) {
                    tv_title.setText("验证身份信息");
                }
            }

        }
    }


    // 身份证正面
    @OnClick(R.id.img_attachment1)
    public void clickImgAttachment1() {
        // Set before the picker opens; openLuban copies it when the picked image comes back, so
        // that image goes to the front side.
        currentPictureIndex = 1;
        MatisseUtil.from(this);
    }

    // 身份证反面
    @OnClick(R.id.img_attachment2)
    public void clickImgAttachment2() {
        // Same as the front handler, but marks the picked image for the back side.
        currentPictureIndex = 2;
        MatisseUtil.from(this);
    }


    @Override
    protected void initRequest() {
        super.initRequest();
        // 从后台获取此用户的身份证相关信息
        getUserIdentityInfo();
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.i("photo photo onSaveInstanceState");
        // Both the relative paths and the full URLs are saved: onCreate needs the full URLs to
        // redisplay the images and submit needs the relative paths.
        outState.putString("backSidePhotoUrl", backSidePhotoUrl);
        outState.putString("backSidePhotoUrl_full", backSidePhotoUrl_full);
        outState.putString("frontSidePhotoUrl", frontSidePhotoUrl);
        outState.putString("frontSidePhotoUrl_full", frontSidePhotoUrl_full);

        outState.putString("ocrRawJson", ocrRawJson);
        outState.putString("strUserIdentityIdFromServer", strUserIdentityIdFromServer);
        outState.putString("strUserNameFromServer", strUserNameFromServer);

        outState.putString("cert_id", cert_id);
        outState.putInt("prepage", prepage);
        outState.putInt("currentPictureIndex", currentPictureIndex);
        super.onSaveInstanceState(outState);
    }


    // 上传图片函数
    public void requestSendFile(final File file, String strModel, final int picIndex) {

        // 要创建的加载对话框
        final Dialog returnDialog = createRequestLoading(this);
        // Back presses cannot cancel the dialog, so it stays up until one of the callbacks below
        // dismisses it.
        returnDialog.setCancelable(false);

        // 创建回调函数
        HttpResponse<OcrscanCardResult> responselistenr = new HttpResponse<OcrscanCardResult>(OcrscanCardResult.class) {


            @Override
            public void onSuccess(OcrscanCardResult data) {
                // Success needs both code 0 and a non-null result. Any other reply goes to the
                // failure branch below, which treats the two sides differently.
                if (data.getCode() == 0 && data.getResult() != null) {

                    if (picIndex == 1) {

                        // The relative path is the value checked and posted on submit; the full
                        // path is used only for redisplay after recreation.
                        frontSidePhotoUrl = data.getResult().getPath();
                        frontSidePhotoUrl_full = data.getResult().getFullpath();
                        // 补充识别出的信息
                        ocrRawJson = gsonx.toJson(data.getResult().getCert());
                        strUserIdentityIdFromServer = data.getResult().getCert().getNumber();
                        strUserNameFromServer = data.getResult().getCert().getRealname();


                    } else if (picIndex == 2) {

                        backSidePhotoUrl = data.getResult().getPath();
                        backSidePhotoUrl_full = data.getResult().getFullpath();
                    }

                    // 删除缓存图片
                    if (file != null && file.exists()) {
                        // The uploaded file is deleted only after a successful upload; after a
                        // failure it stays on disk.
                        file.delete();
                        // 实时更新相册
                        Intent intent = new Intent();
                        // A media-scanner broadcast for the deleted path, so the gallery can drop
                        // its entry.
                        intent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                        intent.setData(uri);
                        sendBroadcast(intent);

                    }
                } else {
                    // A failed front upload clears its path and OCR data, so submit stays blocked
                    // until the front is uploaded again; the server message is kept for the
                    // blocked-submit toast.
                    if (picIndex == 1) {
                        frontSidePhotoUrl = "";
                        frontSidePhotoUrl_full = "";
                        // 清空识别出的信息

                        ocrRawJson = "";
                        strUserIdentityIdFromServer = "";
                        strUserNameFromServer = "";

                        sbError = data.getMessage();
                        ToastUtils.makeText(data.getMessage()).show();


                    } else if (picIndex == 2) {

                        // A failed back upload still keeps any path the server returned and clears
                        // it only when no result came back, so a back image can pass the submit
                        // check even with a non-zero code.
                        if (data.getResult() != null) {
                            backSidePhotoUrl = data.getResult().getPath();
                            backSidePhotoUrl_full = data.getResult().getFullpath();

                        } else {

                            backSidePhotoUrl = "";
                            backSidePhotoUrl_full = "";
                        }

                    }

                }
                if (returnDialog != null) {
                    if (returnDialog.isShowing()) {
                        returnDialog.dismiss();
                    }
                }
            }
            @Override
            public void onError(String msg) {
                // A network error leaves this side's earlier path and OCR values unchanged, so a
                // previously uploaded image still counts for submit.
                ToastUtils.makeText("图片设置失败，请重新选择图片").show();

                if (returnDialog != null) {
                    if (returnDialog.isShowing()) {
                        returnDialog.dismiss();
                    }
                }
            }
        };
        // 采用底层的postFile()进行数据提交
        Map<String, String> params = new HashMap<>(5);
        // Only the file name goes in img_file; the image itself is passed to postFile as its last
        // argument.
        params.put("img_file", file.getName());
        params.put("model", "cert");

        // Any side other than 1 or 2 sends no card_type.
        if (picIndex == 1) {
            // 身份证正面
            params.put("card_type", "FRONT");
        } else if (picIndex == 2) {
            // 身份证反面
            params.put("card_type", "BACK");
        }

        params.put("ocr_type", userVehicleInfoType);

        netWorkUtil.postFile(AppConstant.BASE_URL + AppConstant.POST_OCRSCAN, params, responselistenr, null, file);
        if (returnDialog != null) {
            returnDialog.show();
        }
    }


    @OnClick(R.id.img_back)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.txt_next_step)
    public void clicktxt_next_step() {
        boolean isAllow = false;
        // 在确定按钮前需要检查 信息是否填写齐全
        if (!TextUtils.isEmpty(frontSidePhotoUrl) && !TextUtils.isEmpty(backSidePhotoUrl)) {
            isAllow = true;
        }

        if (isAllow) {
            Map<String, String> params = new HashMap<>(20);

            params.put("cert_id", cert_id);

            params.put("cert_name", strUserNameFromServer);

            params.put("id_number", strUserIdentityIdFromServer);

            // 这是图片的相对路径，而不是全路径
            params.put("frontside", frontSidePhotoUrl);
            params.put("backside", backSidePhotoUrl);

            params.put("type", userVehicleInfoType);

            params.put("raw_info", ocrRawJson);
            // type_path WALLET is added only on the wallet route, matching the prepage 2 branch
            // after success.
            if (prepage == 2) {
                params.put("type_path", "WALLET");
            }


            // 发送请求
            // 创建好回调函数
            // 要创建的加载对话框
            final Dialog returnDialog = createRequestLoading(this);
            HttpResponse<PostPhotoInfoToServerResult> lisnter = new HttpResponse<PostPhotoInfoToServerResult>(PostPhotoInfoToServerResult.class) {

                @Override
                public void onSuccess(PostPhotoInfoToServerResult data) {
                    if (data == null || data.getCode() != 0) {
                        if (data != null) {
                            ToastUtils.makeText("提交请求失败" + data.getMessage()).show();
                        } else {
                            ToastUtils.show("请求失败");
                        }
                    } else {
                        // 提交身份证上传请求成功，按来源页面分情况处理

                        // 1.上传身份正常上传，转入下个页面进行车辆信息上传
                        if (prepage == 0) {
                            // 转到车辆信息上传页面
                            Intent intent1 = new Intent(MountCompletionUploadIdInfo.this, VehicleInfoUpdateActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putInt("prepage", 3);
                            bundle.putString("serviceId", service_id);
                            bundle.putFloat("servicePrice", servicePrice);
                            intent1.putExtras(bundle);
                            // Request code 1; this class's onActivityResult switch handles only
                            // 500, so the vehicle page's result falls through.
                            startActivityForResult(intent1, 1);


                        } else if (prepage == 1) {

                            // 2.这是从过去的拒绝页面进过来的，直接弹出批复
                            postApply_Cert("1", "0");
                        } else if (prepage == 2) {
                            // 3.这是由钱包页面进入的，执行了身份验证的改动
                            Intent intent = new Intent(MountCompletionUploadIdInfo.this, MineWalletActivity.class);
                            startActivity(intent);
                            // Only the wallet route finishes this page; the other two routes leave
                            // it on the back stack.
                            finish();
                        }
                    }

                    // Dismissed for both success and failure replies; onError does the same.
                    if (returnDialog != null) {
                        returnDialog.dismiss();
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.makeText("提交请求失败 " + msg).show();
                    if (returnDialog != null) {
                        returnDialog.dismiss();
                    }
                }
            };

            // The same path is read by getUserIdentityInfo with a type query, so submit updates
            // the record loaded at start through its cert_id.
            String url = AppConstant.BASE_URL + "/users/certificate";

            postRequestData(url, params, lisnter, true);

        } else {
            // The paths are only logged; the user sees the stored OCR error, if any, ahead of the
            // fixed message.
            String msg = "请检查信息填写1：\n" + "正面=" + frontSidePhotoUrl
                    + "\n反面=" + backSidePhotoUrl + "";
            LogUtils.i(msg);

            ToastUtils.makeText(sbError + " 很抱歉无法进行下一步，请重新上传。").show();
        }
    }


    // % 请求从后台获取用户的身份证相关信息
    private void getUserIdentityInfo() {
        // 创建好回调函数
        // 要创建的加载对话框
        final Dialog returnDialog = createRequestLoading(this);

        // 创建回调函数
        HttpResponse<GetPhotoInfoFromServerResult> responseListenr = new HttpResponse<GetPhotoInfoFromServerResult>(GetPhotoInfoFromServerResult.class) {

            @Override
            public void onSuccess(GetPhotoInfoFromServerResult data) {
                if (data.getCode() == 0) {
                    // Only the first record in the list is used; an empty list or a null result
                    // leaves every field as it was.
                    if (data.getResult() != null && data.getResult().size() > 0) {


                        // 用户身份证校验信息
                        GetPhotoInfoFromServerResult.GetPhotoInfoFromServerBean photoInfo = data.getResult().get(0);

                        // Values already restored or uploaded on this page are kept.
                        boolean keepFront = !TextUtils.isEmpty(frontSidePhotoUrl);
                        // keepFront is true when a front path already exists from saved state or
                        // an upload, so the OCR name and number are not replaced by the server's
                        // copy.
                        if (!keepFront) {
                            strUserNameFromServer = photoInfo.getCert_name();
                            strUserIdentityIdFromServer = photoInfo.getId_number();
                        }

                        // The image is loaded from the displayable URL, but the field stores the
                        // relative path that submit sends.
                        if (!keepFront && photoInfo.getFrontside() != null && !photoInfo.getFrontside().isEmpty()) {

                            Glide.with(MountCompletionUploadIdInfo.this)
                                    .load(photoInfo.getFrontside())
                                    .into(img_attachment1);
                            // 身份证正面地址
                            frontSidePhotoUrl = photoInfo.getFrontsidepath();
                            // As in openLuban, the background is cleared once an image is set on
                            // the view.
                            img_attachment1.setBackground(null);
                        }
                        // The back side checks only its own path, so a restored back image is kept
                        // even when the front comes from the server.
                        if (TextUtils.isEmpty(backSidePhotoUrl) && photoInfo.getBackside() != null && !photoInfo.getBackside().isEmpty()) {

                            Glide.with(MountCompletionUploadIdInfo.this)
                                    .load(photoInfo.getBackside())
                                    .into(img_attachment2);
                            // 身份证反面地址
                            backSidePhotoUrl = photoInfo.getBacksidepath();
                            img_attachment2.setBackground(null);
                        }
                        // Set, unless already restored, even when no images are present; submit
                        // sends it back to update this record.
                        if (TextUtils.isEmpty(cert_id)) {
                            cert_id = photoInfo.getCert_id();
                        }

                    }
                }
                // Dismissed for every reply, including a non-zero code.
                if (returnDialog != null) {
                    returnDialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                if (returnDialog != null) {
                    returnDialog.dismiss();
                }
            }
        };
        String url = AppConstant.BASE_URL + "/users/certificate?type=" + userVehicleInfoType;

        getRequestData(url, responseListenr, true);

        if (returnDialog != null) {
            returnDialog.show();
        }
    }

    // 请求批复
    private void postApply_Cert(String targetType, String cardType) {
        Map<String, String> params = new HashMap<>(2);
        // Called only from the prepage 1 route, with target_type "1" and card_type "0".
        params.put("target_type", targetType);
        params.put("card_type", cardType);

        // 创建回调函数
        HttpResponse<RequestBaseResult> responselistenr = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {


            @Override
            public void onSuccess(RequestBaseResult data) {
                if (data != null) {
                    // On success a web page opens with the chosen city's region_id, the motor id
                    // and the plate color. For example, region 3, motor 7 and color "2" give the
                    // query ?region_id=3&motorcade_id=7&plate_color=2.
                    if (data.success()) {
                        int region_id = crbChoose.getRegion_id();
                        startActivity(ZtWebViewActivity.newIntent(MountCompletionUploadIdInfo.this, AppConstant.H5_TOTAL_URL+"/topic/2018070802?region_id=" + region_id +
                                "&motorcade_id=" + motorId
                                + "&plate_color=" + lastPlateColor));
                    } else {
                        ToastUtils.makeText(data.getMessage()).show();
                    }
                } else {
                    ToastUtils.show(R.string.error_tip);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        };

        String url = AppConstant.BASE_URL + AppConstant.Post_Apply_Cert;


        postRequestData(url, params, responselistenr, true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens when no result data came back.
        if (data == null) return;
        switch (requestCode) {

            case 500:
                // 选图后返回，用luban压缩
                List<String> listPaths = Matisse.obtainPathResult(data);
                // Only the first picked path is compressed; an empty or null list does nothing.
                if (listPaths != null && !listPaths.isEmpty()) {
                    openLuban(listPaths.get(0));
                }

                break;

        }

    }

    private void openLuban(String path) {
        // The side is captured now, so the compression callback uses the image tapped before the
        // pick even if currentPictureIndex changes while compression runs.
        final int picIndex = currentPictureIndex;
        MatisseUtil.luban(MountCompletionUploadIdInfo.this, path, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {

                // 如果页面销毁了，就不需要再显示了
                if (img_attachment1 == null) {
                    return;
                }

                // 这里设置图片，然进行上传
                if (picIndex == 1) {
                    Glide.with(MountCompletionUploadIdInfo.this)
                            .load(file)
                            .into(img_attachment1);
                    img_attachment1.setVisibility(View.VISIBLE);

                    img_attachment1.setBackground(null);
                } else if (picIndex == 2) {
                    Glide.with(MountCompletionUploadIdInfo.this)
                            .load(file)
                            .into(img_attachment2);
                    img_attachment2.setVisibility(View.VISIBLE);
                    img_attachment2.setBackground(null);
                }
                // 上传压缩后的图片文件
                requestSendFile(file, "cert", picIndex);

            }

            @Override
            public void onError(Throwable e) {
                // When compression fails nothing is uploaded, and the side keeps its previous
                // values.
                ToastUtils.show("图片错误，请重试");
            }
        });

    }
}
