/*
 * Collects a vehicle licence record: a front and a back photo, a plate number and a province
 * abbreviation, then submits it to the server. On open it reads launch extras, may load the saved
 * record from /users/vehicle, and fetches the province list for the picker. The saved audit status
 * decides which controls stay editable. A photo tap opens the picker; the chosen image is
 * compressed, previewed and uploaded, and the returned path is kept per side. Save checks the
 * fields and posts them, or moves straight on when nothing differs from the loaded values. It then
 * finishes or opens the identity card screen, depending on prepage.
 */
package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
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
import cn.obtelin.common.util.A2bigA;
import cn.obtelin.common.util.MatisseUtil;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.uservehicleinfo.activity.InfoFrontActivity;
import cn.obtelin.uservehicleinfo.model.GetVehicleInfoFromServerResult;
import cn.obtelin.uservehicleinfo.model.OcrscanDrivingResult;
import cn.obtelin.uservehicleinfo.model.PostVehicleInfoToServerResult;
import cn.obtelin.uservehicleinfo.model.UploadPhotoResult;
import cn.obtelin.uservehicleinfo.model.VehicleChepaiPreResult;
import cn.obtelin.uservehicleinfo.view.ChepaiPreDialog;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import top.zibin.luban.OnCompressListener;

public class MineVehicleLicenseInfoActivity extends BaseActivityX {
    /**
     * Value 1 routes a photo to img_attachment1 and frontSidePhotoUrl, and value 2 routes it to
     * img_attachment2 and backSidePhotoUrl; any other value previews and stores nothing.
     */
    private int currentPictureIndex;
    private String ordernum;
    /**
     * Read from the launch extras and passed unchanged to MineIdentityCardInfoActivity when the
     * flow continues.
     */
    private String strReaudit;

    /**
     * Also passed unchanged to MineIdentityCardInfoActivity under the "cardType" key.
     */
    private String strCardType;

    @BindView(R.id.iv_back_page)
    ImageView iv_back_page;
    @BindView(R.id.edit_input_chepaihao_pre)
    TextView edit_input_chepaihao_pre;


    @BindView(R.id.tv_save)
    TextView tv_save;

    @BindView(R.id.img_attachment1)
    ImageView img_attachment1;

    @BindView(R.id.img_attachment2)
    ImageView img_attachment2;

    @BindView(R.id.txt_rewrite_info)
    TextView txt_rewrite_info;

    @BindView(R.id.edit_input_chepaihao)
    EditText edit_input_chepaihao;

    @BindView(R.id.txt_change_message)
    TextView txt_change_message;

    @BindView(R.id.txt_next_step)
    TextView txt_next_step;

    @BindView(R.id.txt_progress_numx)
    TextView txt_progress_numx;

    @BindView(R.id.txt_progress_total_num)
    TextView txt_progress_total_num;

    @BindView(R.id.examination_style)
    ImageView examination_style;

    @BindView(R.id.tv_all_title)
    TextView tv_all_title;

    /**
     * Server paths for the two photo sides; clicktv_save refuses to submit unless both are
     * non-empty.
     */
    private String frontSidePhotoUrl;
    private String backSidePhotoUrl;
    /**
     * Stays null until a province fetch succeeds with code 0; the picker cannot be built while it
     * is null.
     */
    private SortedMap<String, VehicleChepaiPreResult.VehicleChepaiPreBean> mapChepaiPre;
    /**
     * Built on the first picker tap and reused, so it keeps the map it was given at that time.
     */
    private ChepaiPreDialog mChepaiPreDialog;
    /**
     * strProvinceCode and strProvinceName hold the province loaded from the server and are the
     * baseline for the change check in clicktv_save; the temstr pair holds the current selection.
     */
    private String strProvinceCode;
    private String strProvinceName;
    /**
     * Plate number as loaded; clicktv_save compares the trimmed input against it to decide whether
     * a post is needed.
     */
    private String strCarChepaihao;
    private String strCarChejiahao;
    private String strCarFadongjihao;
    /**
     * When true, save posts without the change check; onPause sets it back to false.
     */
    private boolean needUploadPic;
    private OcrscanDrivingResult.OcrscanResult ocrscanResult;
    private String ocrRawJson;
    private String userVehicleInfoType = "DRIVING_LICENCE";
    /**
     * These defaults are the selection until the picker or a server load replaces them, and they
     * are what gets posted as province_code and province_abbr.
     */
    private String temstrProvinceName = "京";
    private String temstrProvinceCode = "100001";
    Gson gson;
    /**
     * Taken from the extras and 0 when absent. With 1 the progress counter is hidden and a
     * finished save closes the screen; with 2 the save button becomes a next-step button that
     * opens the identity card screen.
     */
    private int prepage;


    @Override
    protected void setLayout() {
        setContentView(R.layout.mine_vehicle_license_layout);
    }

    @Override
    protected void initViews() {
        gson = new Gson();
        tv_all_title.setText("爱车信息");
        tv_save.setVisibility(View.VISIBLE);

        // Missing extras leave prepage at 0 and the string fields null.
        Bundle bundle1 = this.getIntent().getExtras();
        if (bundle1 != null) {
           prepage = bundle1.getInt("prepage");
           ordernum = bundle1.getString("ordernum");
           strCardType = bundle1.getString("cardType");
           strReaudit = bundle1.getString("reaudit");
        }
        if(prepage == 1){
            txt_progress_numx.setVisibility(View.INVISIBLE);
            txt_progress_total_num.setVisibility(View.INVISIBLE);
            txt_next_step.setText("请补全车辆信息");
        }
        // Modes 1 and 2 always load the saved record. Any other mode loads it only when the static
        // InfoFrontActivity.infoUpdateType is "1"; "0" or null leaves the form blank.
        if (prepage == 1 || prepage==2 ) {
            getVehicleLicenseInfo();
        }else {

            if(InfoFrontActivity.infoUpdateType!=null && InfoFrontActivity.infoUpdateType.equals("1")){
                getVehicleLicenseInfo();
            }
            else if(InfoFrontActivity.infoUpdateType!=null && InfoFrontActivity.infoUpdateType.equals("0")){
            }
        }

        // The province list is fetched when the screen opens. If it has not arrived when the picker
        // is opened, it is requested again and the picker is not built yet.
        getVehicleChepaiPreInfo();
        // Restricts plate input through InputTextWatcher; the province view gets a watcher with no
        // logic.
        edit_input_chepaihao.addTextChangedListener( new InputTextWatcher());
        edit_input_chepaihao_pre.addTextChangedListener(new InputNameTextWatcher());
        // Resetting the form also clears the loaded province baseline, so the next save always
        // posts.
        txt_rewrite_info.setOnClickListener(view->{
            cleanAllModule();
        });
    }

    @OnClick(R.id.iv_back_page)
    public void clickiv_back_page(){
        finish();
    }
    @Override
    protected void initRequest() {
        // requestSendFile posts through netWorkUtil, so this must have run before any photo
        // upload.
        netWorkUtil = NetWorkUtil.getInstance();
    }

    /**
     * currentPictureIndex records which side was tapped. It is taken when compression starts to
     * decide which image and URL to fill.
     */
    @OnClick(R.id.img_attachment1)
    public void clickImgAttachment1() {
        // The picker result comes back through onActivityResult.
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
        // A null intent, as on a cancelled pick, does nothing; with several selected paths only
        // the first is used.
        if (data != null) {
            if (requestCode == Constant.REQUEST_CODE_CHOOSE) {
                List<String> mSelected = Matisse.obtainPathResult(data);//图库路径
                if (mSelected != null && !mSelected.isEmpty()) {
                    openLuban(mSelected.get(0));
                }
            }
        }
    }

    /**
     * 鲁班压缩
     *
     * @param imgPath
     */
    private void openLuban(String imgPath) {
        // Copied now so a tap on the other side during compression cannot redirect where this file
        // ends up.
        final int picIndex = currentPictureIndex;
        MatisseUtil.luban(MineVehicleLicenseInfoActivity.this, imgPath, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // Guards against the bound views having been cleared before compression finishes.
                if (img_attachment1 == null) {
                    return;
                }
                if (picIndex == 1) {
                    Glide.with(MineVehicleLicenseInfoActivity.this).load(file).into(img_attachment1);
                    img_attachment1.setVisibility(View.VISIBLE);
                    img_attachment1.setBackground(null);
                } else if (picIndex == 2) {
                    Glide.with(MineVehicleLicenseInfoActivity.this).load(file).into(img_attachment2);
                    img_attachment2.setVisibility(View.VISIBLE);
                    img_attachment2.setBackground(null);
                }
                // Uploading starts right after the preview, so the preview shows before the server
                // has accepted the image.
                requestSendFile(file, "cert", picIndex);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show("图片错误，请重试");
            }
        });
    }

    public void requestSendFile(File imgfile, String Imgtype, int index) {
        // The loading dialog is shown after the request is issued and dismissed in both callbacks.
        Dialog mImgDialog = createRequestLoading(this);
        HttpResponse<UploadPhotoResult> httpResponse = new HttpResponse<UploadPhotoResult>(UploadPhotoResult.class) {

            @Override
            public void onError(String message) {
                ToastUtils.show("图片设置失败，请重新选择图片");
                if (mImgDialog != null) {
                    mImgDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(final UploadPhotoResult result) {
                // The URL is stored only on code 0 with a result. On failure an error is shown and
                // that side is reset, so the photo has to be chosen again.
                if (result.getCode() == 0 && result.getResult() != null) {
                    if (index == 1) {
                        frontSidePhotoUrl = result.getResult().getPath();
                    } else if (index == 2) {
                        backSidePhotoUrl = result.getResult().getPath();
                    }
                } else {
                    ToastUtils.show("图片设置失败，请重新选择图片");
                    if (index == 1) {
                        frontSidePhotoUrl = null;
                        if (img_attachment1 != null) {
                            img_attachment1.setImageResource(R.mipmap.xinshizhengzhengmian);
                        }
                    } else if (index == 2) {
                        backSidePhotoUrl = null;
                        if (img_attachment2 != null) {
                            img_attachment2.setImageResource(R.mipmap.xinshizhengbeimian);
                        }
                    }
                }
                // The compressed copy is removed after any server reply, and a media scan is
                // requested for its path so the gallery index drops it.
                File file = imgfile;
                if (file != null && file.exists()) {
                    file.delete();
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imgfile.getAbsolutePath())));
                }
                if (mImgDialog != null) {
                    mImgDialog.dismiss();
                }
            }
        };
        Map<String, String> map = new HashMap<>();
        map.put("img_file", imgfile.getName());
        String url = AppConstant.BASE_URL + "/utils/imgupload";
        // The file goes as the request body; the upload path is read back in onSuccess.
        netWorkUtil.postFile(url, null, httpResponse, null, imgfile);
        if (mImgDialog != null) {
            mImgDialog.show();
        }
    }

    /**
     * 根据不同的审核状态，组件的显示有些区别
     */
    private void setModuleShowAccordingToStyle(String style) {
        // A null, empty or UNFILLED status keeps the form editable only while no front photo path
        // is loaded; with a loaded front photo it shows the not-passed badge and the rewrite
        // option. YES, NO and NONE lock the form with the passed badge, the not-passed badge plus
        // rewrite, or no badge. Any other status changes nothing.
        if (style == null || style.isEmpty() || (style.equalsIgnoreCase("UNFILLED"))) {

            if (TextUtils.isEmpty(frontSidePhotoUrl)) {
                img_attachment1.setEnabled(true);
                img_attachment2.setEnabled(true);
                tv_save.setVisibility(View.VISIBLE);
                edit_input_chepaihao_pre.setEnabled(true);
                examination_style.setVisibility(View.GONE);
                txt_rewrite_info.setVisibility(View.GONE);
                edit_input_chepaihao.setEnabled(true);
                edit_input_chepaihao_pre.setVisibility(View.VISIBLE);
                // Editing allows at most 6 characters; clicktv_save also needs at least 6, so an
                // editable plate must be exactly 6.
                InputFilter[] filters = {new InputFilter.LengthFilter(6)};
                edit_input_chepaihao.setFilters(filters);
            } else {
                img_attachment1.setEnabled(false);
                img_attachment2.setEnabled(false);
                tv_save.setVisibility(View.INVISIBLE);
                edit_input_chepaihao_pre.setEnabled(false);
                examination_style.setVisibility(View.VISIBLE);
                examination_style.setImageDrawable(getResources().getDrawable(R.mipmap.examination_no_passed));
                txt_rewrite_info.setVisibility(View.VISIBLE);
                edit_input_chepaihao.setEnabled(false);
                edit_input_chepaihao_pre.setVisibility(View.GONE);
                // The text is set again after the cap is raised to 8 so it passes through the new
                // filter; a loaded 7-character plate, for example, stays whole.
                String strcar = edit_input_chepaihao.getText().toString().trim();
                InputFilter[] filters = {new InputFilter.LengthFilter(8)};
                edit_input_chepaihao.setFilters(filters);
                edit_input_chepaihao.setText(strcar);
            }
        } else if (style.equalsIgnoreCase("YES")) {
            img_attachment1.setEnabled(false);
            img_attachment2.setEnabled(false);
            tv_save.setVisibility(View.INVISIBLE);
            edit_input_chepaihao_pre.setEnabled(false);
            examination_style.setVisibility(View.VISIBLE);
            examination_style.setImageDrawable(getResources().getDrawable(R.mipmap.examination_passed));
            txt_rewrite_info.setVisibility(View.GONE);
            edit_input_chepaihao.setEnabled(false);
            edit_input_chepaihao_pre.setVisibility(View.GONE);
            String strcar = edit_input_chepaihao.getText().toString().trim();
            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
            edit_input_chepaihao.setFilters(filters);
            edit_input_chepaihao.setText(strcar);

        } else if (style.equalsIgnoreCase("NO")) {
            img_attachment1.setEnabled(false);
            img_attachment2.setEnabled(false);
            tv_save.setVisibility(View.INVISIBLE);
            edit_input_chepaihao_pre.setEnabled(false);
            examination_style.setVisibility(View.VISIBLE);
            examination_style.setImageDrawable(getResources().getDrawable(R.mipmap.examination_no_passed));
            txt_rewrite_info.setVisibility(View.VISIBLE);
            edit_input_chepaihao.setEnabled(false);
            edit_input_chepaihao_pre.setVisibility(View.GONE);
            String strcar = edit_input_chepaihao.getText().toString().trim();
            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
            edit_input_chepaihao.setFilters(filters);
            edit_input_chepaihao.setText(strcar);
        } else if (style.equalsIgnoreCase("NONE")) {
            img_attachment1.setEnabled(false);
            img_attachment2.setEnabled(false);
            tv_save.setVisibility(View.INVISIBLE);
            edit_input_chepaihao_pre.setEnabled(false);
            examination_style.setVisibility(View.GONE);
            txt_rewrite_info.setVisibility(View.GONE);
            edit_input_chepaihao.setEnabled(false);
            edit_input_chepaihao_pre.setVisibility(View.GONE);
            String strcar = edit_input_chepaihao.getText().toString().trim();
            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
            edit_input_chepaihao.setFilters(filters);
            edit_input_chepaihao.setText(strcar);
        }
    }

    /**
     * 重新填写后，清楚所有模块
     */
    private void cleanAllModule() {
        // Returns the screen to the blank editable state: placeholders shown, both paths cleared,
        // province back to the defaults, plate emptied and capped at 6 again.
        img_attachment1.setEnabled(true);
        img_attachment2.setEnabled(true);
        // The drawable is cleared first, then both photo views show their placeholder.
        img_attachment1.setImageDrawable(null);
        img_attachment2.setImageDrawable(null);
        img_attachment1.setImageResource(R.mipmap.xinshizhengzhengmian);
        img_attachment2.setImageResource(R.mipmap.xinshizhengbeimian);
        tv_save.setVisibility(View.VISIBLE);
        edit_input_chepaihao_pre.setEnabled(true);
        edit_input_chepaihao_pre.setVisibility(View.VISIBLE);

        examination_style.setVisibility(View.GONE);
        txt_rewrite_info.setVisibility(View.GONE);
        tv_save.setEnabled(true);
        frontSidePhotoUrl = null;
        backSidePhotoUrl = null;
        edit_input_chepaihao_pre.setText("京");
        edit_input_chepaihao.setText("");
        edit_input_chepaihao.setEnabled(true);

        temstrProvinceCode = null;
        // With the loaded code null and the selected code "100001", the third clause of the change
        // check in clicktv_save is true, so the next save posts.
        strProvinceCode = null;
        strProvinceName = null;
        temstrProvinceName = "京";
        temstrProvinceCode = "100001";

        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        edit_input_chepaihao.setFilters(filters);
    }

    @OnClick({R.id.tv_save})
    public void clicktv_save() {
        // A blank plate or a missing path on either side stops the save and shows the current
        // province codes, plate and both paths in a toast.
        if (edit_input_chepaihao.getText().toString().trim().isEmpty() || frontSidePhotoUrl==null || frontSidePhotoUrl.isEmpty() || backSidePhotoUrl==null || backSidePhotoUrl.isEmpty()) {
            ToastUtils.show("请检查信息填写1：\n"+"省="+strProvinceCode + "="+temstrProvinceCode + "\n"+"车牌号="+edit_input_chepaihao.getText().toString()+"\n正面="+frontSidePhotoUrl+"\n反面="+backSidePhotoUrl);
            return;
        }
        // The trimmed plate needs at least 6 characters, so "A1234" is rejected here.
        if (edit_input_chepaihao.getText().toString().trim().length() < 6) {
            ToastUtils.show("请检查车牌号是否填写完整！");
            return;
        }
        // A post is needed when the plate differs from the loaded one, the selected province code
        // differs from the loaded one, or nothing was loaded but a code is selected. Example:
        // loaded "A12345" with its code, nothing edited, so all clauses are false and the screen
        // moves on without a request.
        if (!needUploadPic) {
            if ((strCarChepaihao!=null && !strCarChepaihao.equals(edit_input_chepaihao.getText().toString().trim()))
                   || (strProvinceCode!=null && temstrProvinceCode!=null && !strProvinceCode.equals(temstrProvinceCode))||  (strProvinceCode==null && temstrProvinceCode!=null )) {
                postCertInfoToServer(edit_input_chepaihao.getText().toString().trim(), null, null,
                        frontSidePhotoUrl, backSidePhotoUrl, userVehicleInfoType, temstrProvinceCode, temstrProvinceName
                );
            }else{
                // With no change, mode 1 closes and mode 2 opens the identity card screen; any
                // other mode stays here.
                if(prepage==1){
                    finish();
                }else if (prepage==2){
                    Intent next = new Intent(MineVehicleLicenseInfoActivity.this, MineIdentityCardInfoActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("cardType", strCardType);
                    bundle1.putInt("prepage", 2);
                    bundle1.putString("reaudit", strReaudit);
                    next.putExtras(bundle1);
                    startActivity(next);
                }
            }

        } else {
            // With needUploadPic set, the current values are posted without comparing them to the
            // loaded ones.
            postCertInfoToServer(edit_input_chepaihao.getText().toString().trim(), null, null,
                    frontSidePhotoUrl, backSidePhotoUrl, userVehicleInfoType, temstrProvinceCode, temstrProvinceName
            );
        }
    }


    /**
     * Builds the form fields from the photo paths, type, plate and selected province and posts
     * them to /users/vehicle. Code 0 gives the same navigation as an unchanged save. Any other
     * code shows the server message, and a null result shows a generic failure. A transport error
     * only closes the dialog, leaving the screen as it was.
     */
    public void postCertInfoToServer(String plate_number, String vin, String engine_number,
                                     String frontside, String backside, String type,
                                     String province_code, String province_abbr) {
        String url = AppConstant.BASE_URL + "/users/vehicle";
        Map<String, String> map = new HashMap<>();
        map.put("frontside", frontside);
        map.put("backside", backside);
        map.put("type", type);
        map.put("plate_number", plate_number);
        map.put("province_code", province_code);
        map.put("province_abbr", province_abbr);
        Dialog mResultDialog = createRequestLoading(this);
        HttpResponse<PostVehicleInfoToServerResult> httpResponse = new HttpResponse<PostVehicleInfoToServerResult>(PostVehicleInfoToServerResult.class) {

            @Override
            public void onError(String message) {
                if (mResultDialog != null) {
                    mResultDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(final PostVehicleInfoToServerResult result) {
                if (result != null && result.getCode() == 0) {
                   if(prepage == 1){
                       finish();
                   }else if(prepage == 2){
                       Intent next = new Intent(MineVehicleLicenseInfoActivity.this, MineIdentityCardInfoActivity.class);
                       Bundle bundle1 = new Bundle();
                       bundle1.putString("cardType", strCardType);
                       bundle1.putInt("prepage", 2);
                       bundle1.putString("reaudit", strReaudit);
                       next.putExtras(bundle1);
                       startActivity(next);
                   }
                } else {
                    if(result==null){
                        ToastUtils.show("提交请求失败");
                    }else {
                        ToastUtils.show(result.getMessage());
                    }
                }
                if (mResultDialog != null) {
                    mResultDialog.dismiss();
                }
            }
        };
        // postRequestData is inherited; the dialog is shown after the call and closed in both
        // callbacks.
        postRequestData(url, map, httpResponse, true);
        if (mResultDialog != null) {
            mResultDialog.show();
        }
    }


    /**
     * Fetches the province map. A nonzero code leaves mapChepaiPre null, so the next picker tap
     * fetches it again; a transport error shows a toast.
     */
    private void getVehicleChepaiPreInfo() {
        HttpResponse<VehicleChepaiPreResult> httpResponse = new HttpResponse<VehicleChepaiPreResult>(VehicleChepaiPreResult.class) {
            @Override
            public void onError(String message) {
                ToastUtils.show("省份信息获取失败，请重试");
            }

            @Override
            public void onSuccess(final VehicleChepaiPreResult result) {
                if (result.getCode() == 0 && result.getResult() != null) {
                    mapChepaiPre = result.getResult();
                }
            }
        };
        String url = AppConstant.BASE_URL + "/regions/province_abbr";
        getRequestData(url, httpResponse, true);
    }

    /**
     * Loads the saved record, fills the photos, plate and province, sets the loaded baselines, and
     * then applies the audit status to the controls.
     */
    private void getVehicleLicenseInfo() {
        Dialog mResultDialog = createRequestLoading(this);
        HttpResponse<GetVehicleInfoFromServerResult> httpResponse = new HttpResponse<GetVehicleInfoFromServerResult>(GetVehicleInfoFromServerResult.class) {
            @Override
            public void onError(String message) {
                if (mResultDialog != null) {
                    mResultDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(GetVehicleInfoFromServerResult result) {
                if (result.getCode() == 0 && result.getResult() != null) {
                    GetVehicleInfoFromServerResult.GetVehicleInfoFromServerBean beanCar = result.getResult();

                    // The preview loads getFrontside(), but the value kept for resubmission is
                    // getFrontsidepath(); the same split holds for the back side.
                    if (beanCar.getFrontside() != null && !beanCar.getFrontside().isEmpty()) {
                        frontSidePhotoUrl = beanCar.getFrontsidepath();
                        Glide.with(MineVehicleLicenseInfoActivity.this).load(beanCar.getFrontside()).into(img_attachment1);
                        img_attachment1.setBackground(null);
                    }
                    if (beanCar.getBackside() != null&&!beanCar.getBackside().isEmpty()) {
                        backSidePhotoUrl = beanCar.getBacksidepath();
                        Glide.with(MineVehicleLicenseInfoActivity.this).load(beanCar.getBackside()).into(img_attachment2);
                        img_attachment2.setBackground(null);
                    }
                    // Setting the text runs InputTextWatcher on the loaded plate as well.
                    edit_input_chepaihao.setText(beanCar.getPlate_number());//车牌号码
                    strCarChepaihao = beanCar.getPlate_number();
                    strCarChejiahao = beanCar.getVin();
                    strCarFadongjihao = beanCar.getEngine_number();
                    // A missing abbreviation or code falls back to the same defaults as the
                    // selection, so an untouched save sees no province change. Example: an empty
                    // code from the server gives "100001" for both the loaded and the selected
                    // value.
                    strProvinceName = !TextUtils.isEmpty( beanCar.getProvince_abbr())?beanCar.getProvince_abbr():"京";
                    strProvinceCode = !TextUtils.isEmpty(beanCar.getProvince_code())?beanCar.getProvince_code():"100001";

                    edit_input_chepaihao_pre.setText(strProvinceName);//省份
                    temstrProvinceCode = !TextUtils.isEmpty( beanCar.getProvince_code())?beanCar.getProvince_code():"100001";
                    temstrProvinceName = strProvinceName;
                    // Runs after the fields are filled, because the UNFILLED branch reads
                    // frontSidePhotoUrl and the locked branches re-set the plate text.
                    setModuleShowAccordingToStyle(beanCar.getAudit_status());
                    // In mode 2 the save button is shown even when the status locks the form.
                    // Since nothing can then differ, the tap goes straight to the identity card
                    // screen.
                    if(prepage==2){
                        tv_save.setText("下一步");
                        tv_save.setVisibility(View.VISIBLE);
                    }
                }
                if (mResultDialog != null) {
                    mResultDialog.dismiss();
                }
            }
        };
        String url = AppConstant.BASE_URL + "/users/vehicle";
        getRequestData(url, httpResponse, true);
        if (mResultDialog != null) {
            mResultDialog.show();
        }
    }

    @OnClick({R.id.edit_input_chepaihao_pre})
    public void clickedit_input_chepaihao_pre() {
        // Without the province map this tap only starts a new fetch, and the user has to tap again
        // once it arrives.
        if (mapChepaiPre == null) {
            getVehicleChepaiPreInfo();
            return;
        }
        if (mChepaiPreDialog == null) {
            mChepaiPreDialog = new ChepaiPreDialog(MineVehicleLicenseInfoActivity.this, R.style.ActionSheet, mapChepaiPre);
            mChepaiPreDialog.setCancelable(true);
            mChepaiPreDialog.getWindow().setGravity(Gravity.BOTTOM);
            mChepaiPreDialog.setCanceledOnTouchOutside(true);
            //设置能够交互
            Window window = mChepaiPreDialog.getWindow();
            // FLAG_NOT_TOUCH_MODAL passes touches outside the sheet on to the activity, and the
            // dim is removed so the form stays fully visible.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            //设置大小
            WindowManager.LayoutParams layoutParams = mChepaiPreDialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width, 230dp tall, pinned to the bottom by the gravity set above.
            layoutParams.height = UIUtils.dp2Px(230);
            mChepaiPreDialog.getWindow().setAttributes(layoutParams);
            mChepaiPreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            mChepaiPreDialog.setIDialogClickListener(new ChepaiPreDialog.IDialogClickListener() {
                @Override
                public void clickClosePop(VehicleChepaiPreResult.VehicleChepaiPreBean vehicleChepaiPreBean) {
                    // A null pick leaves the sheet open and the selection unchanged.
                    if (vehicleChepaiPreBean == null) {
                        return;
                    }
                    edit_input_chepaihao_pre.setText(vehicleChepaiPreBean.getProvince_abbr());
                    // Only the selection changes; the loaded strProvinceCode is kept, so picking a
                    // different province makes clicktv_save post.
                    temstrProvinceCode = vehicleChepaiPreBean.getProvince_code();
                    temstrProvinceName = vehicleChepaiPreBean.getProvince_abbr();
                    mChepaiPreDialog.dismiss();
                }
            });
        }
        mChepaiPreDialog.show();
    }

    class InputTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only while the text is shorter than 6 characters, and only its last character is
            // checked: if A2bigA.isNumOrLetter rejects it, that character is removed. Example: 4
            // characters with a rejected last one become 3. The delete calls this watcher again,
            // which then checks the new last character.
            if(s!=null){
                int allLen = s.toString().length();
                if(allLen>0){
                    String lastChar = s.toString().substring(s.toString().length()-1);
                    if (!(allLen >= 6)) {
                        if (!A2bigA.isNumOrLetter(lastChar)){
                            s.delete(allLen-1, allLen);
                        }
                    }
                }
            }
        }
    }

    class InputNameTextWatcher implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears the flag, so a later save goes through the change check.
        needUploadPic = false;
    }
}
