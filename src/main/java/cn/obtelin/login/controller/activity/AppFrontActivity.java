/*
 * Launch screen that shows agreement tips with three tappable links, can switch between test and
 * production endpoints, and checks the server for a new version before moving on. onCreate binds
 * the views and starts checkNewVersion. Its callback calls onEnterApp when no update dialog is
 * needed, and onEnterApp opens MainActivity unless it already exists (on the first launch the
 * guide IntroducePageActivity instead, which opens MainActivity), then finishes this screen.
 * When an update is offered, entry waits for the dialog's skip button (an optional update only)
 * or the enter view. Back presses are ignored, and font scaling is forced to defaults.
 */
package cn.obtelin.login.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.IntroducePageActivity;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.NetWorkUtil;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.OneCallBack;
import cn.obtelin.login.model.bean.SloganResult;
import cn.obtelin.service.model.NewVersionCode;

import java.util.Map;

public class AppFrontActivity extends AppCompatActivity{

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @BindView(R.id.txt_welcome_words)
    TextView txt_welcome_words;

    @BindView(R.id.version)
    TextView version;

    /**
     * Kept in a field so the skip listener can dismiss the same dialog that was shown.
     */
    private Dialog mForceUpdateDialog;

    /**
     * Assigned in onCreate; getWelcomeWords and checkNewVersion use it, so they must not run
     * before that.
     */
    private NetWorkUtil netWorkUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_font_page_layout);
        ButterKnife.bind(this);

        // Without LinkMovementMethod, taps on the ClickableSpans in the tips text would not reach
        // their onClick.
        tv_tips.setText(getSpannableString());
        tv_tips.setMovementMethod(LinkMovementMethod.getInstance());

        //初始化网络请求对象
        netWorkUtil = NetWorkUtil.getInstance();

        // Each tap flips the environment and refreshes the label; only URLs read after the tap use
        // the new endpoints.
        version.setOnClickListener(view -> {
            changeDebug();
            showWelcomeText();
        });
        showWelcomeText();

        // With CHANGE_DEBUG set, the screen stays open so the tester can pick an environment;
        // entry then needs the enter view.
        checkNewVersion(aBoolean -> {
            LogUtils.i("noNewVersion = " + aBoolean);

            //可切换环境时,不自动进入首页
            if (!AppConstant.CHANGE_DEBUG){
                onEnterApp();
            }
        });
    }

    /**
     * Swaps BASE_URL and both H5 URLs together, between the "2" and "TEST" variants, so all three
     * always target the same environment. The fields are static, so the choice lasts for the
     * process.
     */
    private void changeDebug() {
        if (AppConstant.DEBUG){
            AppConstant.DEBUG = false;
            AppConstant.BASE_URL = AppConstant.BASE_URL2;
            AppConstant.H5_TOTAL_URL = AppConstant.H5_TOTAL_URL2;
            AppConstant.H5_M_URL = AppConstant.H5_M_URL2;
        }else{
            AppConstant.DEBUG = true;
            AppConstant.BASE_URL = AppConstant.BASE_URL_TEST;
            AppConstant.H5_TOTAL_URL = AppConstant.H5_TOTAL_URL_TEST;
            AppConstant.H5_M_URL = AppConstant.H5_M_URL_TEST;
        }
    }

    /**
     * Acts only when CHANGE_DEBUG is true; otherwise the label and the enter view keep the
     * visibility set in the layout.
     */
    private void showWelcomeText() {
        if (AppConstant.CHANGE_DEBUG){
            version.setText("当前为：" + (AppConstant.DEBUG?" 测试环境" : " 正式环境") + "\n点击切换环境");
            version.setVisibility(View.VISIBLE);
            enterApp.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.txt_enter_app)
    View enterApp;

    /**
     * 自定义ClickSpan的onClick事件
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * Listener that the span forwards its clicks to.
         */
        private final View.OnClickListener mListener;

        Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * Replaces the default link style with white, underlined text, whatever the theme's link
         * color.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.WHITE);
            ds.setUnderlineText(true);
        }
    }


    /**
     * Adds underlines and Clickables over the character ranges [25,29), [30,36) and [37,41) of
     * R.string.text_tips, each opening DocumentsActivity with its own type. The offsets are fixed,
     * so they must move with any change to that string, and an end past its length makes setSpan
     * throw.
     */
    private SpannableString getSpannableString(){
        SpannableString documentTips = new SpannableString(getResources().getString(R.string.text_tips));
        //下划线
        documentTips.setSpan(new UnderlineSpan(), 25,29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        documentTips.setSpan(new Clickable(view -> {
            onOpenDocumentsActivity("ServiceProtocol");
        }), 25,29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //下划线
        documentTips.setSpan(new UnderlineSpan(), 30,36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        documentTips.setSpan(new Clickable(view -> {
            onOpenDocumentsActivity("PaymentProtocol");
        }), 30,36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //下划线
        documentTips.setSpan(new UnderlineSpan(), 37,41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        documentTips.setSpan(new Clickable(view -> {
            onOpenDocumentsActivity("PrivacyPolicy");
        }), 37,41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return documentTips;
    }

    /**
     * The "DocumentType" extra is what DocumentsActivity.initViews reads to choose which document
     * to load.
     */
    private void onOpenDocumentsActivity(String documentType) {
        Intent intent = new Intent(this, DocumentsActivity.class);
        Bundle extras = new Bundle();
        extras.putString("DocumentType", documentType);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * 获取欢迎语
     */
    private void getWelcomeWords() {
        HttpResponse<SloganResult> callback = new HttpResponse<SloganResult>(SloganResult.class) {
            @Override
            public void onSuccess(SloganResult sloganResult) {
            }

            @Override
            public void onError(String errorMsg) {
            }
        };
        netWorkUtil.doGet(AppConstant.BASE_URL + AppConstant.getStartUp, callback, netWorkUtil.getHeader(true));
    }

    /**
     * 从服务器检测是否有新版本，如果有，给出安装引导，如果没有，直接跳转到首页
     *
     * @param callBack callBack
     */
    private void checkNewVersion(OneCallBack<Boolean> callBack) {
        // Flags 0 and 1 show the update dialog and never call callBack, so entry waits on the
        // dialog. Flag 2 reports false, and any other flag reports true only for -1 (e.g. flag 3
        // reports false). A null model or result reports false.
        HttpResponse<NewVersionCode> callback = new HttpResponse<NewVersionCode>(NewVersionCode.class) {
            @Override
            public void onSuccess(NewVersionCode serviceModel) {
                // A null tv_tips means the views are unbound, so the response is dropped and
                // callBack is never called.
                if (tv_tips == null) {
                    return;
                }
                boolean noNewVersion = false;
                if (serviceModel != null && serviceModel.getResult() != null) {
                    if (serviceModel.getResult().getFlag() == 0) {
                        //非强制更新
                        showForceUpdate(serviceModel.getResult().getDescription(), false, serviceModel.getResult().getUrl());
                    } else if (serviceModel.getResult().getFlag() == 1) {
                        //需要后台强制更新
                        showForceUpdate(serviceModel.getResult().getMessage(), true, serviceModel.getResult().getUrl());
                    } else if (serviceModel.getResult().getFlag() == 2) {
                        //修复版不通知用户更新并不更新
                        LogUtils.i("checkNewVersion serviceModel.getResult().getFlag() = 2");
                        callBack.call(noNewVersion);
                    } else {
                        noNewVersion = serviceModel.getResult().getFlag() == -1;
                        callBack.call(noNewVersion);
                    }
                } else {
                    callBack.call(noNewVersion);
                }
            }


            @Override
            public void onError(String errorMsg) {
                // A failed check counts as no new version, so network errors do not block entry.
                callBack.call(true);
            }
        };
        // getHeader's map must be mutable, since the extra headers are merged into it with putAll.
        Map<String, String> headers = netWorkUtil.getHeader(true);
        headers.putAll(netWorkUtil.getMoreHeader());
        //检测新版本
        netWorkUtil.doGet(AppConstant.BASE_URL + AppConstant.checkNewVersion + "?version_code=" + AppApplication.getVersionCode(), callback, headers);
    }

    /***
     *
     * @param isForceUpdate  是否强制升级用户
     */
    private void showForceUpdate(String updateInfo, boolean isForceUpdate, String url) {
        // A null or empty url falls back to the default download address.
        if (url == null || url.isEmpty()) {
            url = AppConstant.APP_DOWN_NEW_VERSION_URL();
        }

        mForceUpdateDialog = new Dialog(this, R.style.ForceUpdateDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.app_force_update_layout, null);
        TextView txt_new_version_info = view.findViewById(R.id.txt_new_version_info);
        txt_new_version_info.setText(updateInfo);
        mForceUpdateDialog.setContentView(view);
        // Not cancelable, so back and outside taps cannot close it; for an optional update the
        // skip button is the only way to dismiss it, and a forced update hides that button.
        mForceUpdateDialog.setCancelable(false);

        //跳过更新，进入首页
        if (isForceUpdate) {
            view.findViewById(R.id.img_dismiss).setVisibility(View.GONE);
        }
        view.findViewById(R.id.img_dismiss).setOnClickListener(v -> {
            // Skipping dismisses the dialog first and then enters the app.
            mForceUpdateDialog.dismiss();
            onEnterApp();
        });


        // Parsed once here; the download listener reuses the same Uri on every tap.
        Uri uri = Uri.parse(url);
        //打开下载地址提示升级
        view.findViewById(R.id.txt_jump_down_new_app).setOnClickListener(v -> {
            // Opens the address in whatever app handles ACTION_VIEW; the update dialog stays open
            // behind it.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        });

        // Showing a dialog for a finishing activity fails because its window is going away, so the
        // show is skipped then.
        if (!isFinishing()) {
            mForceUpdateDialog.show();
        }

        // Sized after show() so the full-width, wrap-content layout applies to the live window.
        if (mForceUpdateDialog.getWindow() != null) {
            mForceUpdateDialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = mForceUpdateDialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mForceUpdateDialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 进入首页，仅当MainActivity尚未创建时才启动MainActivity
     */
    @OnClick(R.id.txt_enter_app)
    public void onEnterApp() {
        // A non-null mainThis means MainActivity already exists, so this screen only closes.
        if (MainActivity.mainThis == null) {
            // On the first launch the guide pages come first; IntroducePageActivity sets the flag and
            // then opens MainActivity itself.
            boolean introduced = getSharedPreferences(AppConstant.SP_Introduce_Show, MODE_PRIVATE).getBoolean(AppConstant.SP_Introduce_Flag, false);
            startActivity(new Intent(this, introduced ? MainActivity.class : IntroducePageActivity.class));
        }
        // The callback, the skip button and the enter view can all reach here; the guard skips
        // finish once the activity is already finishing.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Empty body, so the back key never leaves this screen; the user leaves only by entering the
     * app.
     */
    @Override
    public void onBackPressed() {

    }
    /**
     * Resets the configuration to defaults on each call, so the system font scale is ignored in
     * every resource lookup, including the tips string.
     */
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
