/*
 * Collects a vehicle's plate number, frame and engine numbers, a plate prefix and front and back
 * photos, then submits them to the server. On start it requests the saved vehicle record and the
 * list of plate prefixes, fills the form from them and keeps the loaded values in the strCar* and
 * strProvince* fields. Tapping a photo slot records its index in currentPictureIndex and opens the
 * picker. The picked image is compressed, shown, uploaded, and the returned server path is stored
 * for that slot. The next-step button validates the form, then either moves on without a request
 * when nothing differs from the loaded record, or posts the form first. Either route then finishes
 * (prepage 1) or opens SignatureInfoActivity with the order number.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import cn.obtelin.uservehicleinfo.model.GetVehicleInfoFromServerResult;
import cn.obtelin.uservehicleinfo.model.PostVehicleInfoToServerResult;
import cn.obtelin.uservehicleinfo.model.UploadPhotoResult;
import cn.obtelin.uservehicleinfo.model.VehicleChepaiPreResult;
import cn.obtelin.uservehicleinfo.view.ChepaiPreDialog;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import top.zibin.luban.OnCompressListener;

/**
 * 车主车辆信息认证
 */
public class VehicleLicenseInfoActivity extends BaseActivityX {
    // 底部提交按钮
    @BindView(R.id.txt_next_step)
    TextView txt_next_step;
    /**
     * Step counter label; it and txt_progress_total_num are made invisible when prepage is 1.
     */
    @BindView(R.id.txt_progress_numx)
    TextView txt_progress_numx;
    @BindView(R.id.txt_progress_total_num)
    TextView txt_progress_total_num;


    /**
     * Plate number input; InputTextWatcher filters what is typed here.
     */
    @BindView(R.id.edit_input_chepaihao)
    EditText edit_input_chepaihao;
    /**
     * 车架号
     */
    @BindView(R.id.edit_input_chejiahao)
    EditText edit_input_chejiahao;

    /**
     * 发动机号
     */
    @BindView(R.id.edit_input_fadongjihao)
    EditText edit_input_fadongjihao;

    /**
     * 正面照片
     */
    @BindView(R.id.img_attachment1)
    ImageView img_attachment1;
    /**
     * 反面照片
     */
    @BindView(R.id.img_attachment2)
    ImageView img_attachment2;

    /**
     * A TextView, not an EditText, despite its name: tapping it opens ChepaiPreDialog, and its
     * text is the currently shown plate prefix.
     */
    @BindView(R.id.edit_input_chepaihao_pre)
    TextView edit_input_chepaihao_pre;

    /**
     * 选择照片时的索引
     */
    private int currentPictureIndex;

    /**
     * 车辆信息正面照片
     */
    private String frontSidePhotoUrl;
    /**
     * 车辆信息反面照片
     */
    private String backSidePhotoUrl;

    /**
     * Sent as the "type" field of every vehicle post; no shown code reassigns it.
     */
    private String userVehicleInfoType = "DRIVING_LICENCE";

    /**
     * Order number read from the intent extras and forwarded unchanged to SignatureInfoActivity.
     */
    private String ordernum;
    /**
     * 1 means the screen was opened to complete existing info: the form starts locked, the step
     * counter is hidden, and success finishes instead of moving on. It stays 0 when the extra is
     * absent.
     */
    private int prepage;

    /**
     * When true, clicktxt_next_step posts to the server even if every field equals the loaded
     * value; onPause sets it back to false.
     */
    private boolean needUploadPic;


    /**
     * Built on the first tap of the prefix label and reused afterwards.
     */
    private ChepaiPreDialog mChepaiPreDialog;
    /**
     * Prefix beans keyed by string, as returned by the prefix list request; null until that
     * request succeeds with a result.
     */
    private SortedMap<String, VehicleChepaiPreResult.VehicleChepaiPreBean> mapChepaiPre;


    /**
     * Values loaded from the saved record. A null here counts as unchanged in the next-step
     * comparison, so before any record loads only the photo and province checks can force a post.
     */
    private String strCarChepaihao;
    private String strCarChejiahao;
    private String strCarFadongjihao;
    /**
     * Prefix code and name from the saved record, compared with temstrProvinceCode to detect a
     * changed prefix.
     */
    private String strProvinceCode;
    private String strProvinceName;

    /**
     * Prefix currently selected; these are the values posted. The code is set by the prefix list
     * default, the saved record or a dialog pick, while the name is set only by a dialog pick.
     */
    private String temstrProvinceCode;
    private String temstrProvinceName;
    /**
     * Shown while the form is locked by setIdentityState(true), hidden when it is editable.
     */
    @BindView(R.id.txt_change_message)
    TextView txt_change_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores typed text and both photo paths written by onSaveInstanceState; the saved path
        // strings are also handed to Glide to redraw the thumbnails.
        if (savedInstanceState != null) {
            //恢复编辑框
            edit_input_chepaihao.setText(savedInstanceState.getString("edit_input_chepaihao"));
            edit_input_chejiahao.setText(savedInstanceState.getString("edit_input_chejiahao"));
            edit_input_fadongjihao.setText(savedInstanceState.getString("edit_input_fadongjihao"));
            edit_input_chepaihao_pre.setText(savedInstanceState.getString("edit_input_chepaihao_pre"));
            //恢复车辆信息第1张照片
            Glide.with(this).load(savedInstanceState.getString("img_attachment1")).into(img_attachment1);
            frontSidePhotoUrl = savedInstanceState.getString("img_attachment1");
            //恢复车辆信息第2张照片
            Glide.with(this).load(savedInstanceState.getString("img_attachment2")).into(img_attachment2);
            backSidePhotoUrl = savedInstanceState.getString("img_attachment2");
            //设置保存按钮是否可以使用
            setSaveEnable();
        }
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.vehicle_license_layout);
    }

    @Override
    protected void initViews() {
        // Without extras, prepage stays 0 and ordernum stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            prepage = extras.getInt("prepage");
            ordernum = extras.getString("ordernum");
        }
        // Completion mode hides the step counter and relabels the bottom button.
        if (prepage == 1) {
            txt_progress_numx.setVisibility(View.INVISIBLE);
            txt_progress_total_num.setVisibility(View.INVISIBLE);
            txt_next_step.setText("请补全车辆信息");
        }
        // In completion mode the form is always locked and the record loaded. Otherwise
        // InfoFrontActivity.infoUpdateType picks the mode: "1" locks, "0" unlocks, and both load
        // the record; null or any other value changes neither and loads nothing.
        if (prepage == 1) {//车辆信息
            setIdentityState(true);
            getVehicleLicenseInfo();//获取车辆文件状态
        } else {
            if (InfoFrontActivity.infoUpdateType != null && InfoFrontActivity.infoUpdateType.equals("1")) {
                //【文件不为空】
                setIdentityState(true);
                getVehicleLicenseInfo();
            } else if (InfoFrontActivity.infoUpdateType != null && InfoFrontActivity.infoUpdateType.equals("0")) {
                //【文件为空】
                setIdentityState(false);
                getVehicleLicenseInfo();
            }
        }

        /**
         * 获取车牌简称
         */
        getVehicleChepaiPreInfo();


        // Only the frame and engine number inputs get this transformation method; the plate input
        // instead gets the character filter below.
        edit_input_chejiahao.setTransformationMethod(new A2bigA());
        edit_input_fadongjihao.setTransformationMethod(new A2bigA());

        //监听用户是否有输入
        edit_input_chepaihao.addTextChangedListener(new InputTextWatcher());
        // The prefix label gets the same plain watcher, so a prefix change also runs
        // setSaveEnable.
        edit_input_chejiahao.addTextChangedListener(new InputNameTextWatcher());
        edit_input_fadongjihao.addTextChangedListener(new InputNameTextWatcher());
        edit_input_chepaihao_pre.addTextChangedListener(new InputNameTextWatcher());
    }


    /** 身份信息是否可编辑状态
     * @param flag 为 true 时不可编辑
     */
    public void setIdentityState(boolean flag) {
        // Locking disables the three text inputs and both photo views, so taps on the photos no
        // longer open the picker. The prefix label is not in this list and stays tappable in both
        // states.
        if (flag) {
            txt_change_message.setVisibility(View.VISIBLE);
            edit_input_chepaihao.setEnabled(false);
            edit_input_chejiahao.setEnabled(false);
            edit_input_fadongjihao.setEnabled(false);
            img_attachment1.setEnabled(false);
            img_attachment2.setEnabled(false);
        } else {
            txt_change_message.setVisibility(View.GONE);
            edit_input_chepaihao.setEnabled(true);
            edit_input_chejiahao.setEnabled(true);
            edit_input_fadongjihao.setEnabled(true);
            img_attachment1.setEnabled(true);
            img_attachment2.setEnabled(true);
        }
    }

    @Override
    protected void initRequest() {
        // requestSendFile uses the netWorkUtil assigned here.
        netWorkUtil = NetWorkUtil.getInstance();
    }

    /**
     * 选择照片 1
     */
    @OnClick(R.id.img_attachment1)
    public void clickImgAttachment1() {
        // The slot index must be set before the picker opens, because openLuban reads it when the
        // picked image comes back.
        currentPictureIndex = 1;
        MatisseUtil.from(this);
    }

    /**
     * 选择照片 2
     */
    @OnClick(R.id.img_attachment2)
    public void clickImgAttachment2() {
        // Same as slot 1, but the result goes to backSidePhotoUrl and img_attachment2.
        currentPictureIndex = 2;
        MatisseUtil.from(this);
    }


    /**
     * 上传图片
     *
     * @param localUrl 本地图片文件
     * @param type     图片类型
     * @param picIndex 图片索引
     */
    public void requestSendFile(File localUrl, String type, int picIndex) {
        // The loading dialog is created before the request and shown right after postFile is
        // called; both callbacks dismiss it only if it is showing.
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<UploadPhotoResult> callback = new HttpResponse<UploadPhotoResult>(UploadPhotoResult.class) {
            @Override
            public void onSuccess(UploadPhotoResult result) {
                // Only code 0 with a result counts as success. picIndex 1 or 2 selects which path
                // field gets the server path, and any other index stores nothing. A non-zero code
                // stores nothing and shows no message.
                if (result.getCode() == 0 && result.getResult() != null) {//获取到图片url
                    //保存到本地
                    if (picIndex == 1) {
                        frontSidePhotoUrl = result.getResult().getPath();
                    } else if (picIndex == 2) {
                        backSidePhotoUrl = result.getResult().getPath();
                    }
                    //设置保存按钮是否可以使用
                    setSaveEnable();
                    // After a successful upload the compressed local copy is deleted, and a media
                    // scan broadcast for its path lets the gallery drop the entry.
                    if (localUrl != null && localUrl.exists()) {
                        localUrl.delete();
                        //通知图库刷新
                        VehicleLicenseInfoActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localUrl.getAbsolutePath())));
                    }
                }
                if (progressLoading != null && progressLoading.isShowing()) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String errorMessage) {
                //图片设置失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.makeText("图片设置失败，请重新选择图片").show();
                    }
                });
                if (progressLoading != null && progressLoading.isShowing()) {
                    progressLoading.dismiss();
                }
            }
        };


        Map<String, String> mapParam = new HashMap<>();
        mapParam.put("img_file", localUrl.getName());
        // The file itself is the only payload sent; the server's stored path comes back in
        // UploadPhotoResult.
        netWorkUtil.postFile(AppConstant.BASE_URL + "/utils/imgupload", null, callback, null, localUrl);
        if (progressLoading != null) {
            progressLoading.show();
        }

    }

    /**
     * 返回上一步
     */
    @OnClick(R.id.btn_back)
    public void clickbtn_back() {
        finish();
    }

    /**
     * 下一步
     */
    @OnClick(R.id.txt_next_step)
    public void clicktxt_next_step() {

        // Since && binds tighter than ||, the province clause fails only when both strProvinceCode
        // and temstrProvinceCode are blank; a single non-empty one passes. The three inputs are
        // checked after trimming, so whitespace-only text counts as empty.
        if (edit_input_chepaihao.getText().toString().trim().isEmpty() || edit_input_chejiahao.getText().toString().trim().isEmpty() || edit_input_fadongjihao.getText().toString().trim().isEmpty()
                || (this.strProvinceCode == null || this.strProvinceCode.isEmpty()) && (this.temstrProvinceCode == null || this.temstrProvinceCode.isEmpty())
                || this.frontSidePhotoUrl == null || this.frontSidePhotoUrl.isEmpty() || this.backSidePhotoUrl == null || this.backSidePhotoUrl.isEmpty()) {
            ToastUtils.makeText("请检查信息填写1：\n省=" + this.strProvinceCode + "=" + this.temstrProvinceCode + "\n车牌号="
                    + edit_input_chepaihao.getText().toString() + "\n车架号=" + edit_input_chejiahao.getText().toString() + "\n发动机号=" + edit_input_fadongjihao.getText().toString() + "\n正面=" + this.frontSidePhotoUrl + "\n反面=" + this.backSidePhotoUrl).show();
            return;
        }
        //信息未修改时直接进入下一步，否则提交到服务器
        if (!needUploadPic && (strCarChepaihao == null || strCarChepaihao.equals(edit_input_chepaihao.getText().toString().trim()))
                && (strCarChejiahao == null || strCarChejiahao.equals(edit_input_chejiahao.getText().toString().trim()))
                && (strCarFadongjihao == null || strCarFadongjihao.equals(edit_input_fadongjihao.getText().toString().trim()))
                && ((strProvinceCode == null || temstrProvinceCode == null || strProvinceCode.equals(temstrProvinceCode)) && (strProvinceCode != null || temstrProvinceCode == null))//车牌简称验证
        ) {

            // Same navigation as a successful post. Opening SignatureInfoActivity does not finish
            // this screen, so back returns here.
            if (prepage == 1) {
                finish();
            } else {
                Intent intent = new Intent(this, SignatureInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ordernum", ordernum);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            return;
        }
        // Posts trimmed input with the selected prefix. temstrProvinceName is only set by a dialog
        // pick, so if the prefix came from the list default or the saved record the name sent is
        // null.
        postCertInfoToServer(edit_input_chepaihao.getText().toString().trim(), edit_input_chejiahao.getText().toString().trim(), edit_input_fadongjihao.getText().toString().trim(), frontSidePhotoUrl, backSidePhotoUrl, userVehicleInfoType, temstrProvinceCode, temstrProvinceName);
    }

    /**
     * 提交车辆信息请求
     *
     * @param strCarChepaihao          车牌号
     * @param strCarChejiahao          车架号
     * @param strCarFadongjihao        发动机
     * @param strFrontSidePhotoUrl     正面图片
     * @param strBackFrontSidePhotoUrl 反面图片
     * @param type                     类型
     * @param strProvinceCode          省份编码
     * @param strProvinceName          车牌简称
     */
    public void postCertInfoToServer(String strCarChepaihao, String strCarChejiahao, String strCarFadongjihao,
                                     String strFrontSidePhotoUrl, String strBackFrontSidePhotoUrl, String type, String strProvinceCode, String strProvinceName) {

        // Body keys as sent to the vehicle endpoint; the photo fields carry server paths from
        // uploads or the saved record, not local files.
        Map<String, String> mapBody = new HashMap<>();

        mapBody.put("frontside", strFrontSidePhotoUrl);
        mapBody.put("backside", strBackFrontSidePhotoUrl);
        mapBody.put("type", type);
        mapBody.put("plate_number", strCarChepaihao);
        mapBody.put("vin", strCarChejiahao);
        mapBody.put("engine_number", strCarFadongjihao);
        mapBody.put("province_code", strProvinceCode);
        mapBody.put("province_abbr", strProvinceName);
        //开启加载进度对话框
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<PostVehicleInfoToServerResult> callback = new HttpResponse<PostVehicleInfoToServerResult>(PostVehicleInfoToServerResult.class) {
            @Override
            public void onSuccess(PostVehicleInfoToServerResult result) {
                // Code 0 navigates as in the unchanged path. Another code shows the server's
                // message, and a null result shows a generic failure toast. The dialog is
                // dismissed in every case.
                if (result != null && result.getCode() == 0) {
                    if (prepage == 1) {
                        finish();
                    } else {
                        Intent intent = new Intent(VehicleLicenseInfoActivity.this, SignatureInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("ordernum", ordernum);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.makeText("提交请求失败").show();
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Network errors only close the dialog; no message is shown and the user stays on
                // the form.
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };
        postRequestData(AppConstant.BASE_URL + "/users/vehicle", mapBody, callback, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }


    /**
     * 获取车牌简称列表
     */
    private void getVehicleChepaiPreInfo() {
        // On code 0 the map is stored, and the first non-null bean in the SortedMap's key order
        // becomes the default prefix. Both this response and getVehicleLicenseInfo's write
        // temstrProvinceCode and the prefix label, so whichever is handled last decides them.
        HttpResponse<VehicleChepaiPreResult> callback = new HttpResponse<VehicleChepaiPreResult>(VehicleChepaiPreResult.class) {
            @Override
            public void onSuccess(VehicleChepaiPreResult result) {
                if (result.getCode() == 0) {
                    if (result.getResult() != null) {
                        mapChepaiPre = result.getResult();
                        VehicleChepaiPreResult.VehicleChepaiPreBean bean = null;
                        if (mapChepaiPre != null) {
                            for (String ChepaiPre : mapChepaiPre.keySet()) {
                                bean = mapChepaiPre.get(ChepaiPre);
                                if (bean != null) break;
                            }

                            if (bean != null) {
                                //设置初始值
                                temstrProvinceCode = bean.getProvince_code();
                                edit_input_chepaihao_pre.setText(bean.getProvince_abbr());
                            }
                        }
                    }
                }
            }

            // Errors are ignored, so mapChepaiPre stays null and no default prefix is set.
            @Override
            public void onError(String errorMessage) {
            }
        };
        getRequestData(AppConstant.BASE_URL + "/regions/province_abbr", callback, true);//查看车牌简称请求
    }

    /**
     * 获取车辆信息
     */
    private void getVehicleLicenseInfo() {
        // Fetches the saved record from the same path that postCertInfoToServer posts to.
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse<GetVehicleInfoFromServerResult> callback = new HttpResponse<GetVehicleInfoFromServerResult>(GetVehicleInfoFromServerResult.class) {
            @Override
            public void onSuccess(GetVehicleInfoFromServerResult result) {
                // Only code 0 with a result fills the form; otherwise the fields stay as they
                // were.
                if (result.getCode() == 0) {//找到了文件
                    if (result.getResult() != null) {
                        GetVehicleInfoFromServerResult.GetVehicleInfoFromServerBean getVehicleInfoFromServerBean = result.getResult();
                        //检测文件正反面是否为空
                        if (getVehicleInfoFromServerBean.getFrontside() != null && !getVehicleInfoFromServerBean.getFrontside().isEmpty()) {

                            // The display URL (getFrontside) decides whether a photo exists and is
                            // what Glide draws, but the value kept for submission is
                            // getFrontsidepath.
                            frontSidePhotoUrl = getVehicleInfoFromServerBean.getFrontsidepath();
                            Glide.with(VehicleLicenseInfoActivity.this).load(getVehicleInfoFromServerBean.getFrontside()).into(img_attachment1);
                            img_attachment1.setBackground(null);
                        }

                        if (getVehicleInfoFromServerBean.getBackside() != null && !getVehicleInfoFromServerBean.getBackside().isEmpty()) {
                            backSidePhotoUrl = getVehicleInfoFromServerBean.getBacksidepath();
                            Glide.with(VehicleLicenseInfoActivity.this).load(getVehicleInfoFromServerBean.getBackside()).into(img_attachment2);
                            img_attachment2.setBackground(null);
                        }

                        //设置初始值
                        edit_input_chepaihao.setText(strCarChepaihao = getVehicleInfoFromServerBean.getPlate_number());
                        edit_input_chejiahao.setText(strCarChejiahao = getVehicleInfoFromServerBean.getVin());
                        edit_input_fadongjihao.setText(strCarFadongjihao = getVehicleInfoFromServerBean.getEngine_number());

                        // Both the loaded and the selected code get the record's code, so the
                        // province comparison passes until the user picks another prefix.
                        strProvinceName = getVehicleInfoFromServerBean.getProvince_abbr();
                        strProvinceCode = getVehicleInfoFromServerBean.getProvince_code();
                        edit_input_chepaihao_pre.setText(strProvinceName);
                        temstrProvinceCode = getVehicleInfoFromServerBean.getProvince_code();
                        //设置保存按钮是否可以使用
                        setSaveEnable();
                    }
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };
        // The dialog is shown after the request starts and closed in both callbacks.
        getRequestData(AppConstant.BASE_URL + "/users/vehicle", callback, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    @OnClick(R.id.edit_input_chepaihao_pre)
    public void clickedit_input_chepaihao_pre() {

        // Built once: bottom-anchored, full width and 230dp tall. It is not touch-modal and does
        // not dim, so touches outside it still reach the screen behind. mapChepaiPre is passed
        // only here, so the dialog keeps whatever map existed at the first tap.
        if (mChepaiPreDialog == null) {
            mChepaiPreDialog = new ChepaiPreDialog(this, R.style.ActionSheet, mapChepaiPre);
            mChepaiPreDialog.setCancelable(true);
            mChepaiPreDialog.getWindow().setGravity(Gravity.BOTTOM);
            mChepaiPreDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = mChepaiPreDialog.getWindow();
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = mChepaiPreDialog.getWindow().getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = UIUtils.dp2Px(230);
            mChepaiPreDialog.getWindow().setAttributes(lp);
            mChepaiPreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            // A null pick is ignored and the dialog stays open; otherwise the label, the selected
            // code and the name are updated before dismissing.
            mChepaiPreDialog.setIDialogClickListener(new ChepaiPreDialog.IDialogClickListener() {
                @Override
                public void clickClosePop(VehicleChepaiPreResult.VehicleChepaiPreBean chepaiPre) {

                    if (chepaiPre == null) {
                        return;
                    }
                    //设置车牌简称
                    edit_input_chepaihao_pre.setText(chepaiPre.getProvince_abbr());
                    temstrProvinceCode = chepaiPre.getProvince_code();
                    temstrProvinceName = chepaiPre.getProvince_abbr();
                    mChepaiPreDialog.dismiss();
                }
            });
        }
        mChepaiPreDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存编辑框
        outState.putString("edit_input_chepaihao", edit_input_chepaihao.getText().toString());
        outState.putString("edit_input_chejiahao", edit_input_chejiahao.getText().toString());
        outState.putString("edit_input_fadongjihao", edit_input_fadongjihao.getText().toString());
        outState.putString("edit_input_chepaihao_pre", edit_input_chepaihao_pre.getText().toString());
        //保存车辆信息第1张照片
        outState.putString("img_attachment1", frontSidePhotoUrl);
        //保存车辆信息第2张照片
        outState.putString("img_attachment2", backSidePhotoUrl);

        super.onSaveInstanceState(outState);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Resetting here means a forced post has to be requested again after the screen is paused.
        needUploadPic = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with non-null data is handled; resultCode is not checked,
        // and only the first returned path is used.
        if (data != null && requestCode == Constant.REQUEST_CODE_CHOOSE) {
            List<String> list = Matisse.obtainPathResult(data);
            if (list == null || list.isEmpty()) return;
            openLuban(list.get(0));
        }
    }

    private void openLuban(String imagePath) {
        final int picIndex = currentPictureIndex;
        // MatisseUtil.luban compresses the image and reports the compressed file to this listener.
        MatisseUtil.luban(this, imagePath, new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                // If the bound view is null, nothing is shown or uploaded.
                if (img_attachment1 == null) return;
                // The compressed file is shown immediately, before the upload has returned a
                // server path.
                if (picIndex == 1) {
                    //加载图片显示
                    Glide.with(VehicleLicenseInfoActivity.this).load(file).into(img_attachment1);
                    img_attachment1.setVisibility(View.VISIBLE);
                    img_attachment1.setBackground(null);
                } else if (picIndex == 2) {
                    //加载图片显示
                    Glide.with(VehicleLicenseInfoActivity.this).load(file).into(img_attachment2);
                    img_attachment2.setVisibility(View.VISIBLE);
                    img_attachment2.setBackground(null);
                }
                // The slot taken when compression started decides which photo slot receives the
                // upload result.
                requestSendFile(file, "cert", picIndex);
            }


            @Override
            public void onError(Throwable e) {
                // Compression failure shows a toast and uploads nothing; the slot's previous path
                // stays.
                ToastUtils.show("图片错误，请重试");
            }
        });
    }


    private void setSaveEnable() {

    }

    /**
     * Filters the plate number as it is typed.
     */
    class InputTextWatcher implements TextWatcher {

        public InputTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * While the text is 1 to 5 characters long, a last character rejected by
         * A2bigA.isNumOrLetter is deleted. For example, if the text reaches 3 characters and the
         * third is rejected, it drops back to 2. From 6 characters on, nothing is checked.
         * Deleting fires afterTextChanged again on the shorter text, which checks its new last
         * character in turn.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                int length = s.toString().length();
                if (length > 0) {
                    String substring = s.toString().substring(s.toString().length() - 1);
                    if (length < 6 && !A2bigA.isNumOrLetter(substring)) {//不是英文和数字
                        s.delete(length - 1, length);
                    }
                }
            }

            setSaveEnable();
        }
    }

    /**
     * Applies no filtering; every change just calls setSaveEnable.
     */
    class InputNameTextWatcher implements TextWatcher {

        public InputNameTextWatcher() {
        }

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
}
