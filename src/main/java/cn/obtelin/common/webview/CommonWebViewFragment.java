/*
 * Hosts an H5 page in a ZtWebViewEx and bridges it to the native app. The page sends numbered
 * actions with a parameter map to OnActionPageType. Each action opens an activity, shows a share
 * panel, takes a screenshot, copies text, offers a call, or starts a network request. Answers go
 * back to the page through execJsFunction, mostly via "listenReactCallBack". Setup comes from a
 * Bundle given through setBundle before initView: processBundle reads it and
 * loadUrlAndExecuteParams either loads the URL or runs "routeinitcall". Login, signature and other
 * screens report back through onActivityResult. The host is asked to close the page through
 * OnWebViewClickListener.onFinish.
 */
package cn.obtelin.common.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.NetWorkUtil;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.FileUtils;
import cn.obtelin.common.util.ImageUtils;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.PermissionUtil;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.common.util.SoftKeyBoardListener;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.integral.activity.IntegralActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.CustomInformationCollect;
import cn.obtelin.mine.controller.activity.ForgetPasswordActivity;
import cn.obtelin.mine.controller.activity.MineProfitListActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.mine.controller.activity.PayMembershipFeeActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyActivity;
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
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.uservehicleinfo.activity.InfoFrontActivity;
import cn.obtelin.uservehicleinfo.activity.SignaturePanelActivity;
import cn.obtelin.uservehicleinfo.model.ImageBean;
import cn.obtelin.uservehicleinfo.model.PostCreateContractResult;
import cn.obtelin.weidget.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseFragment: the layout comes from setLayoutID, initView wires the web view, and the
 * two postRequestData overloads below send every network request this fragment makes.
 */
public class CommonWebViewFragment extends BaseFragment {
    private static final String TAG = "CommonWebViewFragment";

    private static final int CHOICE_FROM_ALBUM_REQUEST_CODE = 104;
    private static final int TAKE_PHOTO_REQUEST_CODE = 103;
    /**
     * Static, so one map is shared by every instance for the life of the process; action 1001
     * falls back to it for any requested key it does not handle by name.
     */
    public static Map<String, String> mapH5DataStore = new HashMap<>();
    /**
     * Views are bound by ButterKnife from fragment_web_view; the fields are only usable after
     * binding.
     */
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back_2)
    View iv_back_2;
    @BindView(R.id.webview_custom)
    ZtWebViewEx mZtWebView;
    @BindView(R.id.layout_reply_commentx)
    RelativeLayout layout_reply_commentx;
    @BindView(R.id.view_half_translucent)
    View view_half_translucent;
    @BindView(R.id.edit_comment_input)
    EditText edit_comment_input;
    @BindView(R.id.progress_bar)
    ProgressBar progress_bar;
    @BindView(R.id.layout_network_error)
    View layout_network_error;
    @BindView(R.id.img_webview_education)
    ImageView img_webview_education;
    /**
     * Set through setBundle; when it is null, processBundle does nothing and no URL is loaded.
     */
    Bundle bundle;
    private String strUrl;
    /**
     * When true, the first onDialogFinished callback reloads the page once and then clears the
     * flag.
     */
    private boolean mustReload;
    private boolean needPlaySound;
    //H5是否需要设置系统返回键
    private boolean setSystemBackKeyToHome;
    /**
     * Route string passed to the page's routeinitcall function, wrapped in single quotes as one JS
     * string argument.
     */
    private String strParams;
    private String strPageTitle;
    /**
     * When true, the fragment shows its own title bar and hides iv_back_2; onDialogFinished may
     * also set the title from the page.
     */
    private boolean notControlBack;
    /**
     * The value "2017" hides the title bar even when notControlBack would show it.
     */
    private String statusbartype;

    /**
     * Read in onResume: 1 is only cleared, and 2 is cleared and fires strMessageCallBackFunc
     * through listenReactCallBack; any other value does nothing.
     */
    private int jumpToPhoneMessage;
    private String strMessageCallBackFunc;
    private boolean isEnterOurDomainname; //是否是进入我们的域名
    /**
     * Gates the reply overlay shown when the soft keyboard opens; keyBoardHide resets it to false.
     */
    private boolean isShowReplyInvestDialog;
    /**
     * Guard so routeinitcall runs at most once for each processBundle call; processBundle resets
     * it to false, and both routeinitcall paths set it to true.
     */
    private boolean isLeaveWebPage;
    private boolean isSupportMonichaogu;

    /**
     * Preferences file "InstructionPageFlag"; clickimg_webview_education stores a true flag under
     * showEducationSharedpreferenceName.
     */
    private SharedPreferences storeInstructionPageFlag;
    private String showEducationSharedpreferenceName;

    /**
     * Lazily filled with the NetWorkUtil singleton by either postRequestData overload.
     */
    private NetWorkUtil netWorkUtil;
    private Gson gsonWeb;

    private Uri photoUri = null;

    /**
     * Host callback used to close the page: back taps, action 1008, needrefresh results and
     * several navigation actions call onFinish().
     */
    private OnWebViewClickListener onWebViewClickListener;

    /**
     * Reads the whole file into one buffer sized by available() and returns it as Base64 with
     * DEFAULT flags, so the text contains line breaks every 76 characters. An IOException is only
     * printed and not rethrown.
     */
    public static String getImageStr(String imgPath) {
        //1、读取去图片的二进制数据
        InputStream is;
        byte[] data = null;
        try {
            is = new FileInputStream(imgPath);
            data = new byte[is.available()];
            is.read(data);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //2、对二进制数据BASE64
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_web_view;
    }

    /**
     * Order matters. processBundle runs once before any listener is attached and again after
     * gsonWeb exists. The second run resets isLeaveWebPage and, if the web view is already at a
     * URL ending in "#/" and params are present, routes in place instead of loading again.
     */
    @Override
    protected void initView() {
        super.initView();

        processBundle();

        storeInstructionPageFlag = UIUtils.getContext().getSharedPreferences("InstructionPageFlag", Context.MODE_PRIVATE);
        // Every action the page sends arrives here as a number plus a map of its query parameters.
        // A missing parameter reads as null, which most cases replace with "" or a default.
        mZtWebView.setZtWebViewClientUrlDealListener(new ZtWebViewClientUrlDealListener() {
            @Override
            public boolean OnActionPageType(int actionType, String jumpUrl, Map<String, String> params) {
                // actionType 为 H5 传来的动作编号
                switch (actionType) {
                    // Opens the given url outside the app through an ACTION_VIEW intent; an absent
                    // or empty url does nothing.
                    case 1028:
                        String strUrl = "";
                        if (params.get("url") != null) {
                            strUrl = params.get("url");
                        }
                        if (!strUrl.isEmpty()) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(strUrl);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                        break;
                    // Same as 1028, but trims the url before parsing it.
                    case 2005:
                        String strDocument = "";
                        if (params.get("url") != null) {
                            strDocument = params.get("url");
                        }
                        if (!strDocument.isEmpty()) {
                            Uri uri = Uri.parse(strDocument.trim());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                        break;
                    // Only logs; no native action is taken.
                    case 1044:
                        LogUtils.i("AppConstant.H5_LOCAL_OPEN_AGREEMENT_SERVICE_SETTLE");
                        break;

                    // Answers a data request. "key" lists names joined by "|", for example "token
                    // | versioncode | foo". Each name is trimmed and either filled by the switch
                    // below or looked up in mapH5DataStore. Names with no value are left out of
                    // the reply map.
                    case 1001:
                        String keyStr = params.get("key");
                        if (keyStr != null) {
                            SendH5Data sendH5DataStore = new SendH5Data(1001);
                            Map<String, Object> mapDataStore = new HashMap<>();
                            sendH5DataStore.setData(mapDataStore);

                            // split takes a regular expression, so the pipe must be escaped;
                            // "a||b" yields an empty middle name, which falls to the default
                            // branch.
                            String[] strKeys = keyStr.split("\\|");
                            for (int i = 0; i < strKeys.length; i++) {
                                String strValue = strKeys[i].trim();
                                switch (strValue) {
                                    // These names are accepted but add nothing to the reply.
                                    case "khh":
                                    case "username":
                                        break;
                                    case "token":
                                        // The token is added only when ZtWebViewActivity.isOurPage
                                        // accepts the web view's current URL. It comes from the
                                        // second element of the stored login result; token_type
                                        // below comes from the first and is sent for any page.
                                        if (ZtWebViewActivity.isOurPage(mZtWebView.getUrl())) {
                                            mapDataStore.put("token", SharePreferenceUtil.getLoginResult().second);
                                        }
                                        break;
                                    case "token_type":
                                        mapDataStore.put("token_type", SharePreferenceUtil.getLoginResult().first);
                                        break;
                                    case "yyb":
                                        break;
                                    case "loginstate":
                                        break;
                                    case "name":
                                        mapDataStore.put("name", "namefromnative");
                                        break;
                                    case "privilegelist":
                                        break;
                                    case "character":
                                        break;
                                    case "investmentadviseuserinfo":
                                        break;
                                    case "versioncode":
                                        mapDataStore.put("versioncode", AppApplication.getVersionName());
                                        break;
                                    // Any other name is copied from the static mapH5DataStore when
                                    // a value is stored there.
                                    default:
                                        if (mapH5DataStore.get(strValue) != null) {
                                            String strCode = mapH5DataStore.get(strValue);
                                            mapDataStore.put(strValue, strCode);
                                        }
                                        break;
                                }
                            }
                            // The serialized SendH5Data, tagged 1001 and carrying the collected
                            // map, is passed to the page as one single-quoted JS string.
                            String strJson = gsonWeb.toJson(sendH5DataStore);
                            if (mZtWebView != null) {
                                mZtWebView.execJsFunction("listenReactCallBack", "'" + strJson + "'");
                            }
                        }
                        break;
                    // Both codes open the login screen for a result; the LOGIN branch of
                    // onActivityResult reloads the page afterwards.
                    case 1002:
                    case 1003:
                        Intent intent = new Intent(getContext(), cn.obtelin.login.controller.activity.LoginActivity.class);
                        startActivityForResult(intent, ZtWebViewActivity.RequestCode.LOGIN);
                        break;
                    case 1008:
                        if (onWebViewClickListener != null) {
                            onWebViewClickListener.onFinish();
                        }
                        break;
                    // Replies with the network state code from NetWorkUtil as three arguments: the
                    // page's funcname, the status as a string, and 0.
                    case 1005:
                        NetWorkUtil netWorkUtil = NetWorkUtil.getInstance();
                        int nStatus = netWorkUtil.getNetworkState(getContext());
                        if (mZtWebView != null) {
                            mZtWebView.execJsFunction("listenReactCallBack", "'" + params.get("funcname") + "','" + nStatus + "'" + "," + 0);
                        }
                        break;
                    // Pays for an order, signing a contract first when needed. With no
                    // contractnum, for example ordernum=A1 and price=99, it calls
                    // postCreate_Contract("var", "A1", "99"), which signs the new contract and
                    // then opens PaymentFrontActivity. With a contractnum it goes straight to
                    // payment.
                    case 1006:
                        String code = "";
                        String contractNumber = "";
                        String price = "";

                        if (params.get("ordernum") != null) {
                            code = params.get("ordernum");
                        }
                        if (params.get("contractnum") != null) {
                            contractNumber = params.get("contractnum");
                        }
                        if (params.get("price") != null) {
                            price = params.get("price");
                        }
                        if (contractNumber == null || contractNumber.equals("")) {
                            postCreate_Contract("var", code, price);
                        } else {
                            startActivity(PaymentFrontActivity.newIntent(getContext(), code, price));
                        }
                        break;
                    // Opens payment directly; a missing ordernum or price is passed on as "".
                    case 1007:
                        code = "";
                        price = "";

                        if (params.get("ordernum") != null) {
                            code = params.get("ordernum");
                        }
                        if (params.get("price") != null) {
                            price = params.get("price");
                        }
                        startActivity(PaymentFrontActivity.newIntent(getContext(), code, price));
                        break;
                    // Opens InfoFrontActivity with "infotype" taken from the type parameter, "0"
                    // when absent.
                    case 1009:
                        String infotype = "0";
                        if (params.get("type") != null) {
                            infotype = params.get("type");
                        }
                        intent = new Intent(getContext(), InfoFrontActivity.class);
                        Bundle bundleInfo = new Bundle();
                        bundleInfo.putString("infotype", infotype);
                        intent.putExtras(bundleInfo);
                        startActivity(intent);
                        break;
                    // Like 1009, but also passes ordernum and price, each "" when absent.
                    case 1010:
                        code = "";
                        price = "";
                        infotype = "0";
                        if (params.get("ordernum") != null) {
                            code = params.get("ordernum");
                        }
                        if (params.get("price") != null) {
                            price = params.get("price");
                        }
                        if (params.get("type") != null) {
                            infotype = params.get("type");
                        }
                        intent = new Intent(getContext(), InfoFrontActivity.class);
                        Bundle bundleInfoPayback = new Bundle();
                        bundleInfoPayback.putString("infotype", infotype);
                        bundleInfoPayback.putString("ordernum", code);
                        bundleInfoPayback.putString("price", price);
                        intent.putExtras(bundleInfoPayback);
                        startActivity(intent);
                        break;
                    // Overwrites the global AppConstant.weixinAlipayCompletePage, returns to
                    // MainActivity, then asks the host to close this page.
                    case 1011:
                        AppConstant.weixinAlipayCompletePage = "https://h5.shop.example/payback?orderNumber=";

                        intent = new Intent(getContext(), MainActivity.class);
                        startActivity(intent);
                        if (onWebViewClickListener != null) {
                            onWebViewClickListener.onFinish();
                        }
                        break;
                    case 1012:
                        intent = new Intent(getContext(), CompleteInsuranceCalendarInfoActivity.class);
                        startActivity(intent);
                        break;
                    // Only "1" changes anything: it sets the flag read through
                    // getSetSystemBackKeyToHome. Other values leave an earlier true in place.
                    case 1013:
                        String strSetBackHome = "0";
                        if (params.get("backtohome") != null) {
                            strSetBackHome = params.get("backtohome");
                        }
                        if (strSetBackHome.equals("1")) {
                            setSystemBackKeyToHome = true;//H5设置系统返回键返回首页
                            LogUtils.i("H5 set setSystemBackKeyToHome = " + setSystemBackKeyToHome);
                        }

                        break;

                    // The three values are forwarded as received and may be null.
                    case 1014:
                        String serviceId = params.get("service_id");
                        String customerCity = params.get("cityName");
                        String cityCode = params.get("cityCode");
                        intent = new Intent(getContext(), MountCompletionChooseCity.class);
                        Bundle mountCityBundle = new Bundle();
                        mountCityBundle.putString("serviceId", serviceId);
                        mountCityBundle.putString("customerCity", customerCity);
                        mountCityBundle.putString("cityCode", cityCode);
                        intent.putExtras(mountCityBundle);
                        startActivity(intent);
                        break;
                    // Opens the signature panel for a result; the SIGN_PAGE branch of
                    // onActivityResult uploads the drawing and returns it to the page.
                    case 1015:
                        startActivityForResult(new Intent(getContext(), SignaturePanelActivity.class), ZtWebViewActivity.RequestCode.SIGN_PAGE);
                        break;
                    // Each share field is URL-decoded with the one-argument URLDecoder.decode,
                    // which uses the platform default charset. A non-empty shareimgurl opens the
                    // panel in mode 3 with that image; otherwise it opens in mode 1 as a web-page
                    // share with no image.
                    case 1016:
                        String title = "";
                        String desc = "";
                        String icon = "";
                        String url = "";
                        String share_page_type = "";
                        String sms_params = "";
                        String shareimgurl = "";
                        String shareplatform = "";
                        if (params.get("sharetitle") != null) {
                            title = URLDecoder.decode(params.get("sharetitle"));
                        }
                        if (params.get("sharecontent") != null) {
                            desc = URLDecoder.decode(params.get("sharecontent"));
                        }
                        if (params.get("shareicon") != null) {
                            icon = URLDecoder.decode(params.get("shareicon"));
                        }
                        if (params.get("shareurl") != null) {
                            url = URLDecoder.decode(params.get("shareurl"));
                        }
                        if (params.get("sharetype") != null) {
                            share_page_type = URLDecoder.decode(params.get("sharetype"));
                        }
                        if (params.get("sms_params") != null) {
                            sms_params = URLDecoder.decode(params.get("sms_params"));
                        }
                        if (params.get("shareimgurl") != null) {
                            shareimgurl = URLDecoder.decode(params.get("shareimgurl"));
                        }
                        if (params.get("shareplatform") != null) {
                            shareplatform = URLDecoder.decode(params.get("shareplatform"));
                        }
                        if (shareimgurl != null && !shareimgurl.isEmpty()) {
                            showSharePanel(title, desc, url, share_page_type, sms_params, 3, shareimgurl, shareplatform, icon);//分享图片
                        } else {
                            showSharePanel(title, desc, url, share_page_type, sms_params, 1, null, shareplatform, icon);//分享网页
                        }

                        // The callback is sent as soon as the panel is shown, not after the user
                        // shares.
                        if (mZtWebView != null && params.get("funcname") != null && !params.get("funcname").isEmpty()) {
                            mZtWebView.execJsFunction("listenReactCallBack", "'" + params.get("funcname") + "',0");
                        }
                        break;
                    // Opens the card order list for card_type, then asks the host to close this
                    // page.
                    case 1017:
                        String strCardType = params.get("card_type");
                        intent = new Intent(getContext(), CardOrderListActvity.class);
                        intent.putExtra("strCardType", strCardType);
                        startActivity(intent);

                        if (onWebViewClickListener != null) {
                            onWebViewClickListener.onFinish();
                        }
                        break;
                    // Opens the address list in selection mode ("Y") for the given order number.
                    case 1018:
                        strCardType = params.get("card_type");
                        String orderNumber = params.get("order_number");
                        intent = new Intent(getContext(), ChooseReceiverAddressListActivity.class);
                        Bundle bundleSelAddr = new Bundle();
                        bundleSelAddr.putString("isSelectAddr", "Y");
                        bundleSelAddr.putString("orderNumber", orderNumber);
                        intent.putExtras(bundleSelAddr);
                        startActivity(intent);

                        break;
                    case 1019:
                        startActivity(CustomInformationCollect.newIntent(getContext(), params.get("service_id")));
                        break;
                    // Opens vehicle selection with the insId from the page and type fixed to "1".
                    case 1020:
                        intent = new Intent(getContext(), ChooseTransactVehicleActivity.class);
                        intent.putExtra("insId", params.get("id"));
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        break;
                    case 1021://网页截图
                        // The page's callback is sent as soon as getScreenShot returns, while the
                        // PNG is written on its own thread.
                        getScreenShot(params.get("needshare"));

                        if (mZtWebView != null && params.get("funcname") != null && !params.get("funcname").isEmpty()) {
                            mZtWebView.execJsFunction("listenReactCallBack", "'" + params.get("funcname") + "',0");
                        }
                        break;
                    case 1022://忘记密码
                        intent = new Intent(getContext(), ForgetPasswordActivity.class);
                        Bundle bundleFor = new Bundle();
                        bundleFor.putString("forpage", "1");
                        intent.putExtras(bundleFor);
                        startActivity(intent);
                        break;
                    // An empty or missing service_id is replaced by "6" before
                    // MountCompletionInformation1 is opened.
                    case 1023:
                        String service_id = params.get("service_id");
                        String strScene = "";
                        if (params.get("scene") != null) {
                            strScene = URLDecoder.decode(params.get("scene"));
                        }
                        if (TextUtils.isEmpty(service_id)) {
                            startActivity(MountCompletionInformation1.newIntent(getContext(), "6", strScene));
                        } else {
                            startActivity(MountCompletionInformation1.newIntent(getContext(), service_id, strScene));
                        }
                        break;
                    case 1024:
                        intent = new Intent(getContext(), MineProfitListActivity.class);
                        startActivity(intent);
                        break;
                    case 1025:
                        intent = new Intent(getContext(), MainActivity.class);
                        Bundle bundleLoginBack = new Bundle();
                        bundleLoginBack.putInt("selectIndex", 0);
                        intent.putExtras(bundleLoginBack);
                        startActivity(intent);
                        break;
                    case 1121://我的钱包
                        intent = new Intent(getContext(), MineWalletActivity.class);
                        startActivity(intent);
                        break;
                    // Opens the url in a new ZtWebViewActivity; an empty url does nothing.
                    case 1004:
                        String nativeUrl = "";
                        if (params.get("url") != null) {
                            nativeUrl = params.get("url");
                        }
                        if (!nativeUrl.isEmpty()) {
                            startActivity(ZtWebViewActivity.newIntent(getContext(), nativeUrl));
                        }
                        break;
                    case 1122:
                        startActivity(ApplyOilCardActivity.newIntent(getContext()));
                        break;
                    // 1030 and 1031 both pass the URL-decoded scene, "" when absent, to their
                    // membership screens.
                    case 1030://会员缴费
                        String scene = "";
                        if (params.get("scene") != null) {
                            scene = URLDecoder.decode(params.get("scene"));
                        }

                        startActivity(MembershipRenewActivity.newIntent(getContext(), scene));
                        break;
                    case 1031:
                        String scenes = "";
                        if (params.get("scene") != null) {
                            scenes = URLDecoder.decode(params.get("scene"));
                        }
                        startActivity(MembershipUpdateActivity.newIntent(getContext(), scenes));
                        break;
                    case 1039:
                        startActivity(TruckListActivity.newIntent(getContext()));
                        break;
                    case 1032:
                        String strContent = "";
                        if (params.get("copytext") != null) {
                            strContent = URLDecoder.decode(params.get("copytext"));
                        }
                        copyTextToBoard(strContent);
                        break;
                    // The decoded phone_number only decides whether onCallPhone goes on; see that
                    // method for the number actually dialled.
                    case 1033:
                        String strPhoneNumber = "";
                        if (params.get("phone_number") != null) {
                            strPhoneNumber = URLDecoder.decode(params.get("phone_number"));
                        }
                        onCallPhone(strPhoneNumber);
                        break;
                    case 1034:
                        startActivity(new Intent(getContext(), PayMembershipFeeActivity.class));
                        break;
                    // The coupon parameter is URL-encoded JSON that Gson maps onto
                    // CouponResult.Coupon, and its getId() becomes couponId. If it is missing,
                    // empty or fails to parse, couponId stays 0 and the charge screen still opens.
                    case 1038:
                        String couponCode;

                        couponCode = "";
                        int couponId = 0;
                        try {
                            if (params.get("coupon") != null) {
                                couponCode = URLDecoder.decode(params.get("coupon"));
                            }
                            if (!TextUtils.isEmpty(couponCode)) {
                                LogUtils.i(couponCode);
                                CouponResult.Coupon retModel = gsonWeb.fromJson(couponCode, new TypeToken<CouponResult.Coupon>() {
                                }.getType());
                                couponId = retModel.getId();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(ChargeOilCardActivity.newCoupon(getContext(), couponId));
                        break;
                    case 1036:
                        startActivityForResult(ChooseReceiverAddressListActivity.onCheckAddress(getContext()), ZtWebViewActivity.RequestCode.CHOOSE_ADDRESS);
                        break;
                    // vehicle_id defaults to "0" and is parsed to an int for
                    // TruckTeamConfirmInfoActivity.
                    case 1041:
                        String vehicleId = "0";
                        if (params.get("vehicle_id") != null) {
                            vehicleId = URLDecoder.decode(params.get("vehicle_id"));
                        }
                        startActivity(TruckTeamConfirmInfoActivity.newIntent(getContext(), true, Integer.parseInt(vehicleId), true));
                        break;
                    // With no self info, login opens for a result. When the id-card flag is empty
                    // or "N", identity upload opens for a result. Otherwise vehicle choice opens
                    // with mode 5 and source "H5".
                    case 1040:
                        if (AppApplication.getSelfInfo() == null) {
                            startActivityForResult(LoginActivity.newIntent(getContext()), ZtWebViewActivity.RequestCode.LOGIN);
                        } else {
                            String identify = AppApplication.getSelfInfo().getIs_idcard();
                            if (TextUtils.isEmpty(identify) || identify.equals("N")) {
                                startActivityForResult(UploadIdentifyActivity.newIntent(getContext()), ZtWebViewActivity.RequestCode.UPLOAD_ID_CHOOSE_VEHICLE);
                            } else {
                                startActivity(ChooseVehicleInfoActivity.newIntent(getContext(), 5, "H5"));
                            }
                        }
                        break;
                    case 1043:
                        startActivity(TruckListActivity.newIntentTransfer(getContext()));
                        break;
                    case 1042:
                        startActivity(IntegralActivity.newIntent(getContext()));
                        break;

                }
                // Returns false for every action, including numbers no case matches.
                return false;
            }

            // The remaining callbacks of the interface take no action and return false.
            @Override
            public boolean OnActionCall(String uid, Map<String, String> params) {
                return false;
            }

            @Override
            public boolean OnActionStock(String m_strStockCode, String strCallFunc) {
                return false;
            }

            @Override
            public boolean OnReturnBack() {
                return false;
            }

            @Override
            public boolean OnFinishCurrentView() {
                return false;
            }

            @Override
            public boolean OnLoadingUrl(String urlString, Map<String, String> params) {
                return false;
            }
        });

        // Runs with a url each time the web view reports this event; null, empty and "about:blank"
        // values are ignored.
        mZtWebView.setIDialogClickListener(new ZtWebViewEx.IDialogClickListener() {
            @Override
            public void onDialogFinished(String url) {
                if (url == null || TextUtils.isEmpty(url) || TextUtils.equals("about:blank", url)) {
                    return;
                }

                // Routes the page once per processBundle; isLeaveWebPage stops repeats on later
                // callbacks.
                if (strParams != null && !strParams.isEmpty()) {
                    if (!isLeaveWebPage) {
                        isLeaveWebPage = true;
                        LogUtils.i("exec " + strParams);
                        mZtWebView.execJsFunction("routeinitcall", "'" + strParams + "'");
                    }
                }

                if (notControlBack) {

                    String strTitle = "";
                    if (url != null) {
                        // In title mode the value passed in becomes the title unless it starts
                        // with "http", which gives an empty title. A title from the bundle always
                        // wins.
                        if (url.startsWith("http")) {
                            url = "";
                        }
                        strTitle = url;
                        if (strPageTitle == null || strPageTitle.isEmpty()) {
                            tvTitle.setText(strTitle);
                        }
                    }
                }
                if (mustReload) {
                    mustReload = false;
                    mZtWebView.reload();
                }
            }
        });

        // The second back button is visible only when the fragment does not show its own title
        // bar.
        if (notControlBack) {
            iv_back_2.setVisibility(View.GONE);
        } else {
            iv_back_2.setVisibility(View.VISIBLE);
        }

        // A load failure shows the error overlay; tapping it runs onClickNetworkError.
        mZtWebView.setOnNetworkErrorListener(() -> {
            layout_network_error.setVisibility(View.VISIBLE);
        });

        mZtWebView.setOnLoadingListener(new ZtWebViewEx.OnLoadingListener() {
            @Override
            public void onLoadingStart() {
                if (progress_bar != null) {
                    progress_bar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFinish() {
                if (progress_bar != null) {
                    progress_bar.setVisibility(View.GONE);
                }
            }
        });


        gsonWeb = new GsonBuilder().disableHtmlEscaping().create();

        processBundle();

        // When a reply is pending and the keyboard opens, after 200 ms the dim overlay appears and
        // the reply box is placed just above the keyboard. Its y is screen height − keyboard
        // height − 150dp; for a 2000 px screen, an 800 px keyboard and 150dp = 450 px, y = 750.
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (isShowReplyInvestDialog) {
                    new Handler().postDelayed(() -> {
                        view_half_translucent.setVisibility(View.VISIBLE);
                        layout_reply_commentx.setY(UIUtils.getScreenHeight() - height - UIUtils.dp2Px(150));
                        layout_reply_commentx.setVisibility(View.VISIBLE);
                    }, 200);
                }
            }

            // Closing the keyboard clears the input, hides the reply box and overlay, and ends the
            // reply state.
            @Override
            public void keyBoardHide(int height) {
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

        LogUtils.i("==============" + mZtWebView.getSettings().getUserAgentString());
    }

    /**
     * Shows SharePanelDialog, then pins its window to the bottom at full width and 230dp high.
     * deactiveShareFlag is 1 for a web-page share and 3 for an image share, as chosen in action
     * 1016.
     */
    private void showSharePanel(final String sharetitle, final String sharecontent,
                                final String shareurl, final String sharetype, final String sms_params,
                                int deactiveShareFlag, final String imgurl, final String shareplatform,
                                final String iconPath) {

        SharePanelDialog sharePanelDialogr = new SharePanelDialog(getContext(), R.style.NotifyOrShareDialogStyle,
                sharetitle,
                sharecontent,
                shareurl,
                sharetype,
                sms_params,
                deactiveShareFlag,
                imgurl,
                shareplatform,
                iconPath);

        sharePanelDialogr.show();
        sharePanelDialogr.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = sharePanelDialogr.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = UIUtils.dp2Px(230);
        sharePanelDialogr.getWindow().setAttributes(params);

        sharePanelDialogr.setOnDismissListener(dialog -> {
        });
    }


    /**
     * Must be called before initView, since processBundle reads this field then.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * When a bundle is set, processBundle overwrites this value with the bundle's
     * "notControlBack", which is false when the key is absent.
     */
    public void setNotControlBack(boolean notControlBack) {
        this.notControlBack = notControlBack;
    }

    /**
     * Copies the launch settings out of the bundle; a missing string key gives null and a missing
     * boolean gives false. It then loads or routes the page.
     */
    private void processBundle() {
        this.isLeaveWebPage = false;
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
     * Sets the title bar, marks whether the URL belongs to the app's own domain, then either
     * routes in place or loads. For example, with the web view at ".../#/" and params "p=1", it
     * runs routeinitcall('p=1') instead of loading again.
     */
    private void loadUrlAndExecuteParams() {
        if (notControlBack) {
            titleBar.setVisibility(View.VISIBLE);
            tvTitle.setText(strPageTitle);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        if (statusbartype != null && statusbartype.equals("2017")) {
            titleBar.setVisibility(View.GONE);
        }

        // The title bar is set even when there is no web view; only the loading steps are skipped.
        if (mZtWebView == null) {
            return;
        }

        if (strUrl != null && !strUrl.isEmpty()) {
            // A URL counts as the app's own domain when it contains AppConstant.BASE_URL or the
            // fixed address literal.
            if (strUrl.contains(AppConstant.BASE_URL) || strUrl.contains("203.0.113.41:443")) {
                isEnterOurDomainname = true;
            } else {
                isEnterOurDomainname = false;
            }

            if (mZtWebView.getUrl() != null && mZtWebView.getUrl().endsWith("#/")) {
                if (strParams != null && !strParams.isEmpty()) {
                    this.isLeaveWebPage = true;
                    mZtWebView.execJsFunction("routeinitcall", "'" + strParams + "'");
                } else {
                    mZtWebView.loadUrl(strUrl);
                }
            } else {
                mZtWebView.loadUrl(strUrl);
            }
        }

        // When the bundle's "supportmonichaogu" flag is true, setSupportMonichaogu is called after
        // the load or route is issued.
        if (this.isSupportMonichaogu) {
            mZtWebView.setSupportMonichaogu();
        }

    }


    /**
     * Handles jumpToPhoneMessage on return to the page: state 2 fires the stored page callback
     * with argument 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.jumpToPhoneMessage == 1) {
            this.jumpToPhoneMessage = 0;
        } else if (this.jumpToPhoneMessage == 2) {  //回调
            this.jumpToPhoneMessage = 0;
            if (strMessageCallBackFunc != null && !strMessageCallBackFunc.isEmpty()) {
                mZtWebView.execJsFunction("listenReactCallBack", "'" + strMessageCallBackFunc + "',0");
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

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Both back buttons only ask the host to close the page.
     */
    @OnClick({R.id.iv_back, R.id.iv_back_2})
    public void clickimg_back() {
        if (onWebViewClickListener != null) {
            onWebViewClickListener.onFinish();
        }
    }

    /**
     * Reloads the current page and hides the error overlay until the next failure.
     */
    @OnClick(R.id.layout_network_error)
    public void onClickNetworkError() {
        mZtWebView.reload();
        layout_network_error.setVisibility(View.GONE);
    }

    /**
     * Codes 4, 5 and 6 are checked first, so a LOGIN or SIGN_PAGE value equal to one of them would
     * be taken by those branches. Code 4 needs a "needrefresh" extra. Code 5 needs "postsuc". Code
     * 6 needs "postsuc" or "delsuc".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4
                && data != null) {
            Bundle bn = data.getExtras();
            if (bn != null) {
                if (bn.getString("needrefresh") != null) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("needrefresh", "needrefresh");
                    // 设置结果，并进行传送
                    getActivity().setResult(Activity.RESULT_OK, mIntent);
                    if (onWebViewClickListener != null) {
                        onWebViewClickListener.onFinish();
                    }
                }
            }
        } else if (requestCode == 5
                && data != null) {
            Bundle bn = data.getExtras();
            if (bn == null) {
                return;
            }
            if (bn.getBoolean("postsuc")) {
                mZtWebView.execJsFunction("publishSuccess", "0");
            }
        } else if (requestCode == 6
                && data != null) {
            Bundle bn = data.getExtras();
            if (bn == null) {
                return;
            }
            if (bn.getBoolean("postsuc") || bn.getBoolean("delsuc")) {
                mZtWebView.execJsFunction("updateViewpointList", "0");
            }
        } else if (requestCode == ZtWebViewActivity.RequestCode.LOGIN) {  //登录页面返回
            mZtWebView.reload();
        } else if (requestCode == ZtWebViewActivity.RequestCode.SIGN_PAGE && data != null) {  //签名页面返回
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String strFilePath = bundle.getString("savepath");
            if (strFilePath == null || strFilePath.isEmpty()) {
                return;
            }
            ImageBean imageBean = new ImageBean();
            ImageBean.ImageData imageData = new ImageBean.ImageData();
            imageData.setImgData(getImageStr(strFilePath));
            imageBean.setAction_id("1015");
            imageBean.setData(imageData);
            Bitmap bitmap = BitmapFactory.decodeFile(strFilePath);
            handleSign(bitmap);
            // The JSON goes out as a bare JS object argument, unlike the single-quoted string used
            // for action 1001.
            mZtWebView.execJsFunction("listenReactCallBack", gsonWeb.toJson(imageBean));
        }
    }

    /**
     * Stores the dismissal only when a preference name is set; the image is hidden either way.
     */
    @OnClick(R.id.img_webview_education)
    public void clickimg_webview_education() {
        if (showEducationSharedpreferenceName != null) {
            storeInstructionPageFlag.edit().putBoolean(showEducationSharedpreferenceName, true).apply();
        }
        img_webview_education.setVisibility(View.GONE);
    }

    /**
     * Takes a full-length screenshot of the page and saves it as ImageNeedShare.png in the app's
     * storage directory. UNSPECIFIED measure specs give the whole content size, not the visible
     * area. An ARGB_8888 bitmap uses 4 bytes per pixel, so 1080 × 5000 px takes about 21.6 MB.
     */
    private void getScreenShot(final String needshare) {
        mZtWebView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        mZtWebView.layout(0, 0, mZtWebView.getMeasuredWidth(), mZtWebView.getMeasuredHeight());
        mZtWebView.setDrawingCacheEnabled(true);
        mZtWebView.buildDrawingCache();

        final Bitmap bitmap = Bitmap
                .createBitmap(mZtWebView.getMeasuredWidth(),
                        mZtWebView.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);

        mZtWebView.draw(canvas);
        // Any older file with this name is deleted first, so the new file only appears once the
        // background write finishes.
        String fileName = FileUtils.createStorageInSD() + File.separator + "ImageNeedShare.png";
        final File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        // PNG compression is done off the main thread; PNG is lossless, so the quality value of
        // 100 has no effect. Errors are only logged.
        Thread drawThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileOutputStream foStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, foStream);
                    foStream.flush();
                    foStream.close();
                } catch (Exception e) {
                    Log.d(TAG, e.toString());
                }

            }
        });

        drawThread.start();

        if (needshare != null) {
            if (needshare.equals("1")) {

            }
        }
    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED, using the title bar's window token.
     */
    private void openSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInputFromWindow(this.titleBar.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hiding the keyboard triggers keyBoardHide, which clears and hides the reply box.
     */
    private void closeSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.titleBar.getApplicationWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * Tapping the dim overlay closes the keyboard, and with it the reply box.
     */
    @OnClick(R.id.view_half_translucent)
    public void clickview_half_translucent() {
        closeSoftKeyboard();
    }

    /**
     * Posts a JSON string body through the lazily fetched NetWorkUtil singleton.
     */
    @Override
    public void postRequestData(String BASE_URL, String params, HttpResponse httpResponse) {
        if (netWorkUtil == null) {
            netWorkUtil = NetWorkUtil.getInstance();
        }
        netWorkUtil.doPostJsonParams(BASE_URL, params, httpResponse);
    }

    /**
     * Returns false, with no toast, for null or empty text. Otherwise it puts the text on the
     * system clipboard as plain text and shows a success toast.
     */
    public boolean copyTextToBoard(final String data) {
        if (data == null || data.isEmpty()) {
            return false;
        } else {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", data);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            ToastUtils.makeText("复制成功").show();
            return true;
        }
    }

    /**
     * 处理签名
     *
     * @param bitmap
     */
    public void handleSign(Bitmap bitmap) {
        try {
            bitmap = ImageUtils.zoomImage(bitmap, UIUtils.dp2Px(93));
            //白色的背景变成透明
            bitmap = ImageUtils.getAlphaBitmap(bitmap, Color.WHITE);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteArray = stream.toByteArray();
            String signImg = "data:image/png;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT);
            //执行签名上传
            postAdd_Sign(signImg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
    * 签署
    * */
    public void postAdd_Sign(String signImg) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sign_img", signImg);
        params.put("version_code", String.valueOf(AppApplication.getVersionCode()));
        HttpResponse<RequestBaseResult> httpResponse = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {

            @Override
            public void onError(String message) {
                Log.d(TAG, message);
            }

            @Override
            public void onSuccess(RequestBaseResult result) {
                if (result != null && !result.success()) {
                    ToastUtils.show(result.getMessage());
                }
            }
        };
        postRequestData(AppConstant.BASE_URL + AppConstant.Post_Add_Sign, params, httpResponse, true);
    }

    /*
        * 创建合同
        * */
    public void postCreate_Contract(final String ctype, final String order_number, final String price) {
        HttpResponse<PostCreateContractResult> httpResponse = new HttpResponse<PostCreateContractResult>(PostCreateContractResult.class) {

            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(PostCreateContractResult result) {
                if (result != null) {
                    if (result.getCode() == 0) {

                        if (result.getResult() != null) {
                            String order = result.getResult().getContractNum();
                            postSign_Contract(order, order_number, price);
                            LogUtils.i("order" + order);
                        }
                    } else if (result.getCode() == 32010) {
                        ToastUtils.show(result.getMessage());
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        startActivity(intent);
                        if (onWebViewClickListener != null) {
                            onWebViewClickListener.onFinish();
                        }
                    } else {
                        ToastUtils.show(result.getMessage());
                    }
                }
            }
        };

        LogUtils.i("order_number " + order_number);
        HashMap<String, String> params = new HashMap<>();
        params.put("ctype", ctype);
        params.put("order_number", order_number);
        postRequestData(AppConstant.BASE_URL + AppConstant.Post_Create_Contract, params, httpResponse, true);
    }

    /*
    * 合同签署
    * */
    public void postSign_Contract(final String contractNum, final String strOrder_number, final String price) {
        HttpResponse<RequestBaseResult> httpResponse = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {

            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(RequestBaseResult result) {
                if (result != null) {
                    if (result.success()) {
                        startActivity(PaymentFrontActivity.newIntent(getContext(), strOrder_number, price));
                    } else {
                        ToastUtils.show(result.getMessage());
                    }
                }
            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put("contractnum", contractNum);
        postRequestData(AppConstant.BASE_URL + AppConstant.Post_Sign_Contract, params, httpResponse, true);

    }



    /**
     * Form-style POST whose headers come from NetWorkUtil.getHeader, which is asked for the
     * session when isGetSession is true.
     */
    @Override
    public void postRequestData(String BASE_URL, Map<String, ?> params, HttpResponse httpResponse, boolean isGetSession) {
        if (netWorkUtil == null) {
            netWorkUtil = NetWorkUtil.getInstance();
        }
        Map headerParams = netWorkUtil.getHeader(isGetSession);

        netWorkUtil.doPost(BASE_URL, params, httpResponse, headerParams);
    }


    /**
     * 拨打服务热线
     */
    private void onCallPhone(String appWhatsUpPhoneNumberStr) {
        if (TextUtils.isEmpty(appWhatsUpPhoneNumberStr)) {
            return;
        }
        if (PermissionUtil.checkCallPhone()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.service_phone_title)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.call, (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        String servicePhoneUri = getString(R.string.service_phone_uri);
                        intent.setData(Uri.parse(servicePhoneUri));
                        startActivity(intent);
                        dialog.dismiss();
                    })
                    .show();
        } else {
            PermissionUtil.applyCallPhone(getActivity());
        }
    }

    public void setOnWebViewClickListener(OnWebViewClickListener onWebViewClickListener) {
        this.onWebViewClickListener = onWebViewClickListener;
    }

    /**
     * Only the no-argument onFinish is called from this fragment.
     */
    public interface OnWebViewClickListener {
        void onFinish();

        void onFinish(int requestCode, Intent data);
    }

    /**
     * Returns the flag that action 1013 can set to true.
     */
    public boolean getSetSystemBackKeyToHome() {
        return setSystemBackKeyToHome;
    }

    public void setSetSystemBackKeyToHome(boolean setSystemBackKeyToHome) {
        this.setSystemBackKeyToHome = setSystemBackKeyToHome;
    }
}
