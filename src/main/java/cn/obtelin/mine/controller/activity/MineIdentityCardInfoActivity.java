/*
 * Collects a person's name, 18-character ID number and front and back ID photos, and submits them
 * as an "ID_CARD" certificate. On start it reads the launch extras and, depending on prepage and
 * InfoFrontActivity.infoUpdateType, loads any stored certificate into the fields. Tapping a photo
 * slot opens the picker; the chosen image is compressed, shown, uploaded, and the returned server
 * path is kept per slot. Save and next-step both validate the fields and post only when a photo
 * was uploaded or the text differs from the loaded values. After a successful post, prepage and
 * strCardType decide whether to apply and close, open the address screen or open the driving
 * permit screen.
 */
package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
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
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.A2bigA;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.MatisseUtil;
import cn.obtelin.uservehicleinfo.activity.DrivingPermitInfoActivity;
import cn.obtelin.uservehicleinfo.activity.InfoFrontActivity;
import cn.obtelin.uservehicleinfo.model.GetPhotoInfoFromServerResult;
import cn.obtelin.uservehicleinfo.model.OcrscanCardResult;
import cn.obtelin.uservehicleinfo.model.PostPhotoInfoToServerResult;
import cn.obtelin.uservehicleinfo.model.UploadPhotoResult;
import cn.obtelin.uservehicleinfo.utils.IDCardUtil;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.OnCompressListener;

/**
 * The loaded server values, the two photo paths and the upload flag are shared by the load, upload
 * and submit callbacks, so the submit decision depends on which of those have already finished.
 */
public class MineIdentityCardInfoActivity extends BaseActivityX {

    /**
     * Comes from the "prepage" extra and stays 0 without extras. Value 1 hides the step counters
     * and closes or applies after saving; value 2 continues to ReceiveCardAddressInfoActivity; any
     * other value loads data only when infoUpdateType is "1".
     */
    private int prepage;
    /**
     * Forwarded only to DrivingPermitInfoActivity, which opens when a post succeeds outside
     * prepage 1 and strCardType is null.
     */
    private String ordernum;
    /**
     * "OLI_CARD" or "ETC_CARD" leads to the address screen after a post; null leads to the driving
     * permit screen.
     */
    private String strCardType;
    private String strReaudit;
    private OcrscanCardResult.OcrscanResult ocrscanResult;
    /**
     * Set only by getUserIdentityInfo from the first result entry, and compared with the trimmed
     * field text when deciding whether to post.
     */
    private String strUserNameFromServer;
    private String strUserIdentityIdFromServer;
    private String ocrRawJson;

    @BindView(R.id.txt_change_message)
    TextView txt_change_message;

    @BindView(R.id.txt_progress_numx)
    TextView txt_progress_numx;

    @BindView(R.id.txt_progress_total_num)
    TextView txt_progress_total_num;

    @BindView(R.id.edit_input_name)
    EditText edit_input_name;

    @BindView(R.id.txt_next_step)
    TextView txt_next_step;

    @BindView(R.id.img_attachment2)
    ImageView img_attachment2;

    @BindView(R.id.img_attachment1)
    ImageView img_attachment1;

    @BindView(R.id.tv_save)
    TextView tv_save;

    @BindView(R.id.edit_input_identity)
    EditText edit_input_identity;

    @BindView(R.id.tv_identitycard)
    TextView tv_identitycard;

    Gson gson;

    /**
     * These hold server paths, from the upload result's getPath or from the loaded record's path
     * fields, never the local file. Both must be non-empty before save or next-step will do
     * anything.
     */
    private String frontSidePhotoUrl;
    private String backSidePhotoUrl;
    /**
     * Sent as "type" in the post and as the type query parameter in the load request.
     */
    private String userVehicleInfoType="ID_CARD";

    /**
     * Only ever set, to true, after a successful upload, so after one upload every later save
     * posts.
     */
    private boolean needUploadPic;

    /**
     * 1 means the img_attachment1 slot (stored as frontSidePhotoUrl) and 2 means img_attachment2
     * (backSidePhotoUrl).
     */
    private int currentPictureIndex;

    @Override
    protected void setLayout() {
        setContentView(R.layout.mine_identitycard_layout);
    }

    @Override
    protected void initViews() {

        tv_save.setVisibility(View.VISIBLE);

        //检查输入身份证号长度
        edit_input_identity.addTextChangedListener(new InputTextWatcher());
        //检查 姓名
        edit_input_name.addTextChangedListener(new InputNameTextWatcher());

        // Without extras prepage stays 0 and the three strings stay null, so the infoUpdateType
        // branch decides whether to load.
        Bundle bundlePage=getIntent().getExtras();
        if(bundlePage!=null){
            prepage=bundlePage.getInt("prepage");
            ordernum=bundlePage.getString("ordernum");
            strCardType=bundlePage.getString("cardType");
            strReaudit=bundlePage.getString("reaudit");
        }

        if (prepage==1){
            txt_progress_numx.setVisibility(View.INVISIBLE);
            txt_progress_total_num.setVisibility(View.INVISIBLE);
            txt_next_step.setText("请补全个人信息");
        }

        // Prepage 1 and 2 always load the stored certificate; other modes load only when
        // infoUpdateType is exactly "1", and a null type skips loading.
        if (prepage==1||prepage==2){
            getUserIdentityInfo();
        }else {
            if(InfoFrontActivity.infoUpdateType!=null){
                if (InfoFrontActivity.infoUpdateType.equals("1")){
                    getUserIdentityInfo();
                }else if (InfoFrontActivity.infoUpdateType.equals("0")){
                }
            }
        }


        edit_input_identity.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    /**
     * True locks the name, ID and both photo slots and shows the change message; false unlocks
     * them and hides it.
     */
    public void setIdentityState(boolean haveIdentity){
        if (haveIdentity){
            txt_change_message.setVisibility(View.VISIBLE);
            edit_input_name.setEnabled(false);
            edit_input_identity.setEnabled(false);
            img_attachment1.setEnabled(false);
            img_attachment2.setEnabled(false);
        }else {
            txt_change_message.setVisibility(View.GONE);
            edit_input_name.setEnabled(true);
            edit_input_identity.setEnabled(true);
            img_attachment1.setEnabled(true);
            img_attachment2.setEnabled(true);
        }
    }

    @OnClick(R.id.txt_change_message)
    public void clicktxt_change_message() {
        // Unlocks the inputs but leaves the change message visible, unlike
        // setIdentityState(false).
        edit_input_name.setEnabled(true);
        edit_input_identity.setEnabled(true);
        img_attachment1.setEnabled(true);
        img_attachment2.setEnabled(true);
    }

    @OnClick(R.id.img_attachment1)
    public void clickImgAttachment1(){
        // Records which slot the picker result belongs to; it is taken when compression starts,
        // so picking again before it finishes does not send the image to the newer slot.
        currentPictureIndex = 1;
        MatisseUtil.from(this);
    }

    @OnClick(R.id.img_attachment2)
    public void clickImgAttachment2(){
        currentPictureIndex = 2;
        MatisseUtil.from(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without a result intent there are no paths to read, so the picker result is ignored.
        if(data == null){
            return;
        }

        //获取图片
        if(requestCode == Constant.REQUEST_CODE_CHOOSE){
            // Only the first selected path is compressed and uploaded, and any others are dropped.
            List<String> selectedPaths = Matisse.obtainPathResult(data);
            if(selectedPaths != null && !selectedPaths.isEmpty()){
                openLuban(selectedPaths.get(0));
            }
        }
    }

    private void openLuban(String path){
        final int picIndex = currentPictureIndex;
        MatisseUtil.luban(this, path, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {

                // A null view means the bound views are gone, so the compressed file is dropped
                // without being shown or uploaded.
                if (img_attachment1 == null){
                    return;
                }


                //显示图片
                if(picIndex == 1) {
                    Glide.with(MineIdentityCardInfoActivity.this).load(file).into(img_attachment1);
                    img_attachment1.setVisibility(View.VISIBLE);
                    // Clears the slot's background so only the loaded image shows.
                    img_attachment1.setBackground(null);

                }else if(picIndex == 2) {
                    Glide.with(MineIdentityCardInfoActivity.this).load(file).into(img_attachment2);
                    img_attachment2.setVisibility(View.VISIBLE);
                    img_attachment2.setBackground(null);
                }
                //上传图片
                requestSendFile(file,"cert",picIndex);
            }

            @Override
            public void onError(Throwable e) {

                ToastUtils.show("图片错误，请重试");
            }
        });
    }

    public void requestSendFile(final File file, String type, final int picIndex) {
        // The loading dialog is created before the request and shown right after it is sent; both
        // callbacks dismiss it.
        Dialog dialog = createRequestLoading(this);

        HttpResponse<UploadPhotoResult> responseCallback = new HttpResponse<UploadPhotoResult>(UploadPhotoResult.class) {
            @Override
            public void onSuccess(UploadPhotoResult uploadPictureResult) {

                // Only code 0 with a result stores the path for the slot captured at compression;
                // any other code just closes the dialog, leaving the old path and giving no
                // message.
                if (uploadPictureResult.getCode() == 0) {
                    if (uploadPictureResult.getResult() != null) {
                        needUploadPic = true;
                        if (picIndex == 1) {
                            frontSidePhotoUrl = uploadPictureResult.getResult().getPath();
                        }else if (picIndex == 2) {
                            backSidePhotoUrl = uploadPictureResult.getResult().getPath();
                        }
                        setSaveEnable();
                        //删除本地图片 本地数据清空 发送广播刷新
                        if(file != null && file.exists()) {
                            file.delete();

                            Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath()));
                            sendBroadcast(intentBroadcast);
                        }
                    }
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show("图片设置失败，请重新选择图片");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        params.put("img_file", file.getName());

        netWorkUtil.postFile(AppConstant.BASE_URL + "/utils/imgupload", null, responseCallback, null, file);
        if (dialog != null) {
            dialog.show();
        }
    }

    @OnClick(R.id.iv_back_page)
    public void clickiv_back_page() {
        finish();
    }

    //保存并下一步
    @OnClick(R.id.tv_save)
    public void clicktv_save() {
        // Requires both trimmed fields and both photo paths; the toast prints all four raw values
        // so the missing one can be seen.
        if(edit_input_name.getText().toString().trim().isEmpty() || edit_input_identity.getText().toString().trim().isEmpty()
                || frontSidePhotoUrl == null || frontSidePhotoUrl.isEmpty() || backSidePhotoUrl == null || backSidePhotoUrl.isEmpty()){
            ToastUtils.show("请检查信息填写1：\n姓名="+edit_input_name.getText().toString()
                    +"\n身份证="+edit_input_identity.getText().toString()
                    +"\n正面="+frontSidePhotoUrl
                    +"\n反面="+backSidePhotoUrl);
            return;
        }
        // This save path and the next-step handler both validate the 18-character ID format.
        if(!IDCardUtil.is18ByteIdCard(edit_input_identity.getText().toString())){
            ToastUtils.show("请输入有效的身份证");
            return;
        }

        // A post is sent only when a new photo was uploaded on this screen, or when the trimmed
        // name or ID number differs from what the server returned;
        // if nothing was loaded from the server, the stored values are null and only the photo
        // flag can trigger a post.
        if(needUploadPic || ((strUserNameFromServer != null) && (!strUserNameFromServer.equals(edit_input_name.getText().toString().trim())))
                || ((strUserIdentityIdFromServer != null) && (!strUserIdentityIdFromServer.equals(edit_input_identity.getText().toString().trim())))){
            postCertInfoToServer(edit_input_name.getText().toString().trim(), edit_input_identity.getText().toString().trim()
                    , frontSidePhotoUrl, backSidePhotoUrl, userVehicleInfoType);
        }else {
            // Nothing changed: prepage 1 closes, prepage 2 opens the address screen with cardType,
            // prepage and reaudit while this screen stays open, and other modes do nothing.
            if (prepage==1){
                finish();
            }else if (prepage==2){
                Intent intent=new Intent(MineIdentityCardInfoActivity.this,ReceiveCardAddressInfoActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("cardType",strCardType);
                bundle.putInt("prepage",prepage);
                bundle.putString("reaudit",strReaudit);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    //下一步
    @OnClick(R.id.txt_next_step)
    public void clicktxt_next_step() {
        // Same required-field check as save, followed by the same ID format check.
        if(edit_input_name.getText().toString().trim().isEmpty() || edit_input_identity.getText().toString().trim().isEmpty()
                || frontSidePhotoUrl == null || frontSidePhotoUrl.isEmpty() || backSidePhotoUrl == null || backSidePhotoUrl.isEmpty()){
            ToastUtils.show("请检查信息填写1：\n姓名="+edit_input_name.getText().toString()
                    +"\n身份证="+edit_input_identity.getText().toString()
                    +"\n正面="+frontSidePhotoUrl
                    +"\n反面="+backSidePhotoUrl);
            return;
        }
        if(!IDCardUtil.is18ByteIdCard(edit_input_identity.getText().toString())){
            ToastUtils.show("请输入有效的身份证");
            return;
        }

        if(needUploadPic || ((strUserNameFromServer != null) && (!strUserNameFromServer.equals(edit_input_name.getText().toString().trim())))
                || ((strUserIdentityIdFromServer != null) && (!strUserIdentityIdFromServer.equals(edit_input_identity.getText().toString().trim())))){
            // The post result, not this branch, decides where navigation goes next.
            postCertInfoToServer(edit_input_name.getText().toString().trim(), edit_input_identity.getText().toString().trim()
                    , frontSidePhotoUrl, backSidePhotoUrl, userVehicleInfoType);
            LogUtils.i("dev 123123");
        }else {
            if (prepage==1){
                finish();
            }else if (prepage==2){
                Intent intent=new Intent(MineIdentityCardInfoActivity.this,ReceiveCardAddressInfoActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("cardType",strCardType);
                bundle.putInt("prepage",prepage);
                bundle.putString("reaudit",strReaudit);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * @param cert_name 姓名
     * @param id_number 身份证号
     * @param frontside_path 正面照路径
     * @param backside_path 反面照路径
     * @param type 类型
     */
    public void postCertInfoToServer(final String cert_name, final String id_number, final String frontside_path, final String backside_path, final String type){
        // Five form fields plus raw_info, which carries ocrRawJson as it currently stands.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cert_name", cert_name);
        params.put("id_number", id_number);
        params.put("frontside", frontside_path);
        params.put("backside", backside_path);
        params.put("type", type);
        params.put("raw_info", ocrRawJson);
        // Dialog handling follows the upload: created first, shown after sending, dismissed in
        // both callbacks.
        Dialog dialog = createRequestLoading(this);
        HttpResponse<PostPhotoInfoToServerResult> response = new HttpResponse<PostPhotoInfoToServerResult>(PostPhotoInfoToServerResult.class) {

            @Override
            public void onSuccess(PostPhotoInfoToServerResult postFeedbackResult) {
                // After success prepage 1 applies with ("1","0"). Other modes go by card type:
                // OLI_CARD or ETC_CARD opens the address screen with prepage forced to 2 and keeps
                // this screen. A null card type opens the driving permit screen and closes this
                // one. Any other card type does nothing more.
                if(postFeedbackResult != null && postFeedbackResult.getCode() == 0){
                    //下一步
                    if (prepage==1){
                        postApply_Cert("1","0");
                    }else {
                        if(strCardType!=null){
                            if (strCardType.equals("OLI_CARD")||strCardType.equals("ETC_CARD")){
                                Intent intent=new Intent(MineIdentityCardInfoActivity.this,ReceiveCardAddressInfoActivity.class);
                                Bundle bundle=new Bundle();
                                bundle.putString("cardType",strCardType);
                                bundle.putInt("prepage",2);
                                bundle.putString("reaudit",strReaudit);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }else {
                            Intent intent=new Intent(MineIdentityCardInfoActivity.this,DrivingPermitInfoActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("ordernum",ordernum);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    }
                }else {
                    // A non-zero code shows the server's message; a null result shows a generic
                    // failure toast.
                    if(postFeedbackResult != null){
                        ToastUtils.show(postFeedbackResult.getMessage());
                    }else {
                        ToastUtils.show("提交请求失败");
                    }
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show("提交失败，请重试");
            }
        };

        postRequestData(AppConstant.BASE_URL+"/users/certificate", params, response, true);

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 从服务器获取身份证或者驾驶证信息.
     *
     */
    private void getUserIdentityInfo(){
        // Requests the stored certificate of type ID_CARD; the result fills the fields and paths
        // used by the submit checks.
        Dialog dialog = createRequestLoading(this);
        HttpResponse<GetPhotoInfoFromServerResult> responseCallback = new HttpResponse<GetPhotoInfoFromServerResult>(GetPhotoInfoFromServerResult.class) {
            @Override
            public void onSuccess(GetPhotoInfoFromServerResult getPhotoInfoFromServerResult) {
                //处理一下返回的数据.
                if(getPhotoInfoFromServerResult.getCode() == 0 && getPhotoInfoFromServerResult.getResult() != null
                        && getPhotoInfoFromServerResult.getResult().size() > 0){
                    GetPhotoInfoFromServerResult.GetPhotoInfoFromServerBean photoInfoBean = getPhotoInfoFromServerResult.getResult().get(0);
                    edit_input_name.setText(photoInfoBean.getCert_name());
                    strUserNameFromServer = photoInfoBean.getCert_name();
                    edit_input_identity.setText(photoInfoBean.getId_number());
                    strUserIdentityIdFromServer = photoInfoBean.getId_number();

                    // The picture is loaded from getFrontside, but the stored path comes from
                    // getFrontsidepath; when getFrontside is empty the path stays as it was, and
                    // save is refused until a photo is uploaded.
                    if(photoInfoBean.getFrontside() != null && !photoInfoBean.getFrontside().isEmpty()){
                        Glide.with(MineIdentityCardInfoActivity.this).load(photoInfoBean.getFrontside()).into(img_attachment1);
                        frontSidePhotoUrl = photoInfoBean.getFrontsidepath();
                        img_attachment1.setBackground(null);
                    }

                    if(photoInfoBean.getBackside() != null && !photoInfoBean.getBackside().isEmpty()){
                        Glide.with(MineIdentityCardInfoActivity.this).load(photoInfoBean.getBackside()).into(img_attachment2);
                        backSidePhotoUrl = photoInfoBean.getBacksidepath();
                        img_attachment2.setBackground(null);
                    }

                    setSaveEnable();

                    // Prepage 2 relabels the save button as the next-step action once data has
                    // loaded.
                    if(prepage== 2) {
                        tv_save.setText("下一步");
                        tv_save.setVisibility(View.VISIBLE);
                    }
                }else {
                    // With nothing stored, prepage 1 shows the completion prompt and retitles the
                    // card section.
                    if (prepage==1){
                        txt_next_step.setVisibility(View.VISIBLE);
                        txt_next_step.setText("请补全个人信息");
                        tv_identitycard.setText("上传身份证");
                    }
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {

                if (dialog != null) {
                    dialog.dismiss();
                }
                // On a request error prepage 1 shows the same prompt but keeps the section title.
                if (prepage==1){
                    txt_next_step.setVisibility(View.VISIBLE);
                    txt_next_step.setText("请补全个人信息");
                }
            }
        };
        getRequestData(AppConstant.BASE_URL + "/users/certificate?type="+userVehicleInfoType, responseCallback, true);
        if (dialog != null) {
            dialog.show();
        }
    }
    /**
     * Posts target_type and card_type to the apply endpoint and closes the screen when the result
     * reports success(); a failed result shows its message, while a null result or a network error
     * leaves the screen open without feedback. Here it is called only with ("1","0") after a
     * successful certificate post in prepage 1.
     */
    private void postApply_Cert(final String targetType,final String cardType ){
        Map<String, String> params = new HashMap<String, String>();
        params.put("target_type", targetType);
        params.put("card_type", cardType);

        HttpResponse<RequestBaseResult> responseCallback = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult postRetDataResult) {
                if (postRetDataResult != null) {
                    if (postRetDataResult.success()) {
                        finish();
                    } else {
                        ToastUtils.show(postRetDataResult.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {
            }
        };
        postRequestData(AppConstant.BASE_URL + AppConstant.Post_Apply_Cert, params, responseCallback, true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The upload flag is kept while the screen is in the background, so a photo uploaded
        // earlier is still posted on save.
    }

    /**
     * Filters the ID field after every edit. For lengths 1 to 18 it removes the last character
     * when A2bigA.isNumOrLetter rejects it; at 19 or more nothing is filtered. Only the last
     * character is checked, so a pasted string with a rejected character in the middle is kept.
     */
    class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s != null){
                int size = s.toString().length();
                if(size > 0){
                    String lastChar = s.toString().substring(s.toString().length() - 1);
                    // Deleting inside afterTextChanged runs this watcher again on the shorter
                    // text. Example: for "ab--" the last "-" goes, the nested call sees "ab-" and
                    // removes that too, leaving "ab".
                    if(size < 19) {//身份证长度18位
                        if (!A2bigA.isNumOrLetter(lastChar)) {
                            s.delete(size - 1, size);
                        }
                    }
                }
            }

            setSaveEnable();
        }
    }

    /**
     * The name field has no character filtering; every edit only calls setSaveEnable.
     */
    class InputNameTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setSaveEnable();
        }
    }

    private void setSaveEnable(){
    }
}
