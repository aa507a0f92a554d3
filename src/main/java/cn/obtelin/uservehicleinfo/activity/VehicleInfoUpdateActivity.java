/*
 * Lets a user fill in a vehicle's driving-licence details by photographing the front and back
 * pages, sending each photo to an OCR endpoint and submitting the result to the server. When the
 * screen starts, initRequest loads a default province prefix and then the user's saved vehicle
 * record, in that order, so the saved record's province takes priority. Each slot tap records the
 * slot number, and the picker result is compressed, shown and uploaded. Fields filled by OCR or
 * the saved record are kept across instance-state saves. After a successful submit, the next
 * screen depends on the prepage value passed in the launching intent.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.MatisseUtil;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyHandActivity;
import cn.obtelin.service.activity.TruckTeamConfirmInfoActivity;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.truck.controller.activity.VehicleInfoAddCompleteActivity;
import cn.obtelin.uservehicleinfo.model.GetVehicleInfoFromServerResult;
import cn.obtelin.uservehicleinfo.model.OcrscanDrivingResult;
import cn.obtelin.uservehicleinfo.model.PostVehicleInfoToServerResult;
import cn.obtelin.uservehicleinfo.model.VehicleChepaiPreResult;
import cn.obtelin.uservehicleinfo.model.VehicleMatchResult;
import cn.obtelin.uservehicleinfo.view.ChepaiPreDialog;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;

import top.zibin.luban.OnCompressListener;

/**
 * 描述：车辆信息更新
 */
public class VehicleInfoUpdateActivity extends BaseActivityX {

    @BindView(R.id.img_attachment1)
    ImageView img_attachment1;
    @BindView(R.id.img_attachment2)
    ImageView img_attachment2;
    @BindView(R.id.tv_all_title)
    TextView tv_all_title;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.txt_next_step)
    TextView txt_next_step;

    //车辆信息
    private String frontSidePhotoUrl;
    /**
     * Each side has two stored values. The plain path is what gets submitted to the server. The
     * _full value is only used to load the picture into the image view again after state is
     * restored.
     */
    private String frontSidePhotoUrl_full;
    private String backSidePhotoUrl;
    private String backSidePhotoUrl_full;
    /**
     * Holds the whole OCR result for the front page as JSON, and is sent as raw_info on submit. It
     * is only set when front-side recognition succeeds, so a back-side upload never changes it.
     */
    private String ocrRawJson;
    private String strCarChejiahao;
    private String strCarChePaihao;
    private String strProvinceCode;
    private String strProvinceName;
    private String strCarFadongjihao;
    /**
     * Sent both as ocr_type with every photo upload and as type on submit. Nothing in this class
     * changes it.
     */
    private String userVehicleInfoType = "DRIVING_LICENCE";
    /**
     * After a successful front-page OCR this holds the VIN. After loading the saved record it
     * holds the record's id. This class never sends it to the server.
     */
    private String vheId;

    /**
     * Tells openLuban which slot (1 = front, 2 = back) the next picked image belongs to. It is set
     * by the slot click handlers before the picker opens.
     */
    private int currentPictureIndex;

    //from page
    private int selectDischargId;
    /**
     * Together with selectDischargId and selectLoadId, these hold option ids from the calling
     * screen. They default to -1 when the intent has a bundle but lacks the key, and they are only
     * sent on submit when prepage is 1, 2 or 5.
     */
    private int selectColorId;
    private int selectLoadId;
    /**
     * Holds the province prefixes from /regions/province_abbr. Only its first non-null entry is
     * used, as the default province.
     */
    private SortedMap<String, VehicleChepaiPreResult.VehicleChepaiPreBean> mapChepaiPre;
    private ChepaiPreDialog mChepaiPreDialog;

    /**
     * Selects both the page title and where a successful submit navigates. Values 0 to 7 have
     * their own cases; any other value just finishes the screen.
     */
    private int prepage;
    private String strServiceId;
    private float servicePrice;
    private String strFormPage;
    Gson gson;


    @Override
    protected void setLayout() {
        setContentView(R.layout.mine_vehicle_info_update_layou);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.i("photo photo savedInstanceState == null");
        // Restores everything onSaveInstanceState wrote. Because both server paths come back, an
        // already-uploaded licence still passes the checks in onClickSave without uploading again.
        if(savedInstanceState != null) {

            LogUtils.i("photo photo savedInstanceState != null");
            //车辆信息
            backSidePhotoUrl = savedInstanceState.getString("backSidePhotoUrl");
            backSidePhotoUrl_full = savedInstanceState.getString("backSidePhotoUrl_full");
            // Only the _full URL is used for display. A restored slot without one keeps its
            // placeholder background, even if its plain path was restored.
            if(!TextUtils.isEmpty(backSidePhotoUrl_full)) {
                Glide.with(this).load(backSidePhotoUrl_full).into(img_attachment2);
                img_attachment2.setBackground(null);
            }

            frontSidePhotoUrl = savedInstanceState.getString("frontSidePhotoUrl");
            frontSidePhotoUrl_full = savedInstanceState.getString("frontSidePhotoUrl_full");
            if(!TextUtils.isEmpty(frontSidePhotoUrl_full)) {
                Glide.with(this).load(frontSidePhotoUrl_full).into(img_attachment1);
                img_attachment1.setBackground(null);
            }

            ocrRawJson = savedInstanceState.getString("ocrRawJson");
            strCarChejiahao = savedInstanceState.getString("strCarChejiahao");
            strCarChePaihao =savedInstanceState.getString("strCarChePaihao");
            strProvinceCode = savedInstanceState.getString("strProvinceCode");
            strProvinceName = savedInstanceState.getString("strProvinceName");
            strCarFadongjihao = savedInstanceState.getString("strCarFadongjihao");
            vheId = savedInstanceState.getString("vheId");

            // Restored so that a picker result arriving after the activity is recreated still goes
            // to the slot the user tapped.
            currentPictureIndex = savedInstanceState.getInt("currentPictureIndex");
            prepage = savedInstanceState.getInt("prepage");
            strFormPage = savedInstanceState.getString("strFormPage");

            strServiceId = savedInstanceState.getString("strServiceId");
            servicePrice = savedInstanceState.getFloat("servicePrice");
            selectDischargId = savedInstanceState.getInt("selectDischargId");
            selectColorId = savedInstanceState.getInt("selectColorId");
            selectLoadId = savedInstanceState.getInt("selectLoadId");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        LogUtils.i("photo photo initViews");
        gson = new Gson();

        // Reads the caller's parameters. If the intent has no extras, these fields keep their
        // current values, so the option ids stay 0 rather than -1.
        Bundle b = getIntent().getExtras();
        if(null != b) {
            selectDischargId = b.getInt("dischargId",-1);
            selectColorId = b.getInt("colorId",-1);
            selectLoadId = b.getInt("loadId",-1);

            strServiceId = b.getString("serviceId");
            servicePrice = b.getFloat("servicePrice");

            prepage = b.getInt("prepage");
            strFormPage = b.getString("fromPage");
        }


        //底部提示
        tv_tip.setText(Html.fromHtml("1.请<b>从保护皮中取出</b>行驶证<b>正页和副页</b>拍摄。<br />2.请手持行驶证<b>正对摄像头拍摄</b>，<b>避免反光</b>造成的字迹模糊或无法识别。"));

        //补全车辆信息
        if(prepage == 0) {
            tv_all_title.setText("补全车辆信息");
            if(!TextUtils.isEmpty(strFormPage)) {
                if(strFormPage.equals("truck")) {
                    tv_all_title.setText("车辆信息");
                }
            }
        } else if(prepage == 1) {
            tv_all_title.setText("补全车辆信息");
        } else if(prepage == 2) {
            tv_all_title.setText("补全车辆信息");
        } else if(prepage == 3) {
            tv_all_title.setText("补全车辆信息");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("photo photo onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("photo photo onNewIntent");
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // Starts a chain of requests: the prefix request always goes on to load the saved vehicle
        // record, whether it succeeds or fails.
        getVehicleChepaiPreInfo();
    }

    @OnClick(R.id.img_attachment1)
    public void clickImgAttachment1() {
        // The slot must be recorded before the picker opens, because onActivityResult does not say
        // which slot the image is for.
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
        // A cancelled picker returns null data and is ignored. Only the first selected path is
        // used; if there are several, the rest are dropped.
        if (null != data) {
            if (requestCode == Constant.REQUEST_CODE_CHOOSE) {
                List<String> pathResult = Matisse.obtainPathResult(data);
                if (null == pathResult || pathResult.isEmpty()) {
                    return;
                }
                String realPath = pathResult.get(0);
                openLuban(realPath);
            }
        }
    }

    private void openLuban(String realPath) {
        // The slot index is copied into a final local so the compression callback uses the slot
        // chosen when compression started, not the one current when it finishes.
        final int picIndex = currentPictureIndex;

        MatisseUtil.luban(this, realPath, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // If the callback arrives after the view is gone, it returns without uploading.
                if(img_attachment1 == null) {
                    return;
                }
                // For example, with picIndex 2 the compressed file is shown in the back-page view,
                // its placeholder background is removed, and it is then uploaded with card_type
                // BACK.
                if(picIndex == 1) {
                    Glide.with(VehicleInfoUpdateActivity.this).load(file).into(img_attachment1);
                    img_attachment1.setVisibility(View.VISIBLE);
                    img_attachment1.setBackground(null);
                } else if(picIndex == 2) {
                    Glide.with(VehicleInfoUpdateActivity.this).load(file).into(img_attachment2);
                    img_attachment2.setVisibility(View.VISIBLE);
                    img_attachment2.setBackground(null);
                }
                // Uploads for OCR whatever the slot. The slot was taken when compression started,
                // so tapping the other slot during compression does not send the picture there.
                orcPostFile(file, picIndex);
            }

            @Override
            public void onError(Throwable e) {
                // A compression failure only shows a message. The slot keeps its previous image
                // and stored paths.
                ToastUtils.show("图片错误，请重试");
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtils.i("photo photo onSaveInstanceState");
        // These keys must match the ones read in onCreate. A field added here without being read
        // back there is lost when the activity is recreated.
        outState.putString("backSidePhotoUrl", backSidePhotoUrl);
        outState.putString("backSidePhotoUrl_full", backSidePhotoUrl_full);
        outState.putString("frontSidePhotoUrl", frontSidePhotoUrl);
        outState.putString("frontSidePhotoUrl_full", frontSidePhotoUrl_full);
        outState.putString("ocrRawJson", ocrRawJson);
        outState.putString("strCarChejiahao", strCarChejiahao);
        outState.putString("strCarChePaihao", strCarChePaihao);
        outState.putString("strProvinceCode", strProvinceCode);
        outState.putString("strProvinceName", strProvinceName);
        outState.putString("strCarFadongjihao", strCarFadongjihao);
        outState.putString("vheId", vheId);

        outState.putInt("currentPictureIndex", currentPictureIndex);
        outState.putInt("prepage", prepage);
        outState.putString("strFormPage", strFormPage);

        outState.putString("strServiceId", strServiceId);
        outState.putFloat("servicePrice", servicePrice);
        outState.putInt("selectDischargId", selectDischargId);
        outState.putInt("selectColorId", selectColorId);
        outState.putInt("selectLoadId", selectLoadId);
        super.onSaveInstanceState(outState);
    }

    public void orcPostFile(File file, final int picIndex) {
        LogUtils.i("photo photo selectImgAndSet 11 picIndex = " + picIndex);
        // Made non-cancelable so the user cannot leave the dialog while the upload runs. Each
        // callback dismisses it.
        final Dialog progressLoading = createRequestLoading(this);
        progressLoading.setCancelable(false);
        // 封装图片、model 、img_file、 type(身份证or驾驶证FRONT or BACK) 参数给服务器
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // The file is sent as the request body. Its name goes in img_file, and card_type tells the
        // server which page of the licence it is.
        paramsMap.put("img_file", file.getName());
        paramsMap.put("model", "vehicle");

        //ocr扫描上传图片，用于识别
        if (picIndex == 1) {
            paramsMap.put("card_type", "FRONT");
        } else if (picIndex == 2) {
            paramsMap.put("card_type", "BACK");
        }
        paramsMap.put("ocr_type", userVehicleInfoType);

        HttpResponse<OcrscanDrivingResult> httpResponse = new HttpResponse<OcrscanDrivingResult>(OcrscanDrivingResult.class) {
            @Override
            public void onSuccess(OcrscanDrivingResult ocrscanDrivingResult) {
                // A full success needs a non-null result object. Only the front page (index 1)
                // gives recognised fields, and a back-page success only stores the image paths.
                if (ocrscanDrivingResult != null && ocrscanDrivingResult.success() && ocrscanDrivingResult.getResult() != null) {
                    if (picIndex == 1) {
                        frontSidePhotoUrl = ocrscanDrivingResult.getResult().getPath();
                        frontSidePhotoUrl_full = ocrscanDrivingResult.getResult().getFullpath();

                        LogUtils.i("photo photo selectImgAndSet 12");
                        // Clears any earlier front-side error so the validation message in
                        // onClickSave no longer mentions it.
                        errorTip = "";
                        ocrRawJson = gson.toJson(ocrscanDrivingResult.getResult());
                        // Any exception while reading the recognised fields, for example a missing
                        // cert object, is logged and skipped. The photo paths set above are kept,
                        // and fields already assigned in this block stay set.
                        try {
                            strCarChejiahao = ocrscanDrivingResult.getResult().getCert().getVin();
                            strCarChePaihao = ocrscanDrivingResult.getResult().getCert().getPlate_number();
                            strProvinceCode = ocrscanDrivingResult.getResult().getCert().getProvince_code();
                            strProvinceName = ocrscanDrivingResult.getResult().getCert().getProvince_abbr();
                            String engineNumber = ocrscanDrivingResult.getResult().getCert().getEngine_number();
                            // Dashes are removed from the engine number, so "AB-12-34" becomes
                            // "AB1234". A missing number becomes an empty string, which makes
                            // onClickSave reject the submit.
                            strCarFadongjihao = engineNumber == null ? "" : engineNumber.replace("-", "");
                            vheId = ocrscanDrivingResult.getResult().getCert().getVin();//车辆ID == 车架号
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else if (picIndex == 2) {
                        LogUtils.i("photo photo selectImgAndSet 14");
                        backSidePhotoUrl = ocrscanDrivingResult.getResult().getPath();
                        backSidePhotoUrl_full = ocrscanDrivingResult.getResult().getFullpath();
                    }
                } else {
                    // If recognition fails but the server still returns a result, its stored photo
                    // paths are kept, so the image counts as uploaded. Without a result, the
                    // slot's paths are cleared.
                    if (picIndex == 1) {
                        if(ocrscanDrivingResult != null && ocrscanDrivingResult.getResult() != null)  {
                            LogUtils.i("photo photo selectImgAndSet 16");
                            frontSidePhotoUrl = ocrscanDrivingResult.getResult().getPath();
                            frontSidePhotoUrl_full = ocrscanDrivingResult.getResult().getFullpath();
                        } else {
                            LogUtils.i("photo photo selectImgAndSet 17");
                            frontSidePhotoUrl = "";
                            frontSidePhotoUrl_full = "";
                        }
                        // Only front-side failures set errorTip. A back-side failure leaves the
                        // previous message in place and shows no toast.
                        if(ocrscanDrivingResult != null) {
                            ToastUtils.show(ocrscanDrivingResult.getMessage());
                            errorTip = ocrscanDrivingResult.getMessage();
                        }

                    } else if (picIndex == 2) {
                        if(ocrscanDrivingResult != null && ocrscanDrivingResult.getResult() != null)  {
                            LogUtils.i("photo photo selectImgAndSet 18");
                            backSidePhotoUrl = ocrscanDrivingResult.getResult().getPath();
                            backSidePhotoUrl_full = ocrscanDrivingResult.getResult().getFullpath();
                        } else {
                            LogUtils.i("photo photo selectImgAndSet 19");
                            backSidePhotoUrl = "";
                            backSidePhotoUrl_full = "";
                        }
                    }
                }

                setSaveEnable();

                // The dialog is shown after the request is issued, so it is only dismissed here if
                // it is actually showing.
                if (progressLoading != null && progressLoading.isShowing()) {
                    progressLoading.dismiss();
                }
            }
            @Override
            public void onError(String msg) {
                if (progressLoading != null && progressLoading.isShowing()) {
                    progressLoading.dismiss();
                }
                // A transport error resets the slot completely. The paths are cleared and the view
                // goes back to its placeholder drawable, so the user must pick the image again.
                if (picIndex == 1) {
                    LogUtils.i("photo photo selectImgAndSet 20");
                    frontSidePhotoUrl = "";
                    frontSidePhotoUrl_full = "";
                    img_attachment1.setImageBitmap(null);
                    img_attachment1.setBackground(getResources().getDrawable(R.mipmap.xinshizhengzhengmian));
                } else if (picIndex == 2) {
                    LogUtils.i("photo photo selectImgAndSet 21");
                    backSidePhotoUrl = "";
                    backSidePhotoUrl_full = "";
                    img_attachment2.setImageBitmap(null);
                    img_attachment2.setBackground(getResources().getDrawable(R.mipmap.xinshizhengbeimian));
                }
                ToastUtils.show(msg);
            }
        };
        // 上传图片
        netWorkUtil.postFile(AppConstant.BASE_URL + AppConstant.POST_OCRSCAN, paramsMap, httpResponse, null, file);
        //显示对话框
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @OnClick(R.id.txt_next_step)
    public void onClickSave() {
        // Plate, VIN and engine number must be non-empty, and both photos must have a server path.
        // These can come from OCR, the saved vehicle record or restored state.
        if(TextUtils.isEmpty(strCarChePaihao) || TextUtils.isEmpty(strCarChejiahao)
                || TextUtils.isEmpty(strCarFadongjihao) || frontSidePhotoUrl == null || frontSidePhotoUrl.isEmpty()
                || backSidePhotoUrl == null || backSidePhotoUrl.isEmpty()) {
            LogUtils.i("请检查信息填写1：\n" +
                    "省=" + strProvinceCode + "\n" +
                    "车牌号=" + strCarChePaihao + "\n" +
                    "车架号=" + strCarChejiahao + "\n" +
                    "发动机号=" + strCarFadongjihao + "\n" +
                    "正面=" + frontSidePhotoUrl + "\n" +
                    "反面=" + backSidePhotoUrl
            );
            // errorTip holds the last front-side OCR error message, or an empty string, so the
            // toast may show only the request to upload again.
            ToastUtils.show(errorTip + "\n请重新上传。");
            return;
        }

        postCertInfoToServer(strCarChePaihao, strCarChejiahao, strCarFadongjihao,
                frontSidePhotoUrl,backSidePhotoUrl, userVehicleInfoType, strProvinceCode, strProvinceName);
    }

    /**
     * 提交车辆认证信息(处理提交事件，成功后查看应该跳转到对应认证页面)
     *
     * @param plate_number  车牌号
     * @param vin           车架号
     * @param engine_number 发动机号
     * @param frontside     车辆图片1
     * @param backside      车辆图片2
     * @param type          认证类型
     */
    public void postCertInfoToServer(String plate_number, String vin,
                                     String engine_number, String frontside, String backside, String type, String province_code, String province_abbr) {

        // The map is final because onMatchVehicle re-sends this same map for prepage 5 and 7.
        final HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("frontside", frontside);
        paramsMap.put("backside", backside);
        paramsMap.put("type", type);
        paramsMap.put("plate_number", plate_number);
        paramsMap.put("vin", vin);
        paramsMap.put("engine_number", engine_number);
        paramsMap.put("province_code", province_code);
        paramsMap.put("province_abbr", province_abbr);
        paramsMap.put("raw_info", ocrRawJson);

        // The three option ids are only attached when prepage is 1, 2 or 5. For 1 and 2, submit
        // then navigates straight on; for 5, the same ids also go to the match request.
        if (prepage == 1 || prepage == 2 || prepage == 5) {
            paramsMap.put("effluent_standard_id", String.valueOf(selectDischargId));
            paramsMap.put("plate_color_id", String.valueOf(selectColorId));
            paramsMap.put("payload_id", String.valueOf(selectLoadId));
        }

        final Dialog progressLoading = createRequestLoading(VehicleInfoUpdateActivity.this);
        HttpResponse<PostVehicleInfoToServerResult> httpResponse = new HttpResponse<PostVehicleInfoToServerResult>(PostVehicleInfoToServerResult.class) {
            @Override
            public void onSuccess(PostVehicleInfoToServerResult postVehicleInfoToServerResult) {
                // A code of 0 means success, and checkPrePage then decides where to go next. Any
                // other code shows the server message and stays on this screen.
                if (postVehicleInfoToServerResult != null && postVehicleInfoToServerResult.getCode() == 0) {
                    //成功执行
                    checkPrePage(postVehicleInfoToServerResult);

                } else if(postVehicleInfoToServerResult != null) {
                    ToastUtils.show(postVehicleInfoToServerResult.getMessage());
                } else {
                    ToastUtils.show("提交请求失败");
                }
                // Dismissed after checkPrePage. For prepage 5 or 7 the dialog closes while the
                // match request is still pending.
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            private void checkPrePage(PostVehicleInfoToServerResult postVehicleInfoToServerResult) {
                switch (prepage) {
                    case 0:
                        if(!TextUtils.isEmpty(strFormPage)) {
                            if(strFormPage.equals("truck")) {
                                // The returned vehicle id is added to the contract page URL. For
                                // prepage 0 the screen always finishes, even if no page was
                                // opened.
                                startActivity(ZtWebViewActivity.newIntent(VehicleInfoUpdateActivity.this, AppConstant.H5_TOTAL_URL + "/tuoguan5g/contractAppendix?vehicle_id=" + postVehicleInfoToServerResult.getResult().getVehicle_id()));
                            }
                        }
                        finish();
                        break;
                    case 1:
                        startActivity(new Intent(VehicleInfoUpdateActivity.this, MainActivity.class));
                        finish();
                        break;
                    case 2:
                        startActivity(new Intent(VehicleInfoUpdateActivity.this, VehicleInfoAddCompleteActivity.class));
                        finish();
                        break;
                    case 3:
                        // Prepage 3 opens the vehicle chooser with the service id and price but
                        // does not finish, so this screen stays in the back stack.
                        startActivity(ChooseVehicleInfoActivity.newIntent(VehicleInfoUpdateActivity.this, 0, strServiceId, servicePrice, postVehicleInfoToServerResult.getResult().getVehicle_id()));
                        break;
                    case 4:
                        startActivity(new Intent(VehicleInfoUpdateActivity.this, VehicleForOilCardActivity.class));
                        finish();
                        break;
                    case 5:
                    case 7:
                        // Prepage 5 and 7 do not navigate yet. They post the same parameters to
                        // the match endpoint, and that response decides the next screen.
                        onMatchVehicle(paramsMap);
                        break;
                    case 6:
                        startActivity(new Intent(VehicleInfoUpdateActivity.this, UploadIdentifyHandActivity.class));
                        finish();
                        break;//个人中心上传手持照
                    default:
                        finish();
                        break;
                }
            }

            @Override
            public void onError(String msg) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                ToastUtils.show(msg);
            }
        };
        LogUtils.i("postCertInfoToServer: " + paramsMap);
        // Saving goes as a POST to /users/vehicle, the same path getVehicleLicenseInfo reads with
        // a GET.
        postRequestData(AppConstant.BASE_URL + "/users/vehicle", paramsMap, httpResponse, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /**
     * A successful match opens the team-confirmation screen (prepage 5) or the agreement web page
     * (prepage 7) and then finishes. A failed match shows a message and keeps the screen open so
     * the user can submit again.
     */
    private void onMatchVehicle(HashMap<String, String> paramsMap) {
        postRequestData(AppConstant.BASE_URL + AppConstant.POST_MATCH_VEHICLE, paramsMap, new HttpResponse<VehicleMatchResult>(VehicleMatchResult.class) {
            @Override
            public void onSuccess(VehicleMatchResult vehicleMatchResult) {
                if (vehicleMatchResult != null && vehicleMatchResult.success()) {
                    if (prepage == 5) {
                        // The match flag and vehicle id from the response are passed to the
                        // confirmation screen.
                        startActivity(TruckTeamConfirmInfoActivity.newIntent(VehicleInfoUpdateActivity.this, vehicleMatchResult.getResult().isMatch(), vehicleMatchResult.getResult().getVehicle_id()));
                    } else if (prepage == 7){
                        startActivity(ZtWebViewActivity.newIntent(VehicleInfoUpdateActivity.this, AppConstant.H5_TOTAL_URL + "/agreement/cars2?vehicle_id=" + vehicleMatchResult.getResult().getVehicle_id()));
                    }
                    finish();
                } else if (vehicleMatchResult != null){
                    ToastUtils.show(vehicleMatchResult.getMessage());
                } else {
                    ToastUtils.show(R.string.error_tip);
                }
            }

            @Override
            public void onError(String s) {
                ToastUtils.show(s);
            }
        }, true);
    }

    private void setSaveEnable(){
    }

    /**
     * 获取车辆车排前缀
     */
    private void getVehicleChepaiPreInfo() {

        HttpResponse<VehicleChepaiPreResult> vehicleChepaiPreResultHttpResponse = new HttpResponse<VehicleChepaiPreResult>(VehicleChepaiPreResult.class) {
            @Override
            public void onSuccess(VehicleChepaiPreResult vehicleChepaiPreResult) {
                // The map's keys are sorted, so the default province comes from the first non-null
                // entry in key order. For example, with keys "a" and "b" where "a" maps to null,
                // the entry for "b" is used.
                if (vehicleChepaiPreResult.getCode() == 0 && vehicleChepaiPreResult.getResult() != null) {
                    mapChepaiPre = vehicleChepaiPreResult.getResult();
                    if(mapChepaiPre == null) {
                        return;
                    }
                    VehicleChepaiPreResult.VehicleChepaiPreBean vehicleChepaiPreBean = null;
                    for(String key : mapChepaiPre.keySet()) {
                        vehicleChepaiPreBean = mapChepaiPre.get(key);
                        if(vehicleChepaiPreBean != null) {
                            break;
                        }
                    }
                    if(vehicleChepaiPreBean != null) {
                        strProvinceCode = vehicleChepaiPreBean.getProvince_code();
                        strProvinceName = vehicleChepaiPreBean.getProvince_abbr();
                    }

                }
                // The vehicle on record is loaded after the default prefix, so its province wins.
                getVehicleLicenseInfo();
            }
            @Override
            public void onError(String msg) {
                getVehicleLicenseInfo();
            }
        };
        getRequestData(AppConstant.BASE_URL + "/regions/province_abbr", vehicleChepaiPreResultHttpResponse, true);
    }

    /**
     * 获取车辆[行驶证]信息
     */
    private void getVehicleLicenseInfo() {
        // This is the second request in the chain started by initRequest. Its dialog is shown
        // after the request is issued and is dismissed on both success and error.
        final Dialog progressLoading = createRequestLoading(this);
        HttpResponse<GetVehicleInfoFromServerResult> vehicleLicenseResultHttpResponse = new HttpResponse<GetVehicleInfoFromServerResult>(GetVehicleInfoFromServerResult.class) {
            @Override
            public void onSuccess(GetVehicleInfoFromServerResult getVehicleInfoFromServerResult) {
                if (getVehicleInfoFromServerResult.getCode() == 0 && getVehicleInfoFromServerResult.getResult() != null) {
                    GetVehicleInfoFromServerResult.GetVehicleInfoFromServerBean vehicleLicense = getVehicleInfoFromServerResult.getResult();
                    // A photo only counts if the display URL is non-empty. The stored path is then
                    // taken from the matching *path field, and that path is what submit sends.
                    if (vehicleLicense.getFrontside() != null && !vehicleLicense.getFrontside().isEmpty()) {
                        frontSidePhotoUrl = vehicleLicense.getFrontsidepath();
                        Glide.with(VehicleInfoUpdateActivity.this).load(vehicleLicense.getFrontside()).into(img_attachment1);
                        img_attachment1.setBackground(null);
                    }
                    if (vehicleLicense.getBackside() != null && !vehicleLicense.getBackside().isEmpty()) {
                        backSidePhotoUrl = vehicleLicense.getBacksidepath();
                        Glide.with(VehicleInfoUpdateActivity.this).load(vehicleLicense.getBackside()).into(img_attachment2);
                        img_attachment2.setBackground(null);
                    }
                    // These fields are overwritten even when the record leaves them null, so a
                    // photo taken before this response arrives can have its OCR values replaced.
                    strCarChePaihao = vehicleLicense.getPlate_number();
                    strCarChejiahao = vehicleLicense.getVin();
                    strCarFadongjihao = vehicleLicense.getEngine_number();

                    strProvinceName = vehicleLicense.getProvince_abbr();
                    strProvinceCode = vehicleLicense.getProvince_code();
                    // Here the vehicle id comes from the record id, not from the VIN as in the OCR
                    // branch.
                    vheId = vehicleLicense.getId();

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
        getRequestData(AppConstant.BASE_URL + "/users/vehicle", vehicleLicenseResultHttpResponse, true);
        //显示对话框
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /**
     * Holds the message shown in the save-validation toast. It is set when front-side OCR fails
     * and cleared when it succeeds.
     */
    private String errorTip = "";

    /**
     * Going back just finishes the screen. Nothing is submitted or saved to the server.
     */
    @OnClick(R.id.img_back)
    public void clicback() {
        finish();
    }

}
