/*
 * Hosts a ZtWebViewEx page and bridges it to native screens. The page raises numbered actions
 * through OnActionPageType, and the activity answers by opening activities, sharing, copying text,
 * dialing, uploading, or returning data to the page through the JavaScript function
 * listenReactCallBack as JSON wrapped in a SendH5Data id. Results from screens started for a
 * result (signature, login, address, image picking) arrive in onActivityResult and go back to the
 * page the same way. processBundle reads the intent extras and loads the URL, and onNewIntent
 * repeats it. The "params" extra is run once per intent through routeinitcall; isLeaveWebPage
 * guards this. Action 1035 fills ocrScanParam, which the later image upload reads and clears.
 */
package cn.obtelin.common.webview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.NetWorkUtil;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.FileUtils;
import cn.obtelin.common.util.ImageUtils;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.MatisseUtil;
import cn.obtelin.common.util.PermissionUtil;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.common.util.SoftKeyBoardListener;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.integral.activity.IntegralActivity;
import cn.obtelin.integral.model.GetIntegralResult;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.BuyMemberFrontActivity;
import cn.obtelin.mine.controller.activity.ForgetPasswordActivity;
import cn.obtelin.mine.controller.activity.MineProfitListActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.mine.controller.activity.PayMembershipFeeActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyActivity;
import cn.obtelin.mine.model.bean.UserAddressFromServerResult;
import cn.obtelin.payment.activity.CompleteInsuranceCalendarInfoActivity;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.activity.ApplyOilCardActivity;
import cn.obtelin.service.activity.CardOrderListActvity;
import cn.obtelin.service.activity.ChargeOilCardActivity;
import cn.obtelin.service.activity.ChooseReceiverAddressListActivity;
import cn.obtelin.service.activity.ChooseTransactVehicleActivity;
import cn.obtelin.service.activity.MembershipRenewActivity;
import cn.obtelin.service.activity.MembershipUpdateActivity;
import cn.obtelin.service.activity.MountCompletionChooseCity;
import cn.obtelin.service.activity.MountCompletionInformation1;
import cn.obtelin.service.activity.TruckListActivity;
import cn.obtelin.service.activity.TruckTeamConfirmInfoActivity;
import cn.obtelin.service.model.CouponResult;
import cn.obtelin.truck.controller.activity.ApplySettleVehicleActivity;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.uservehicleinfo.activity.InfoFrontActivity;
import cn.obtelin.uservehicleinfo.activity.SignaturePanelActivity;
import cn.obtelin.uservehicleinfo.model.ImageBean;
import cn.obtelin.uservehicleinfo.model.OcrscanCommonResult;
import cn.obtelin.uservehicleinfo.model.PostCreateContractResult;
import cn.obtelin.weidget.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zhihu.matisse.Matisse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.OnCompressListener;

public class ZtWebViewActivity extends BaseActivityX {

    /**
     * Log tag used where failures are only logged: the screenshot writer thread and the signature
     * upload error callback.
     */
    private static final String TAG = "ZtWebViewActivity";

    //H5外部数据
    public static Map<String, String> mapH5DataStore = new HashMap<>();

    /**
     * The single web view that every action reads from or calls back into with execJsFunction; it
     * is null-checked before loading in loadUrlAndExecuteParams.
     */
    @BindView(R.id.webview_custom)
    ZtWebViewEx mZtWebView;

    @BindView(R.id.iv_back_2)
    View iv_back_2;

    @BindView(R.id.title_bar)
    RelativeLayout titleBar;

    @BindView(R.id.layout_network_error)
    View layout_network_error;

    /** 标题 */
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.webview_progress)
    ProgressBar progress_bar;

    @BindView(R.id.view_half_translucent)
    View view_half_translucent;

    @BindView(R.id.img_webview_education)
    ImageView img_webview_education;

    @BindView(R.id.edit_comment_input)
    EditText edit_comment_input;

    @BindView(R.id.layout_reply_commentx)
    RelativeLayout layout_reply_commentx;

    /**
     * URL from the "strUrl" extra. processBundle sets it, loadUrlAndExecuteParams loads it, and it
     * also decides isEnterOurDomainname.
     */
    private String strUrl;
    /** 页面加载成功后, 执行的参数 */
    private String strParams;

    /** 消息回调js函数 */
    private String strMessageCallBackFunc;

    /**
     * Checked in onResume: 1 is reset to 0 silently, and 2 is reset to 0 and, if
     * strMessageCallBackFunc is set, calls that page function with "0".
     */
    private int jumpToPhoneMessage;

    /** 本位页面标题 */
    private String strPageTitle;

    private Gson gsonWeb;

    /** 是否进入了本应用域名的页面 */
    private boolean isEnterOurDomainname;

    /**
     * Lazily set to the NetWorkUtil singleton by each request helper, so any of them can be the
     * first call.
     */
    private NetWorkUtil netWorkUtil;
    /** 是否需要重新加载页面 */
    private boolean mustReload;
    /** 是否需要播放提示音 */
    private boolean needPlaySound;
    /** 不控制返回方式 */
    private boolean notControlBack;
    /**
     * From the "statusbartype" extra; the value "2017" hides the title bar even when
     * notControlBack would show it.
     */
    private String statusbartype;
    /** 显示投资回复的dialog */
    private boolean isShowReplyInvestDialog;
    /** 是否支持模拟炒股 */
    private boolean isSupportMonichaogu;
    /** 是否创建了本页面，离开网页 */
    private boolean isLeaveWebPage;

    /** 设置系统返回键的委派 */
    private boolean setSystemBackKeyToHome;

    /** 记录本地是否显示过教育页 */
    private SharedPreferences storeInstructionPageFlag;
    /**
     * Preference key under which a tap on the education image stores true; while it is null, the
     * tap only hides the image.
     */
    private String showEducationSharedpreferenceName;

    /**
     * Parameters of the pending OCR upload. Action 1035 creates it, requestSendFile consumes it,
     * and both upload callbacks reset it to null, so one pick leads to at most one upload with
     * these values.
     */
    private OcrScanParam ocrScanParam;


    /**
     * Builds an intent whose "strUrl" extra processBundle loads; no params are attached, so no
     * routeinitcall runs after loading.
     */
    public static Intent newIntent(Context context, String url) {
        Intent intent = new Intent(context, ZtWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("strUrl", url);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Like the one-argument form, but also stores "params". It is either run through routeinitcall
     * once the page reports ready, or compared with the special values "79" and "80" before
     * loading.
     */
    public static Intent newIntent(Context context, String url, String params) {
        Intent intent = new Intent(context, ZtWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("strUrl", url);
        bundle.putString("params", params);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected void setLayout() {
        setContentView(R.layout.app_webview_zt_activity);
    }


    /**
     * 将签名转换为Base64格式
     *
     * @param imgFilePath 签名图片路径
     * */
    public static String getImageStr(String imgFilePath) {
        // Reads the whole file into one array and Base64-encodes it with DEFAULT flags. These
        // flags insert a line break every 76 output characters and at the end, so the string spans
        // several lines. An IOException is only printed.
        byte[] data = null;
        // 读取图片字节数组

        try {
            InputStream in = new FileInputStream(imgFilePath);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 对字节数组Base64编码
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Order matters: the listeners and gsonWeb are set up before processBundle starts the first
     * load, so callbacks from that load find them ready.
     */
    @Override
    protected void initViews() {
        super.initViews();

        // App-private preferences file that remembers which education overlays were already
        // dismissed.
        storeInstructionPageFlag = UIUtils.getContext().getSharedPreferences("InstructionPageFlag", Context.MODE_PRIVATE);

        // Every numbered action from the page goes through OnActionPageType. Unknown numbers match
        // no case and are ignored.
        mZtWebView.setZtWebViewClientUrlDealListener(new ZtWebViewClientUrlDealListener() {
            @Override
            public boolean OnActionPageType(int actionPage, String urlParam, Map<String, String> paramMap) {
                // Logs the action number, raw parameter string and parsed map of every action for
                // tracing.
                LogUtils.i("111111WebView: action = " + actionPage + ", urlParam = " + urlParam + ", urlParamMap = " + paramMap.toString());
                switch (actionPage) {
                    // Opens the given url in whatever external app handles ACTION_VIEW. A missing
                    // or empty url does nothing.
                    case 1028: {
                        String url = "";
                        if (paramMap.get("url") != null) {
                            url = paramMap.get("url");
                        }
                        if (!url.isEmpty()) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }
                    }
                    break;
                    // Same as 1028, except the url is trimmed before parsing, so leading or
                    // trailing spaces from the page do not end up in the Uri.
                    case 2005: {
                        String url = "";
                        if (paramMap.get("url") != null) {
                            url = paramMap.get("url");
                        }
                        if (!url.isEmpty()) {
                            Uri uri = Uri.parse(url.trim());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                    break;
                    // Opens the wallet and closes this page, so back from the wallet does not
                    // return here.
                    case 1121: {
                        Intent intent = new Intent(ZtWebViewActivity.this, MineWalletActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                    case 1122: {
                        startActivity(ApplyOilCardActivity.newIntent(ZtWebViewActivity.this));
                    }
                    break;
                    // Answers the page with requested native values. For example, key
                    // "token|versioncode" on one of the app's own hosts yields data {"token":...,
                    // "versioncode":...}, sent as SendH5Data with id 1001. Names with no value are
                    // left out of the map, and no reply is sent when "key" is absent.
                    case 1001: {
                        String key = paramMap.get("key");
                        if (key != null) {
                            SendH5Data<Map<String, String>> sendH5Data = new SendH5Data<>(1001);
                            Map<String, String> map = new HashMap<>();
                            sendH5Data.setData(map);
                            // The pipe is escaped because split takes a regular expression, in
                            // which a bare '|' would split between every character.
                            String[] keys = key.split("\\|");
                            for (String requestedKey : keys) {
                                switch (requestedKey.trim()) {
                                    case "khh": {
                                    }
                                    break;
                                    case "yyb": {
                                    }
                                    break;
                                    // The login token is added only when the page's current host
                                    // is one of the app's hosts (see isOurPage), while token_type
                                    // below is given to any page.
                                    case "token": {
                                        if (isOurPage(mZtWebView.getUrl())) {
                                            map.put("token", SharePreferenceUtil.getLoginResult().second);
                                        }
                                    }
                                    break;
                                    case "token_type": {
                                        map.put("token_type", SharePreferenceUtil.getLoginResult().first);
                                    }
                                    break;
                                    case "username": {

                                    }
                                    break;
                                    case "name": {
                                        map.put("name", "namefromnative");
                                    }
                                    break;
                                    case "loginstate": {

                                    }
                                    break;
                                    case "privilegelist": {

                                    }
                                    break;
                                    case "character": {
                                    }
                                    break;
                                    case "investmentadviseuserinfo": {
                                    }
                                    break;

                                    // Despite the key name, this sends the version name, not the
                                    // numeric version code.
                                    case "versioncode": {
                                        map.put("versioncode", AppApplication.getVersionName());
                                    }
                                    break;
                                    // Falls back to values other code stored in mapH5DataStore.
                                    // The lookup uses the untrimmed piece, so a name sent with
                                    // spaces around it will not match a stored key.
                                    default: {
                                        String result = mapH5DataStore.get(requestedKey);
                                        if (result != null) {
                                            map.put(requestedKey, result);
                                        }
                                    }
                                    break;
                                }
                            }
                            // The JSON goes to listenReactCallBack as one single-quoted string
                            // argument, which the page has to parse itself.
                            String strSend = gsonWeb.toJson(sendH5Data);
                            mZtWebView.execJsFunction("listenReactCallBack", "\'" + strSend + "\'");
                        }
                    }
                    break;
                    // Both actions open login for a result; when login returns, the LOGIN case in
                    // onActivityResult reloads the page whatever the result code.
                    case 1002:
                    case 1003: {
                        Intent intent = new Intent(ZtWebViewActivity.this, LoginActivity.class);
                        startActivityForResult(intent, RequestCode.LOGIN);
                    }
                    break;
                    // Opens the url in another instance of this activity, so the current page
                    // stays on the back stack.
                    case 1004: {
                        String url = "";
                        if (paramMap.get("url") != null) {
                            url = paramMap.get("url");
                        }
                        if (!url.isEmpty()) {
                            Intent intent = newIntent(ZtWebViewActivity.this, url);
                            startActivity(intent);
                        }
                    }
                    break;
                    // Reports the network state to the page. For funcname "onNet" and state 1, the
                    // call is listenReactCallBack('onNet','1',0).
                    case 1005: {
                        int state = NetWorkUtil.getInstance().getNetworkState(ZtWebViewActivity.this);
                        String funcname = paramMap.get("funcname");
                        mZtWebView.execJsFunction("listenReactCallBack", "\'" + funcname + "\'" + "," + "\'" + state + "\'" + "," + "0");
                    }
                    break;
                    // Without a contract number, the chain is postCreate_Contract, then
                    // postSign_Contract, then the payment screen. With one, it goes straight to
                    // payment. Missing fields become empty strings.
                    case 1006:{
                        String order_num = "";
                        if (paramMap.get("ordernum") != null) {
                            order_num = paramMap.get("ordernum");
                        }
                        String contract_num = "";
                        if (paramMap.get("contractnum") != null) {
                            contract_num = paramMap.get("contractnum");
                        }
                        String order_price = "";
                        if (paramMap.get("price") != null) {
                            order_price = paramMap.get("price");
                        }

                        if (contract_num.isEmpty()) {
                            postCreate_Contract("var", order_num, order_price);
                        } else {
                            startActivity(PaymentFrontActivity.newIntent(ZtWebViewActivity.this, order_num, order_price));
                        }
                    }
                    break;
                    // Goes straight to the payment screen with order number and price, each empty
                    // when absent.
                    case 1007: {
                        String order_num = "";
                        if (paramMap.get("ordernum") != null) {
                            order_num = paramMap.get("ordernum");
                        }
                        String order_price = "";
                        if (paramMap.get("price") != null) {
                            order_price = paramMap.get("price");
                        }

                        startActivity(PaymentFrontActivity.newIntent(ZtWebViewActivity.this, order_num, order_price));
                    }
                    break;
                    case 1008:{
                        finish();
                    }
                    break;
                    // Opens the info screen with "infotype", defaulting to "0" when the page sends
                    // no type.
                    case 1009: {
                        String type = "0";
                        if (paramMap.get("type") != null) {
                            type = paramMap.get("type");
                        }
                        Intent intent = new Intent(ZtWebViewActivity.this, InfoFrontActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("infotype", type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                    // Same screen as 1009, plus order number and price as string extras, empty
                    // when absent.
                    case 1010: {
                        String order_num = "";
                        if (paramMap.get("ordernum") != null) {
                            order_num = paramMap.get("ordernum");
                        }
                        String order_price = "";
                        if (paramMap.get("price") != null) {
                            order_price = paramMap.get("price");
                        }
                        String type = "0";
                        if (paramMap.get("type") != null) {
                            type = paramMap.get("type");
                        }
                        Intent intent = new Intent(ZtWebViewActivity.this, InfoFrontActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("infotype", type);
                        bundle.putString("ordernum", order_num);
                        bundle.putString("price", order_price);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                    // Sets the global AppConstant.weixinAlipayCompletePage to the H5 payback path
                    // with an empty order number, then returns to MainActivity and closes this
                    // page.
                    case 1011: {
                        AppConstant.weixinAlipayCompletePage = AppConstant.H5_TOTAL_URL + "/payback?orderNumber=";
                        Intent intent = new Intent(ZtWebViewActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                    case 1012: {
                        Intent intent = new Intent(ZtWebViewActivity.this, CompleteInsuranceCalendarInfoActivity.class);
                        startActivity(intent);
                    }

                    break;
                    // Only "1" arms setSystemBackKeyToHome, and any other value leaves it as it
                    // was. Once armed, the next back press opens MainActivity instead of just
                    // closing.
                    case 1013: {
                        String backtohome = "0";
                        if (paramMap.get("backtohome") != null) {
                            backtohome = paramMap.get("backtohome");
                        }
                        if (backtohome.equals("1")) {
                            setSystemBackKeyToHome = true;
                            LogUtils.i ("H5 set setSystemBackKeyToHome = " + setSystemBackKeyToHome);
                        }
                    }
                    break;
                    // Passes service id, city name and city code through unchanged; any of them
                    // may be null if the page leaves it out.
                    case 1014: {
                        String serviceId = paramMap.get("service_id");
                        String city = paramMap.get("cityName");
                        String cityCode = paramMap.get("cityCode");
                        Intent intent = new Intent(ZtWebViewActivity.this, MountCompletionChooseCity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("serviceId", serviceId);
                        bundle.putString("customerCity", city);
                        bundle.putString("cityCode", cityCode);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                    // The signature pad opens only if storage write is already granted. Otherwise
                    // this only requests the permission, and the page has to raise 1015 again
                    // afterwards.
                    case 1015: {
                        if (PermissionUtil.checkStorageWrite()) {
                            Intent intent = new Intent(ZtWebViewActivity.this, SignaturePanelActivity.class);
                            startActivityForResult(intent, RequestCode.SIGN_PAGE);
                        } else {
                            PermissionUtil.applyStorageWrite(ZtWebViewActivity.this);
                        }
                    }
                    break;
                    // Every share field is URL-decoded, and a missing one becomes "".
                    case 1016: {
                        String sharetitle, sharecontent, shareurl, sharetype, smsparams, shareimgurl, platformParams, shareIcon;
                        if (paramMap.get("sharetitle") != null) {
                            sharetitle = URLDecoder.decode(paramMap.get("sharetitle"));
                        } else {
                            sharetitle = "";
                        }
                        if (paramMap.get("sharecontent") != null) {
                            sharecontent = URLDecoder.decode(paramMap.get("sharecontent"));
                        } else {
                            sharecontent = "";
                        }
                        if (paramMap.get("shareicon") != null) {
                            shareIcon = URLDecoder.decode(paramMap.get("shareicon"));
                        } else {
                            shareIcon = "";
                        }
                        if (paramMap.get("shareurl") != null) {
                            shareurl = URLDecoder.decode(paramMap.get("shareurl"));
                        } else {
                            shareurl = "";
                        }
                        if (paramMap.get("sharetype") != null) {
                            sharetype = URLDecoder.decode(paramMap.get("sharetype"));
                        } else {
                            sharetype = "";
                        }
                        if (paramMap.get("sms_params") != null) {
                            smsparams = URLDecoder.decode(paramMap.get("sms_params"));
                        } else {
                            smsparams = "";
                        }
                        if (paramMap.get("shareimgurl") != null) {
                            shareimgurl = URLDecoder.decode(paramMap.get("shareimgurl"));
                        } else {
                            shareimgurl = "";
                        }
                        if (paramMap.get("shareplatform") != null) {
                            platformParams = URLDecoder.decode(paramMap.get("shareplatform"));
                        } else {
                            platformParams = "";
                        }
                        // Image type 3 carries the image URL; type 1 shares without an image and
                        // passes null.
                        if (shareimgurl != null && !shareimgurl.isEmpty()) {
                            showSharePanel(sharetitle, sharecontent, shareurl, sharetype, smsparams, 3, shareimgurl, platformParams, shareIcon);
                        } else {
                            showSharePanel(sharetitle, sharecontent, shareurl, sharetype, smsparams, 1, null, platformParams, shareIcon);
                        }

                        // The callback fires right after the panel is shown with status 0, before
                        // the user has shared anything.
                        String funcname = paramMap.get("funcname");
                        if (null != funcname && !funcname.isEmpty()) {
                            mZtWebView.execJsFunction("listenReactCallBack", "\'" + funcname + "\'" + "," + "0");
                        }

                    }
                    break;
                    // Opens the card order list for the given card type and closes this page.
                    case 1017: {
                        String cardType = paramMap.get("card_type");
                        Intent intent = new Intent(ZtWebViewActivity.this, CardOrderListActvity.class);
                        intent.putExtra("strCardType", cardType);
                        startActivity(intent);
                        finish();
                    }
                    break;
                    // Opens the address list in selection mode ("isSelectAddr" = "Y") for the
                    // given order number; no result comes back to this page.
                    case 1018: {
                        String cardType = paramMap.get("card_type");
                        String orderNumber = paramMap.get("order_number");
                        Intent intent = new Intent(ZtWebViewActivity.this, ChooseReceiverAddressListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("isSelectAddr", "Y");
                        bundle.putString("orderNumber", orderNumber);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;

                    // 未登录先去登录, 否则跳转下单页面
                    case 1019: {
                        if (AppApplication.getSelfInfo() == null) {
                            startActivityForResult(LoginActivity.newIntent(ZtWebViewActivity.this), RequestCode.LOGIN);
                            return false;
                        }

                        // Null and empty ids both become "", so the next screen never gets null.
                        String serviceId = paramMap.get("service_id");
                        if (TextUtils.isEmpty(serviceId)) serviceId = "";

                        String sceneId = paramMap.get("scene_id");
                        if (TextUtils.isEmpty(sceneId)) sceneId = "";

                        if (AppApplication.getSelfInfo().getLevel_id() == 3) {
                            startActivity(MountCompletionInformation1.newIntent(ZtWebViewActivity.this, serviceId, sceneId));
                        } else {
                            startActivity(MountCompletionInformation1.newIntent(ZtWebViewActivity.this, serviceId, sceneId));
                        }
                    }
                    break;
                    // The page's "id" is passed as "insId", with type fixed to "1".
                    case 1020: {
                        Intent intent = new Intent(ZtWebViewActivity.this, ChooseTransactVehicleActivity.class);
                        intent.putExtra("insId", paramMap.get("id"));
                        intent.putExtra("type", "1");
                        startActivity(intent);
                    }
                    break;
                    // getScreenShot writes the PNG on a background thread, so this status-0
                    // callback can reach the page before the file is complete.
                    case 1021:{
                        getScreenShot(paramMap.get("needshare"));
                        String funcname = paramMap.get("funcname");
                        if (null != funcname && !funcname.isEmpty()) {
                            mZtWebView.execJsFunction("listenReactCallBack", "\'" + funcname + "\'" + "," + "0");
                        }
                    }
                    break;
                    // Opens password reset with "forpage" set to "1".
                    case 1022:{
                        Intent intent = new Intent(ZtWebViewActivity.this, ForgetPasswordActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("forpage", "1");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                    // service_id defaults to "6" and scene to "" when absent; both are URL-decoded
                    // when present.
                    case 1023:{
                        String serviceId = paramMap.get("service_id");
                        if (paramMap.get("service_id") != null) {
                            serviceId = URLDecoder.decode(paramMap.get("service_id"));
                        } else {
                            serviceId = "6";
                        }

                        String scene = paramMap.get("scene") ;
                        if (paramMap.get("scene") != null) {
                            scene = URLDecoder.decode(paramMap.get("scene"));
                        } else {
                            scene = "";
                        }

                        startActivity(MountCompletionInformation1.newIntent(ZtWebViewActivity.this, serviceId, scene));
                    }
                    break;
                    case 1024:{
                        Intent intent = new Intent(ZtWebViewActivity.this, MineProfitListActivity.class);
                        startActivity(intent);
                    }
                    break;
                    case 1025:{
                        Intent intent = new Intent(ZtWebViewActivity.this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("selectIndex", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                    break;
                    // Missing scene becomes ""; a present one is URL-decoded.
                    case 1030: {
                        String scene = paramMap.get("scene") != null ? URLDecoder.decode(paramMap.get("scene")) : "";
                        startActivity(MembershipRenewActivity.newIntent(ZtWebViewActivity.this, scene));
                    }
                    break;
                    // Same scene handling as 1030, for the upgrade screen.
                    case 1031: {
                        String scene = paramMap.get("scene") != null ? URLDecoder.decode(paramMap.get("scene")) : "";
                        startActivity(MembershipUpdateActivity.newIntent(ZtWebViewActivity.this, scene));
                    }

                    break;
                    // Decoded text goes to the clipboard; copyTextToBoard ignores empty text, so
                    // no toast appears then.
                    case 1032: {
                        String copytext = paramMap.get("copytext") != null ? URLDecoder.decode(paramMap.get("copytext")) : "";
                        copyTextToBoard(copytext);
                    }
                    break;
                    // The number only has to be non-empty. The confirmed call dials the
                    // service_phone_uri string resource.
                    case 1033: {
                        String phoneNumber = paramMap.get("phone_number") != null ? URLDecoder.decode(paramMap.get("phone_number")) : "";
                        onCallPhone(phoneNumber);
                    }
                    break;
                    // Both ids are URL-decoded, and either becomes "" when absent.
                    case 1045: {
                        String serviceId = paramMap.get("service_id") == null ? "" : URLDecoder.decode(paramMap.get("service_id"));
                        String sceneId = paramMap.get("scene_id") != null ? URLDecoder.decode(paramMap.get("scene_id")) : "";
                        startActivity(BuyMemberFrontActivity.create(ZtWebViewActivity.this, serviceId, sceneId));
                    }
                    break;
                    // Opens the membership fee screen with no parameters.
                    case 1034:
                        startActivity(new Intent(ZtWebViewActivity.this, PayMembershipFeeActivity.class));
                        break;

                    // Stores the OCR parameters, then opens the image picker. The picked path
                    // comes back in onActivityResult case 500 and is compressed by openLuban, and
                    // requestSendFile sends it using these stored values.
                    case 1035: {
                        ZtWebViewActivity.this.ocrScanParam = new OcrScanParam();
                        ZtWebViewActivity.this.ocrScanParam.setAction_type(paramMap.get(OcrScanParam.Key.ACTION_TYPE));
                        ZtWebViewActivity.this.ocrScanParam.setCard_type(paramMap.get(OcrScanParam.Key.CARD_TYPE));
                        ZtWebViewActivity.this.ocrScanParam.setModel(paramMap.get(OcrScanParam.Key.MODEL));
                        ZtWebViewActivity.this.ocrScanParam.setOcr_type(paramMap.get(OcrScanParam.Key.OCR_TYPE));
                        MatisseUtil.from(ZtWebViewActivity.this);
                    }
                    break;
                    // The picked address returns under CHOOSE_ADDRESS and is forwarded to the page
                    // as SendH5Data id 1036.
                    case 1036:{
                        startActivityForResult(ChooseReceiverAddressListActivity.onCheckAddress(ZtWebViewActivity.this), RequestCode.CHOOSE_ADDRESS);
                        break;
                    }
                    // Hands the decoded coupon JSON back to whoever started this page, as the
                    // "result" extra with RESULT_OK, then closes.
                    case 1037:{
                        String couponJson = "";
                        if (paramMap.get("coupon") != null) {
                            couponJson = URLDecoder.decode(paramMap.get("coupon"));
                        }
                        LogUtils.i(couponJson);
                        Intent intent = new Intent();
                        intent.putExtra("result", couponJson);
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                    break;
                    // Any parse failure, or a missing coupon, leaves couponId at 0. For example,
                    // {"id":12} gives 12, while malformed JSON gives 0 and still opens the charge
                    // screen.
                    case 1038:{
                        int couponId = 0;
                        try {
                            String couponJson = "";
                            if (paramMap.get("coupon") != null) {
                                couponJson = URLDecoder.decode(paramMap.get("coupon"));
                            }
                            if (!TextUtils.isEmpty(couponJson)) {
                                LogUtils.i(couponJson);
                                CouponResult.Coupon coupon = gsonWeb.fromJson(couponJson, new TypeToken<CouponResult.Coupon>() {
                                }.getType());
                                couponId = coupon.getId();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            couponId = 0;
                        }
                        startActivity(ChargeOilCardActivity.newCoupon(ZtWebViewActivity.this, couponId));
                    }
                    break;
                    case 1039:{
                        startActivity(TruckListActivity.newIntent(ZtWebViewActivity.this));
                    }
                    break;
                    // Needs a logged-in user and an uploaded ID card. If is_idcard is empty or
                    // "N", the ID upload opens for a result. On RESULT_OK, onActivityResult opens
                    // the same vehicle screen this case would.
                    case 1040: {
                        if (AppApplication.getSelfInfo() == null) {
                            startActivityForResult(LoginActivity.newIntent(ZtWebViewActivity.this), RequestCode.LOGIN);
                            return false;
                        }
                        String isIdCard = AppApplication.getSelfInfo().getIs_idcard();
                        if (TextUtils.isEmpty(isIdCard) || isIdCard.equals("N")) {
                            startActivityForResult(UploadIdentifyActivity.newIntent(ZtWebViewActivity.this), RequestCode.UPLOAD_ID_CHOOSE_VEHICLE);
                            return false;
                        }
                        startActivity(ChooseVehicleInfoActivity.newIntent(ZtWebViewActivity.this, 5, "H5"));
                    }
                    break;
                    // vehicle_id defaults to "0". It must be a decimal integer string, because
                    // Integer.parseInt throws on anything else.
                    case 1041: {
                        String id = paramMap.get("vehicle_id") != null ? URLDecoder.decode(paramMap.get("vehicle_id")) : "0";
                        startActivity(TruckTeamConfirmInfoActivity.newIntent(ZtWebViewActivity.this, true, Integer.parseInt(id), true));
                    }
                    break;
                    case 1042:{
                        startActivity(IntegralActivity.newIntent(ZtWebViewActivity.this));
                    }
                    break;
                    case 1043:{
                        startActivity(TruckListActivity.newIntentTransfer(ZtWebViewActivity.this));
                    }
                    break;
                    // Closes with RESULT_OK and no data, leaving the caller to refresh as it sees
                    // fit.
                    case 1044:{
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;

                    // Opens the vehicle settlement application with no parameters.
                    case 1046:{
                        startActivity(new Intent(ZtWebViewActivity.this, ApplySettleVehicleActivity.class));
                    }
                    break;
                }
                // Every path through OnActionPageType returns false, including the early returns
                // in 1019 and 1040.
                return false;
            }

            // The remaining listener callbacks do nothing and always return false.
            @Override
            public boolean OnLoadingUrl(String urlParam, Map<String, String> paramMap) {

                return false;
            }

            @Override
            public boolean OnFinishCurrentView() {
                return false;
            }

            @Override
            public boolean OnActionCall(String action, Map<String, String> paramMap) {

                return false;
            }

            @Override
            public boolean OnActionStock(String action, String urlParam) {

                return false;
            }

            @Override
            public boolean OnReturnBack() {
                return false;
            }
        });
        // Runs with the page URL whenever ZtWebViewEx invokes it. about:blank is skipped.
        // strParams is run through routeinitcall at most once per intent, since isLeaveWebPage is
        // reset only in processBundle.
        mZtWebView.setIDialogClickListener(strUrl -> {

            if (null != strUrl && !strUrl.isEmpty() && strUrl.equals("about:blank")) {
                return;
            }

            if (null != strParams && !strParams.isEmpty()) {
                if (!isLeaveWebPage) {
                    isLeaveWebPage = true;
                    LogUtils.i("exec " + strParams);
                    mZtWebView.execJsFunction("routeinitcall", "\'" + strParams + "\'");
                }
            }

            // With the native title bar shown, a non-http URL becomes the title unless a fixed
            // strPageTitle was given; an http URL gives an empty title.
            if (notControlBack && strUrl != null) {
                String title = "";
                if (!strUrl.startsWith("http")) {
                    title = strUrl;
                }
                if (null != strPageTitle && !strPageTitle.isEmpty()) {

                } else {
                    tvTitle.setText(title);
                }
            }
            // The flag is cleared before reloading, so the reload's own callback does not reload
            // again.
            if (mustReload) {
                mustReload = false;
                mZtWebView.reload();
            }
        });

        // Reads notControlBack before processBundle has run, so on first creation it is still
        // false and the back view is made visible.
        if (notControlBack) {
            iv_back_2.setVisibility(View.GONE);
        } else {
            iv_back_2.setVisibility(View.VISIBLE);
        }

        // The error layout is shown over the page when ZtWebViewEx reports a network error.
        mZtWebView.setOnNetworkErrorListener(() -> {
            layout_network_error.setVisibility(View.VISIBLE);
        });

        // The progress bar is shown while a page loads and hidden when loading finishes.
        mZtWebView.setOnLoadingListener(new ZtWebViewEx.OnLoadingListener() {
            @Override
            public void onLoadingStart() {
                progress_bar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFinish() {
                progress_bar.setVisibility(View.GONE);
            }
        });

        // Must exist before any action or result callback serializes data for the page.
        gsonWeb = new GsonBuilder()
                .disableHtmlEscaping()
                .create();

        // Loads the URL from the launching intent.
        processBundle();

        //监听软键盘的隐藏和显示
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //显示软键盘时执行
                if (isShowReplyInvestDialog) {
                    // Waits 200 ms for the keyboard layout to settle, then sets Y to screen height
                    // minus keyboard height minus 150dp. For example, 2000 - 800 - 450 (150dp at
                    // 3x) gives 750.
                    new Handler().postDelayed(() -> {
                        view_half_translucent.setVisibility(View.VISIBLE);
                        layout_reply_commentx.setY(UIUtils.getScreenHeight() - height - UIUtils.dp2Px(150));
                        layout_reply_commentx.setVisibility(View.VISIBLE);
                    }, 200);
                }
            }

            // Hiding the keyboard discards the typed text, hides the reply layout and overlay, and
            // clears the flag, so the next keyboard show will not reopen it on its own.
            @Override
            public void keyBoardHide(int height) {
                //隐藏软键盘时执行
                if (edit_comment_input != null) {
                    edit_comment_input.setText("");
                }
                if (layout_reply_commentx != null) {
                    layout_reply_commentx.setVisibility(View.GONE);
                }
                if (view_half_translucent != null) {
                    view_half_translucent.setVisibility(View.GONE);
                }
                isShowReplyInvestDialog = false;
            }
        });

        // Logs the web view's user agent and the URL being loaded.
        LogUtils.i("==============" + mZtWebView.getSettings().getUserAgentString());

        LogUtils.i("==============" + strUrl);
    }

    /**
     * Uploads a compressed image for OCR. Nothing is sent and the dialog stays hidden when
     * ocrScanParam is null or its model is empty. Model, card type and OCR type are cleared once
     * copied into the request.
     */
    public void requestSendFile(File file) {
        final Dialog progressLoading = createRequestLoading(this);
        progressLoading.setCancelable(false);

        HttpResponse<OcrscanCommonResult> response = new HttpResponse<OcrscanCommonResult>(OcrscanCommonResult.class) {
            @Override
            public void onSuccess(OcrscanCommonResult result) {
                // Only code 0 with a result reaches the page, as SendH5Data id 1035, with the
                // original action_type copied back so the page can tell which request it answers.
                if (result.getCode() == 0 && result.getResult() != null) {
                    SendH5Data<OcrscanCommonResult.OcrscanResult> sendH5Data = new SendH5Data<>(1035);
                    OcrscanCommonResult.OcrscanResult ocrscanResult = result.getResult();
                    if (!TextUtils.isEmpty(ocrScanParam.getAction_type()))
                        ocrscanResult.setAction_type(ocrScanParam.getAction_type());
                    sendH5Data.setData(ocrscanResult);
                    mZtWebView.execJsFunction("listenReactCallBack", "\'" + gsonWeb.toJson(sendH5Data) + "\'");
                    // The compressed temporary file is deleted, and a media scan broadcast for its
                    // path lets the gallery drop the entry.
                    if (file != null && file.exists()) {
                        file.delete();
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + file.getAbsolutePath())));
                    }
                } else
                    ToastUtils.show(result.getMessage());
                ocrScanParam = null;
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                ocrScanParam = null;
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                ToastUtils.show("图片设置失败，请重新选择图片");
            }
        };

        HashMap<String, String> map = new HashMap<>();
        // Only the file name goes in the form map; the file itself is passed separately to
        // postFile.
        map.put("img_file", file.getName());
        if (ocrScanParam == null)
            return;
        if (TextUtils.isEmpty(ocrScanParam.getModel()))
            return;
        map.put("model", ocrScanParam.getModel());
        //取用后清空 model
        ocrScanParam.setModel(null);

        if (!TextUtils.isEmpty(ocrScanParam.getCard_type())) {
            map.put("card_type", ocrScanParam.getCard_type());
            ocrScanParam.setCard_type(null);
        }
        if (!TextUtils.isEmpty(ocrScanParam.getOcr_type())) {
            map.put("ocr_type", ocrScanParam.getOcr_type());
            ocrScanParam.setOcr_type(null);
        }

        // Lazily set here as well, since an upload can be the first request this page makes.
        if (netWorkUtil == null)
            netWorkUtil = NetWorkUtil.getInstance();
        netWorkUtil.postFile(AppConstant.BASE_URL + AppConstant.POST_OCRSCAN, map, response, null, file);
        // Shown after the request is queued and not cancelable, so it stays up until one of the
        // callbacks dismisses it.
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /** 显示分享面板 */
    private void showSharePanel(String sharetitle, String sharecontent, String shareurl,
                                String sharetype, String smsparams, int shareImageType, String imageUrl, String platformParams, String shareIcon){

        // Shows the share panel as a bottom sheet that spans the full width and is 230dp tall. The
        // window attributes are changed after show().
        SharePanelDialog dialog = new SharePanelDialog(this, R.style.NotifyOrShareDialogStyle, sharetitle,
                sharecontent, shareurl, sharetype, smsparams, shareImageType, imageUrl, platformParams, shareIcon);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // 宽度占满父亲
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = UIUtils.dp2Px(230);
            dialog.getWindow().setAttributes(lp);
        }
        dialog.setOnDismissListener(dialog1 -> {
        });
        // A reported share success asks the server for share points, passing the panel's message
        // for the failure toast.
        dialog.setShareSuccess(s -> getIntegralShare(s));
    }

    /**
     * Authenticated GET; network errors are silent.
     */
    private void getIntegralShare(String message){
        String strUrl = AppConstant.BASE_URL + AppConstant.GET_INTEGRAL_SHARE;
        HttpResponse<GetIntegralResult> responseSign = new HttpResponse<GetIntegralResult>(GetIntegralResult.class) {
            @Override
            public void onSuccess(GetIntegralResult getIntegralResult) {
                // A failed or empty server result shows the message given by the share panel
                // rather than a server message.
                if (getIntegralResult != null && getIntegralResult.success()){
                    ToastUtils.show("分享成功，获得积分");
                }else{
                    ToastUtils.show(message);
                }
            }

            @Override
            public void onError(String msg) {

            }
        };
        getRequestData(strUrl, responseSign, true);
    }


    /**
     * setIntent must come first so that processBundle reads the new extras rather than the ones
     * from creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processBundle();
    }

    /**
     * Clears isLeaveWebPage so the new intent's params can be sent once. Missing boolean extras
     * read as false. With no extras at all, nothing is loaded.
     */
    private void processBundle() {
        isLeaveWebPage = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strUrl = bundle.getString("strUrl");
            strParams = bundle.getString("params");
            strPageTitle = bundle.getString("strPageTitle");
            notControlBack = bundle.getBoolean("notControlBack");
            mustReload = bundle.getBoolean("mustReload");
            needPlaySound = bundle.getBoolean("needPlaySound");
            statusbartype = bundle.getString("statusbartype");
            isSupportMonichaogu = bundle.getBoolean("supportmonichaogu");
            loadUrlAndExecuteParams();
        }
    }

    /**
     * The title bar is shown only when notControlBack is set, and statusbartype "2017" hides it
     * anyway.
     */
    private void loadUrlAndExecuteParams() {
        if (notControlBack) {
            titleBar.setVisibility(View.VISIBLE);
            tvTitle.setText(strPageTitle);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        if (statusbartype != null && statusbartype.equals("" + 2017)) {
            titleBar.setVisibility(View.GONE);
        }

        // The title bar is set up even when the web view is missing; only loading is skipped.
        if (mZtWebView == null) {
            return;
        }
        if (strUrl != null && !strUrl.isEmpty()) {
            // URLs that contain BASE_URL or one fixed host string count as the app's own domain;
            // the test is a substring match, not a host comparison.
            if (strUrl.contains(AppConstant.BASE_URL) || strUrl.contains("203.0.113.41:443")) {
                isEnterOurDomainname = true;
            } else {
                isEnterOurDomainname = false;
            }

            // If the view already shows a URL ending in "#/" and there are params, the route is
            // changed in place with routeinitcall and the URL is not loaded again.
            if (mZtWebView.getUrl() != null
                    && mZtWebView.getUrl().endsWith("#/")
                    && strParams != null
                    && !strParams.isEmpty()) {
                // Marks the params as sent, so the page-ready listener does not send them a second
                // time.
                isLeaveWebPage = true;
                isLeaveWebPage = true;
                mZtWebView.execJsFunction("routeinitcall", "\'" + strParams + "\'");
            } else {
                // "79" and "80" are not routes. They set up face-verification web settings and
                // replace the chrome client before the URL loads.
                if (!TextUtils.isEmpty(strParams)) {
                    switch (strParams) {
                        case "79": {
                            WBH5FaceVerifySDK.getInstance().setWebViewSettings(mZtWebView, getApplicationContext());
                            mZtWebView.setWebChromeClient(new WebChromeClient() {
                                //为了适配Android 5.0以下版本的手机，必须增加以下两个函数
                                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                                    WBH5FaceVerifySDK.getInstance().uploadImageForApiBelow21(valueCallback,
                                            acceptType, ZtWebViewActivity.this);
                                }

                                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                                    WBH5FaceVerifySDK.getInstance().uploadImageForApiBelow21(valueCallback,
                                            acceptType, ZtWebViewActivity.this);
                                }

                                @Override
                                public boolean onShowFileChooser(WebView webView,
                                                                 final ValueCallback<Uri[]> filePathCallback,
                                                                 WebChromeClient.FileChooserParams fileChooserParams) {
                                    // The chooser is handed to the SDK only with both camera and
                                    // storage write granted. Otherwise each missing permission is
                                    // requested and false is returned, so this attempt provides no
                                    // file.
                                    if (PermissionUtil.checkCamera() && PermissionUtil.checkStorageWrite())
                                        return WBH5FaceVerifySDK.getInstance().
                                                uploadImageForApi21(webView,
                                                        filePathCallback,
                                                        ZtWebViewActivity.this,
                                                        fileChooserParams);
                                    else {
                                        if (!PermissionUtil.checkCamera())
                                            PermissionUtil.applyCamera(ZtWebViewActivity.this);
                                        if (!PermissionUtil.checkStorageWrite())
                                            PermissionUtil.applyStorageWrite(ZtWebViewActivity.this);
                                        return false;
                                    }
                                }
                            });
                            break;
                        }
                        case "80": {
                            WBH5FaceVerifySDK.getInstance().setWebViewSettings(mZtWebView, getApplicationContext());
                            mZtWebView.setWebChromeClient(new WebChromeClient() {
                                @Override
                                public void onReceivedIcon(WebView view, Bitmap icon) {
                                    super.onReceivedIcon(view, icon);
                                }

                                @Override
                                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                                    // Grants geolocation to every origin without asking;
                                    // retain=false means the grant is not remembered for later
                                    // requests.
                                    callback.invoke(origin, true, false);
                                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                                }
                            });

                            mZtWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    if (url.startsWith("tel:")) {
                                        Uri uri = Uri.parse(url.substring(url.lastIndexOf("/") + 1));
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    } else {
                                        view.loadUrl(url);
                                    }
                                    return true;
                                }
                            });

                            break;
                        }
                        default:
                            break;
                    }
                }

                // 加载网页
                mZtWebView.loadUrl(strUrl);
            }
        }

        // Checked after loading, whichever branch ran; the flag comes from the "supportmonichaogu"
        // extra.
        if (isSupportMonichaogu) {
            mZtWebView.setSupportMonichaogu();
        }
    }




    /**
     * jumpToPhoneMessage is reset whenever it is 1 or 2, so each state takes effect on one resume
     * only.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (jumpToPhoneMessage == 1) {
            jumpToPhoneMessage = 0;
        } else if (jumpToPhoneMessage == 2) {
            jumpToPhoneMessage = 0;
            if (strMessageCallBackFunc != null && !strMessageCallBackFunc.isEmpty()) {
                mZtWebView.execJsFunction("listenReactCallBack", "\'" + strMessageCallBackFunc + "\'" + "," + "0");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back never steps through web history: it either closes the page or, once after action 1013,
     * opens MainActivity first. The method returns false for every key without calling super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.i("try to back and setSystemBackKeyToHome = " + setSystemBackKeyToHome);
            if (setSystemBackKeyToHome) {
                setSystemBackKeyToHome = false;
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Both the back image and the back text simply close the page.
     */
    @OnClick({R.id.img_back_2, R.id.tv_back_2})
    public void clickimg_back() {
        finish();
    }

    /**
     * The face-verification SDK gets the result first, and a result it consumes is not handled
     * again below. Request codes 4, 5, 6 and 500 are matched as literals, alongside the
     * RequestCode constants.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 收到抛出的人脸识别的结果
        if (WBH5FaceVerifySDK.getInstance()
                .receiveImageVerifyResult(requestCode, resultCode, data)) {
            return;
        }

        Bundle bundle = null;
        if (data != null)
            bundle = data.getExtras();
        switch (requestCode) {
            // A saved signature is used twice: sent to the page as ImageBean action 1015 in
            // Base64, and turned into a transparent PNG that handleSign uploads.
            case RequestCode.SIGN_PAGE:
                if (bundle == null)
                    return;
                String savepath = bundle.getString("savepath");
                if (null != savepath && !savepath.isEmpty()) {
                    ImageBean imageBean = new ImageBean();
                    ImageBean.ImageData imageData = new ImageBean.ImageData();
                    imageData.setImgData(getImageStr(savepath));
                    imageBean.setAction_id("1015");
                    imageBean.setData(imageData);

                    Bitmap bitmap = BitmapFactory.decodeFile(savepath);
                    handleSign(bitmap);
                    // Unlike the other callbacks, this JSON is passed without surrounding quotes,
                    // so the page receives an object literal rather than a string.
                    mZtWebView.execJsFunction("listenReactCallBack", gsonWeb.toJson(imageBean));
                }
                break;
            case RequestCode.LOGIN:
                mZtWebView.reload();
                break;
            case RequestCode.UPLOAD_ID_CHOOSE_VEHICLE:
                if (resultCode == RESULT_OK)
                    startActivity(ChooseVehicleInfoActivity.newIntent(this, 5, "H5"));
                break;
            // Only the first picked path is compressed and uploaded.
            case 500:
                if (data == null)
                    return;
                List<String> path = Matisse.obtainPathResult(data);
                if (path == null || path.isEmpty()) return;
                openLuban(path.get(0));
                break;
            // The address picker returns its bean as JSON under ResultKey.ADDRESS_BEAN. Bad JSON
            // is caught and logged, and nothing is sent.
            case RequestCode.CHOOSE_ADDRESS:
                if (bundle == null)
                    return;
                try {
                    String serverResultJson = bundle.getString(ResultKey.ADDRESS_BEAN);
                    LogUtils.i(serverResultJson);
                    SendH5Data<UserAddressFromServerResult.UserAddressFromServerBean> sendH5Data = new SendH5Data<>(1036);
                    UserAddressFromServerResult.UserAddressFromServerBean serverBean = gsonWeb.fromJson(serverResultJson, new TypeToken<UserAddressFromServerResult.UserAddressFromServerBean>(){}.getType());
                    sendH5Data.setData(serverBean);
                    mZtWebView.execJsFunction("listenReactCallBack", "\'" + gsonWeb.toJson(sendH5Data) + "\'");
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("onActivityResult false request code = 1036");
                }
                break;
            // Any "needrefresh" value is passed on to this page's caller as RESULT_OK, and the
            // page closes.
            case 4:
                if (bundle != null) {
                    String needRefresh = bundle.getString("needrefresh");
                    if (needRefresh != null) {
                        Intent intent = new Intent();
                        intent.putExtra("needrefresh", "needrefresh");
                        setResult(RESULT_OK, intent);

                        finish();
                    }
                }
                break;
            // "postsuc" true makes the page run publishSuccess with "0".
            case 5:

                if (bundle != null) {
                    boolean postSuccess = bundle.getBoolean("postsuc");
                    if (postSuccess) {
                        mZtWebView.execJsFunction("publishSuccess", "0");
                    }
                }

                break;

            // Either "postsuc" or "delsuc" true makes the page run updateViewpointList with "0".
            case 6:
                if (bundle != null) {
                    boolean postSuccess = bundle.getBoolean("postsuc");
                    boolean delsuc = bundle.getBoolean("delsuc");
                    if (postSuccess || delsuc) {
                        mZtWebView.execJsFunction("updateViewpointList", "0");
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Compresses the picked image with MatisseUtil.luban. Success passes the compressed file to
     * requestSendFile; failure only shows a toast, and ocrScanParam stays set.
     */
    private void openLuban(String path) {
        MatisseUtil.luban(this, path, new OnCompressListener() {
            /**
             * 压缩开始前调用，可以在方法内启动 loading UI
             */
            @Override
            public void onStart() {

            }

            /**
             * 压缩成功后调用，返回压缩后的图片文件
             *
             * @param file 压缩后的图片
             *
             */
            @Override
            public void onSuccess(File file) {
                requestSendFile(file);
            }

            /**
             * 当压缩过程出现问题时调用
             *
             * @param e 异常
             */
            @Override
            public void onError(Throwable e) {
                ToastUtils.show("图片错误，请重试");
            }
        });
    }

    /**
     * Dismissal is remembered only when a preference key has been set.
     */
    @OnClick(R.id.img_webview_education)
    public void clickimg_webview_education() {
        if (showEducationSharedpreferenceName != null) {
            storeInstructionPageFlag.edit().putBoolean(showEducationSharedpreferenceName, true).apply();
        }
        img_webview_education.setVisibility(View.GONE);
    }

    /**
     * Measuring with UNSPECIFIED lets the view report its full content size, not just the visible
     * area. The ARGB_8888 bitmap costs 4 bytes a pixel, so 1080 x 5000 needs about 21.6 MB. A
     * previous ImageNeedShare.png is deleted before the new one is written on a worker thread.
     */
    private void getScreenShot(final String needShare) {
        mZtWebView.measure(View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        mZtWebView.layout(0, 0, mZtWebView.getMeasuredWidth(),
                mZtWebView.getMeasuredHeight());

        mZtWebView.setDrawingCacheEnabled(true);
        mZtWebView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(mZtWebView.getMeasuredWidth(),
                mZtWebView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
        mZtWebView.draw(canvas);

        String pathFile = FileUtils.createStorageInSD() + File.separator +"ImageNeedShare" + ".png";
        final File fileNeedShare = new File(pathFile);
        if (fileNeedShare != null && fileNeedShare.exists()) {
            fileNeedShare.delete();
        }

        // 开启线程, 保存图片
        new Thread(() -> {
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(fileNeedShare);
                if (fos != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                Log.d(TAG,e.toString());
            }
        }).start();

        if (needShare != null) {
            if (needShare.equals("1")) {

            }
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is explicitly hidden; toggle closes it if it is
     * already shown.
     */
    private void openSoftKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(titleBar.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hides the keyboard using the title bar's window token; any view in the window would do.
     */
    private void closeSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(titleBar.getApplicationWindowToken(),0);
    }

    /**
     * Tapping the dim overlay closes the keyboard, and keyBoardHide then hides the reply layout
     * and overlay.
     */
    @OnClick({R.id.view_half_translucent})
    public void clickview_half_translucent() {
        closeSoftKeyboard();
    }


    /**
     * Posts a raw JSON body through the shared NetWorkUtil, without the token header logic of the
     * map-based overload.
     */
    @Override
    public void postRequestData(String strUrl, String jsonParams, HttpResponse response) {
        if (netWorkUtil == null)
            netWorkUtil = NetWorkUtil.getInstance();
        netWorkUtil.doPostJsonParams(strUrl, jsonParams, response);
    }

    /** 复制到剪切板 */
    public boolean copyTextToBoard(String copytext) {
        if (copytext == null || copytext.isEmpty()) {
            return false;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText ("Label", copytext));
        ToastUtils.makeText("复制成功").show();
        return  true;
    }

    /**
     * Every lookup resets the configuration to defaults, so values such as font scale stay at 1.0
     * whatever the system font size setting is.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }

    /*
       抠图  签名空透明背景
     */
    public void handleSign(Bitmap bmp){
      try {
          bmp = ImageUtils.zoomImage(bmp, UIUtils.dp2Px(93));
          bmp = ImageUtils.getAlphaBitmap(bmp, 0XFFFFFFFF);
          ByteArrayOutputStream stream = new ByteArrayOutputStream();
          bmp.compress(Bitmap.CompressFormat.PNG,100,stream);
          byte[] byteArray = stream.toByteArray();
          postAdd_Sign("data:image/png;base64,"+Base64.encodeToString(byteArray,Base64.DEFAULT));
      }catch (Exception e){
          e.printStackTrace();
      }
    }

    //提交电子签名
    public void postAdd_Sign(String sign) {

        String strUrl = AppConstant.BASE_URL + AppConstant.Post_Add_Sign;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("sign_img", sign);
        hashMap.put("version_code", String.valueOf(AppApplication.getVersionCode()));

        HttpResponse<RequestBaseResult> responseSign = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult result) {
                if (result != null && !result.success()) {
                    ToastUtils.show(result.getMessage());
                    return;
                }
            }

            @Override
            public void onError(String msg) {
                Log.d(TAG,msg);
            }
        };
        postRequestData(strUrl, hashMap, responseSign, true);
    }

    //创建合同(先创建合同)
    public void postCreate_Contract(String ctype, final String order_number, final String price) {
        HttpResponse<PostCreateContractResult> responseContract = new HttpResponse<PostCreateContractResult>(PostCreateContractResult.class) {
            @Override
            public void onSuccess(PostCreateContractResult createContracttResult) {
                if (createContracttResult != null) {
                    if (createContracttResult.getCode() == 0) {
                        if (createContracttResult.getResult() != null) {
                            String contract = createContracttResult.getResult().getContractNum();
                            postSign_Contract(contract,order_number, price);
                            LogUtils.i("order" + contract);
                            return;
                        }
                    } else if (createContracttResult.getCode() == 32010) {
                        ToastUtils.show(createContracttResult.getMessage());
                        Intent intent = new Intent(ZtWebViewActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    } else {
                        ToastUtils.show(createContracttResult.getMessage());
                        return;
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        };
        LogUtils.i("order_number "+order_number);
        String strUrl = AppConstant.BASE_URL + AppConstant.Post_Create_Contract;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ctype", ctype);
        hashMap.put("order_number", order_number);
        postRequestData(strUrl, hashMap, responseContract, true);
    }

    //签署合同(后签署合同)
    public void postSign_Contract(String contractNum, final String strOrder_number, String price) {

        String strUrl = AppConstant.BASE_URL + AppConstant.Post_Sign_Contract;

        HttpResponse<RequestBaseResult> responseSignContract = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult requestBaseResult) {

                if (requestBaseResult != null) {
                    if (requestBaseResult.success()) {
                        startActivity(PaymentFrontActivity.newIntent(ZtWebViewActivity.this, strOrder_number, price));
                    } else {
                        ToastUtils.show(requestBaseResult.getMessage());
                        return;
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        };
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("contractnum", contractNum);
        postRequestData(strUrl, hashMap, responseSignContract, true);
    }

    /**
     * GET with headers from NetWorkUtil; hasToken decides whether the login token is included.
     */
    @Override
    public void getRequestData(String strUrl, HttpResponse response, boolean hasToken) {
        if (netWorkUtil == null)
            netWorkUtil = NetWorkUtil.getInstance();
        Map<String, String> header = netWorkUtil.getHeader(hasToken);
        netWorkUtil.doGet(strUrl, response, header);
    }

    /**
     * Form POST with the same header rule as getRequestData.
     */
    @Override
    public void postRequestData(String strUrl, Map<String, ?> map, HttpResponse response, boolean hasToken) {
        if (netWorkUtil == null)
            netWorkUtil = NetWorkUtil.getInstance();
        Map<String, String> header = netWorkUtil.getHeader(hasToken);
        netWorkUtil.doPost(strUrl, map, response, header);
    }

    /**
     * A transparent dialog holding only a spinner, used by requestSendFile while the upload runs.
     */
    @Override
    public Dialog createRequestLoading(Context context) {
        Dialog dialog = new Dialog(context, R.style.DialogTranslucentNoTitle);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ProgressBar progressBar = new ProgressBar(context);
        dialog.setContentView(progressBar);
        return dialog;
    }

    /**
     * 页面返回结果取值key
     */
    public interface ResultKey {
        /**
         * Extra key under which the address picker returns the chosen address as JSON.
         */
        String ADDRESS_BEAN = "address_bean";
    }

    /**
     * 页面请求码
     */
    public interface RequestCode {
        /**
         * These codes must stay distinct from the literal codes 4, 5, 6 and 500 handled in
         * onActivityResult.
         */
        int SIGN_PAGE = 1;
        int LOGIN = 2;
        int CHOOSE_ADDRESS = 7;
        int UPLOAD_ID_CHOOSE_VEHICLE = 8;
    }

    /**
     * Compares exact hosts with the hosts of H5_TOTAL_URL, BASE_URL and H5_M_URL, so a subdomain
     * or a different host does not match. A null URL, or one without a host, returns false.
     */
    static boolean isOurPage(String url) {
        if (url == null)
            return false;
        String host = Uri.parse(url).getHost();
        return host != null && (host.equals(Uri.parse(AppConstant.H5_TOTAL_URL).getHost())
                || host.equals(Uri.parse(AppConstant.BASE_URL).getHost())
                || host.equals(Uri.parse(AppConstant.H5_M_URL).getHost()));
    }

    /**
     * Empty input does nothing. Without call permission it only requests it; with permission, a
     * confirmation dialog appears, and confirming starts ACTION_CALL.
     */
    private void onCallPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber))
            return;
        if (PermissionUtil.checkCallPhone()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.service_phone_title)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.call, (dialog, which) -> {
                        Intent intentPhone = new Intent(Intent.ACTION_CALL);
                        intentPhone.setData(Uri.parse(getString(R.string.service_phone_uri)));
                        startActivity(intentPhone);
                        dialog.dismiss();
                    })
                    .show();
        } else {
            PermissionUtil.applyCallPhone(this);
        }
    }

    /**
     * Holds the four values of one OCR request. requestSendFile clears model, card type and OCR
     * type once sent, and action_type is copied back into the reply.
     */
    public static class OcrScanParam {
        private String action_type;
        private String card_type;
        private String model;
        private String ocr_type;

        String getAction_type() {
            return action_type;
        }

        void setAction_type(String action_type) {
            this.action_type = action_type;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        String getCard_type() {
            return card_type;
        }

        void setCard_type(String card_type) {
            this.card_type = card_type;
        }

        String getOcr_type() {
            return ocr_type;
        }

        void setOcr_type(String ocr_type) {
            this.ocr_type = ocr_type;
        }

        /**
         * These strings are both the parameter names read from the page in action 1035 and, for
         * card_type, model and ocr_type, the form field names of the upload.
         */
        interface Key {
            String ACTION_TYPE = "action_type";
            String CARD_TYPE = "card_type";
            String MODEL = "model";
            String OCR_TYPE = "ocr_type";
        }
    }
}
