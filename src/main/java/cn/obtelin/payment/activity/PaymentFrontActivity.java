/*
 * Lets the user pick a payment method for one order, then carries the chosen method through to a
 * result page. initViews reads the order number, price, card type and pay_service from the
 * launching intent. It loads the order's payment methods into a single-selection list and
 * registers a receiver for the payment-success broadcast. The pay button dispatches on the
 * selected row's call mode: SDK rows fetch signed parameters from /pays and hand them to the
 * WeChat or Alipay client, URL rows open a returned page in a web view, and DIRECT rows run the
 * wallet-password check, entry and verification before posting the payment. Successful payments
 * pass through onPaySuccessAfter, and the SDK paths open the completion page whose URL
 * preparePayCompleteUrl writes into a shared AppConstant field.
 */
package cn.obtelin.payment.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.PasswordEditText;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.controller.activity.ForgetPasswordActivity;
import cn.obtelin.mine.controller.activity.SettingWalletPasswdActivity;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;
import cn.obtelin.mine.model.bean.WalletInfoResult;
import cn.obtelin.payment.controller.PayResult;
import cn.obtelin.payment.model.bean.PaymentResultResult;
import cn.obtelin.payment.model.bean.PaymentWeixinMiniResult;
import cn.obtelin.payment.model.bean.PaymentWeixinResultResult;
import cn.obtelin.payment.model.bean.PaymentlistResult;
import cn.obtelin.service.adapter.RechargeCardAdapter;
import cn.obtelin.weidget.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentFrontActivity extends BaseActivityX {

    /**
     * Builds a launch intent with only the order number; the price and card type extras stay unset
     * and pay_service falls back to 0 when read in initViews.
     */
    public static Intent newIntent(Context context, String strOrderID) {
        Intent intent = new Intent(context, PaymentFrontActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_number", strOrderID);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Adds the price, which initViews puts into the pay button label.
     */
    public static Intent newIntent(Context context, String strOrderID, String orderPrice) {
        Intent intent = new Intent(context, PaymentFrontActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_number", strOrderID);
        bundle.putString("payPrice", orderPrice);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * pay_service set to 1 makes every successful payment refresh the user's profile through
     * onPaySuccessAfter.
     */
    public static Intent newIntent(Context context, String strOrderID, String orderPrice, int pay_service) {
        Intent intent = new Intent(context, PaymentFrontActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_number", strOrderID);
        bundle.putString("payPrice", orderPrice);
        bundle.putInt("pay_service", pay_service);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The third argument is stored under "strCardType". The value "OLI_CARD" shows the recharge
     * line in the password dialog, and the value is also sent as the data parameter of the
     * completion URL. Note the argument order: order, card type, price.
     */
    public static Intent newIntent(Context context, String strOrderID, String strOilType, String orderPrice) {
        Intent intent = new Intent(context, PaymentFrontActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("order_number", strOrderID);
        bundle.putString("strCardType", strOilType);
        bundle.putString("payPrice", orderPrice);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * Holds the payment-method rows; its thisPosition marks the selected row, which bindData reads
     * to draw the check image.
     */
    private RechargeCardAdapter mFooterRecyclerAdapter;

    @BindView(R.id.recycler_order_payment_list)
    RecyclerView recycler_order_payment_list;

    @BindView(R.id.txt_enter_pay)
    TextView txt_enter_pay;

    /**
     * One dialog instance reused by every showPayDialog call; each call replaces its content view
     * with a freshly inflated layout.
     */
    private Dialog dialogInputPwd;    //输入钱包密码

    /**
     * Recreated on every pay tap. The request callbacks and the password-dialog dismiss listener
     * close whichever instance is current.
     */
    private Dialog dialogLoading;
    /**
     * Created by showDialog; onActivityResult closes it if it is still open when any result comes
     * back.
     */
    private Dialog dialogPwdSetting;

    /**
     * selectedPayType, selectGateway and callMode are set together only when a usable row is
     * tapped. They stay null until then, which onClickPay rejects.
     */
    private String selectedPayType;     //选择支付方式
    /**
     * Besides going to /pays, the gateway becomes the type parameter of the completion URL.
     */
    private String selectGateway;  //支付网关

    private String payPrice;   //总价

    private String strCardType;
    /**
     * Created in initViews and replaced in gotoMiniProgram, so a later payWeixin sends through
     * whichever instance was created last.
     */
    private IWXAPI wxApi;                //微信支付
    /**
     * Holds "SDK", "URL" or "DIRECT" from the selected row; onClickPay uses it to choose the
     * payment path.
     */
    private String callMode;

    private String order_number;       //订单号
    private int pay_service;       //为1时支付成功后刷新用户信息
    /**
     * Created during construction on the main thread, so it is bound to the main looper. It
     * carries the Alipay result back from the worker thread. onDestroy sets it to null so a late
     * result skips the UI update.
     */
    private Handler handler = new Handler();

    @Override
    protected void setLayout() {
        setContentView(R.layout.payment_front_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values written by onSaveInstanceState under the same keys as the intent
        // extras, so a recreated activity keeps its order context.
        if (savedInstanceState != null) {
            pay_service = savedInstanceState.getInt("pay_service", 0);
            payPrice = savedInstanceState.getString("payPrice");
            strCardType = savedInstanceState.getString("strCardType");
            order_number = savedInstanceState.getString("order_number");
        }

    }

    @Override
    protected String setAnnounceType() {
        return "PAYMENT";
    }

    @Override
    protected void initViews() {
        dialogInputPwd = new Dialog(this, R.style.CardDialogStyle);
        // Registers the app with the WeChat client so payWeixin can later send a PayReq through
        // wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstant.Weixin_Pay_Id);
        wxApi.registerApp(AppConstant.Weixin_Pay_Id);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_number = bundle.getString("order_number");
            strCardType = bundle.getString("strCardType");
            payPrice = bundle.getString("payPrice");
            pay_service = bundle.getInt("pay_service", 0);
            // The label is built from the raw price string, for example "确认，支付￥88.00" for a price
            // of "88.00".
            txt_enter_pay.setText("确认，支付￥" + payPrice);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_order_payment_list.setLayoutManager(linearLayoutManager);
        recycler_order_payment_list.addItemDecoration(new SpaceItemDecoration(0));
        // Binds one row per payment method. Usable rows get dark text and unusable rows grey text;
        // wallet rows also show the balance.
        mFooterRecyclerAdapter = new RechargeCardAdapter<PaymentlistResult.PaymentResBean>(this, R.layout.card_order_payment_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, PaymentlistResult.PaymentResBean model, int position) {
                // An empty usable flag counts as usable, matching the check the click handler
                // makes.
                if (TextUtils.isEmpty(model.getUsable()) || TextUtils.equals("Y", model.getUsable())) {
                    holder.setTextColor(R.id.txt_payment_title, getResources().getColor(R.color.color_4A4A4A));
                    holder.setTextColor(R.id.txt_wallet_balance, getResources().getColor(R.color.color_4A4A4A));
                } else {
                    holder.setTextColor(R.id.txt_payment_title, getResources().getColor(R.color.color_9B9B9B));
                    holder.setTextColor(R.id.txt_wallet_balance, getResources().getColor(R.color.color_9B9B9B));
                }
                holder.setText(R.id.txt_payment_title, model.getPay_title());
                ImageView img_select_pay_way = (ImageView) holder.getView(R.id.img_select_pay_way);
                // Wallet rows are recognised by this substring of the title, not by pay_type, so
                // only they show the balance field.
                if (model.getPay_title().contains("钱包支付")) {
                    holder.setText(R.id.txt_wallet_balance, "￥" + model.getBalance());
                    holder.setViewVisible(R.id.txt_wallet_balance, View.VISIBLE);
                } else {
                    holder.setViewVisible(R.id.txt_wallet_balance, View.GONE);
                }
                // The selection mark follows the adapter position set by the click handler below,
                // so only one row shows as selected.
                img_select_pay_way.setSelected(position == getThisPosition());
            }

        };
        // Unusable rows are refused with their own tip, or a generic toast if the tip is empty,
        // and the current selection is kept. A usable tap copies the row's pay type, gateway and
        // call mode into the fields. It then redraws the whole list so the previous row loses its
        // mark.
        mFooterRecyclerAdapter.setOnRecyclerViewItemClickListener((RechargeCardAdapter.OnItemClickListener<PaymentlistResult.PaymentResBean>) (position, model) -> {
            if (!TextUtils.isEmpty(model.getUsable()) && !TextUtils.equals("Y", model.getUsable())) {
                if (TextUtils.isEmpty(model.getUsable_tips())) {
                    ToastUtils.show("该支付方式不可用～");
                } else {
                    ToastUtils.show(model.getUsable_tips());
                }
                return;
            }
            selectedPayType = model.getPay_type();
            selectGateway = model.getGateway();
            callMode = model.getCall_mode();
            mFooterRecyclerAdapter.setThisPosition(position);
            mFooterRecyclerAdapter.notifyDataSetChanged();
        });
        recycler_order_payment_list.setAdapter(mFooterRecyclerAdapter);

        // Registered before the list request and unregistered in onDestroy. RECEIVER_NOT_EXPORTED
        // limits delivery to broadcasts sent from within this app.
        registerMessageReceiver();
        requestPaymentList();
    }

    /**
     * Guarded against a null view reference; every request callback re-enables the button through
     * here.
     */
    private void setPayEnabled(boolean isEnabled) {
        if (txt_enter_pay != null) {
            txt_enter_pay.setEnabled(isEnabled);
        }
    }

    @OnClick(R.id.txt_enter_pay)
    public void onClickPay() {
        // Created before validation but shown only after a method is chosen. It is made
        // non-cancelable so the user cannot close it while a request is running.
        dialogLoading = createRequestLoading(this);
        dialogLoading.setCancelable(false);
        if (TextUtils.isEmpty(selectedPayType)) {
            ToastUtils.show("请选择支付方式");
            return;
        }

        if (TextUtils.isEmpty(callMode)) {
            ToastUtils.show("请选择支付方式");
            return;
        }

        if (dialogLoading != null) {
            dialogLoading.show();
        }

        // Disabling the button blocks a second submission until a callback re-enables it.
        // Unrecognised modes or pay types re-enable it at once.
        setPayEnabled(false);
        //http参数封装
        HashMap<String, String> mapParams = new HashMap<>();
        // The same three parameters are posted to /pays by every path. On the DIRECT path they are
        // carried through the password steps unchanged.
        mapParams.put("order_number", order_number);
        mapParams.put("pay_type", selectedPayType);
        mapParams.put("gateway", selectGateway);

        // Example: a row with call_mode "SDK" and pay_type "ALIPAYAPP" goes to onAliPay, and "SDK"
        // with "JOINPAY_WECHATAPP" goes to onWeChatMiniPay.
        if (TextUtils.equals(callMode, "SDK")) {   //请求支付接口
            if (TextUtils.equals(selectedPayType, "WECHATAPP")) {               //微信充值
                onWeChatPay(mapParams);
            } else if (TextUtils.equals(selectedPayType, "JOINPAY_WECHATAPP")) { //微信小程序支付
                onWeChatMiniPay(mapParams);
            } else if (TextUtils.equals(selectedPayType, "ALIPAYAPP")) {         //支付宝充值
                onAliPay(mapParams);
            } else {
                setPayEnabled(true);
            }
        } else if (TextUtils.equals(callMode, "URL")) {
            onUrl(mapParams);
        } else if (TextUtils.equals(callMode, "DIRECT")) {  //获取钱包状态
            getHasPayCode(mapParams);
        } else {
            setPayEnabled(true);
        }
    }

    /**
     * 查看钱包中有没有设置支付密码
     */
    private void getHasPayCode(HashMap mapParams) {
        HttpResponse<WalletInfoResult> httpResponse = new HttpResponse<WalletInfoResult>(WalletInfoResult.class) {
            @Override
            public void onSuccess(WalletInfoResult model) {
                if (model != null && model.success()) {
                    WalletInfoResult.WalletInfoBean bean = model.getResult();
                    if (bean != null) {
                        if (bean.getHas_paymentcode() != null && bean.getHas_paymentcode().equals("N")) {
                            if (dialogLoading != null)
                                dialogLoading.dismiss();
                            showDialog();   //显示请设置支付密码dialog
                        } else {
                            showPayDialog(mapParams); //显示输入支付密码dialog
                        }
                    } else {
                        if (dialogLoading != null)
                            dialogLoading.dismiss();
                        ToastUtils.show(getString(R.string.error_tip));
                    }
                } else {
                    if (dialogLoading != null)
                        dialogLoading.dismiss();
                    ToastUtils.show(model != null ? model.getMessage() : getString(R.string.error_tip));
                }
                setPayEnabled(true);
            }

            @Override
            public void onError(String strErrorMessage) {
                if (dialogLoading != null)
                    dialogLoading.dismiss();
                ToastUtils.show(strErrorMessage);
                setPayEnabled(true);
            }
        };
        String strValue = AppConstant.BASE_URL + AppConstant.GET_WALLET_INFO;
        getRequestData(strValue, httpResponse, true);
    }


    /**
     * Posts the order to /pays and opens the returned page in a web view. The result may be a list
     * whose first element is either a typed bean or a Gson map, or a map on its own. A bean's
     * payurl is prefixed with H5_TOTAL_URL; a map's redirect_url is used as a full URL.
     * onPaySuccessAfter runs as soon as code is 0 and a result is present, before any page opens.
     */
    private void onUrl(HashMap<String, String> mapParams) {
        HttpResponse<PaymentResultResult> httpResponse = new HttpResponse<PaymentResultResult>(PaymentResultResult.class) {
            @Override
            public void onSuccess(PaymentResultResult model) {
                if (model != null && model.getCode() == 0 && model.getResult() != null) {
                    onPaySuccessAfter();
                    if (model.getResult() instanceof List) {
                        List pay = (List) model.getResult();
                        // An empty list passes neither check, so no page opens and no message is
                        // shown.
                        if (pay.size() > 0 && pay.get(0) instanceof PaymentResultResult.PaymentResultBean) {
                            PaymentResultResult.PaymentResultBean bean = (PaymentResultResult.PaymentResultBean) pay.get(0);
                            startActivity(ZtWebViewActivity.newIntent(PaymentFrontActivity.this
                                    , AppConstant.H5_TOTAL_URL + bean.getPayurl()));
                        } else if (pay.size() > 0 && pay.get(0) instanceof LinkedHashTreeMap) {
                            LinkedHashTreeMap linkedTreeMap = (LinkedHashTreeMap) pay.get(0);
                            startActivity(ZtWebViewActivity.newIntent(PaymentFrontActivity.this
                                    , (String) linkedTreeMap.get("redirect_url")));
                        }
                    } else if (model.getResult() instanceof LinkedHashTreeMap) {
                        LinkedHashTreeMap linkedTreeMap = (LinkedHashTreeMap) model.getResult();
                        startActivity(ZtWebViewActivity.newIntent(PaymentFrontActivity.this
                                , (String) linkedTreeMap.get("redirect_url")));
                    } else {
                        // Fallback for any other result type. A ClassCastException from the Map
                        // cast is caught and reported as a parse-failure toast.
                        try {
                            Map linkedTreeMap = (Map) model.getResult();
                            startActivity(ZtWebViewActivity.newIntent(PaymentFrontActivity.this
                                    , (String) linkedTreeMap.get("redirect_url")));
                        } catch (Exception e) {
                            ToastUtils.show("数据解析失败");
                        }
                    }
                } else {
                    if (model != null) {
                        ToastUtils.show(model.getMessage());
                    } else {
                        ToastUtils.show(getString(R.string.error_tip));
                    }
                }

                // Reached for every outcome of a successful response, so the loading dialog closes
                // and the button comes back.
                if (dialogLoading != null)
                    dialogLoading.dismiss();
                setPayEnabled(true);
            }

            @Override
            public void onError(String strErrorMessage) {
                ToastUtils.show(strErrorMessage);
                if (dialogLoading != null)
                    dialogLoading.dismiss();
                setPayEnabled(true);
            }
        };
        String strValue = AppConstant.BASE_URL + "/pays";
        postRequestData(strValue, mapParams, httpResponse, true);
    }

    /**
     * 跳转支付宝充值
     */
    private void onAliPay(HashMap<String, String> mapParams) {
        HttpResponse<String> httpResponse = new HttpResponse<String>(String.class) {
            @Override
            public void onSuccess(String orderInfo) {

                if (!TextUtils.isEmpty(orderInfo)) {
                    onAlipaySuccess(orderInfo);
                } else {
                    ToastUtils.show("获取后台支付参数失败");
                }

                if (dialogLoading != null)
                    dialogLoading.dismiss();
                setPayEnabled(true);
            }

            @Override
            public void onError(String strErrorMessage) {
                ToastUtils.show(strErrorMessage);
                if (dialogLoading != null)
                    dialogLoading.dismiss();
                setPayEnabled(true);
            }
        };
        String strValue = AppConstant.BASE_URL + "/pays";
        postRequestData(strValue, mapParams, httpResponse, true);
    }

    /**
     * 跳转微信充值
     */
    private void onWeChatPay(HashMap<String, String> mapParams) {
        HttpResponse<PaymentWeixinResultResult> httpResponse = new HttpResponse<PaymentWeixinResultResult>(PaymentWeixinResultResult.class) {
            @Override
            public void onSuccess(PaymentWeixinResultResult model) {

                if (dialogLoading != null)
                    dialogLoading.dismiss();
                if (model.getCode() == 0 && model.getResult() != null) {
                    // Stored in the field because payWeixin reads its parameters from weixinPayParams rather
                    // than from an argument.
                    weixinPayParams = model.getResult();
                    payWeixin();
                } else {
                    ToastUtils.show(model.getMessage());
                }
                setPayEnabled(true);
            }

            @Override
            public void onError(String strErrorMessage) {
                ToastUtils.show(strErrorMessage);
                if (dialogLoading != null)
                    dialogLoading.dismiss();
                setPayEnabled(true);
            }
        };

        String strValue = AppConstant.BASE_URL + "/pays";
        postRequestData(strValue, mapParams, httpResponse, true);
    }

    /**
     * 通过微信小程序支付
     */
    private void onWeChatMiniPay(HashMap<String, String> mapParams) {
        HttpResponse<PaymentWeixinMiniResult> httpResponse = new HttpResponse<PaymentWeixinMiniResult>(PaymentWeixinMiniResult.class) {
            @Override
            public void onSuccess(PaymentWeixinMiniResult model) {
                if (dialogLoading != null)
                    dialogLoading.dismiss();
                if (model.getCode() == 0 && model.getResult() != null) {
                    PaymentWeixinMiniResult.PaymentWeixinMini miniResult = model.getResult();
                    //调用支付小程序
                    Gson gson = new Gson();
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map map = gson.fromJson(miniResult.getRc_Result(), type);
                    gotoMiniProgram("pages/payIndex/payIndex" + "?rc_result=" + miniResult.getRc_Result(), (String) map.get("original_id"));
                } else {
                    ToastUtils.show(model.getMessage());
                }
                setPayEnabled(true);
            }

            @Override
            public void onError(String strErrorMessage) {
                ToastUtils.show(strErrorMessage);
                if (dialogLoading != null)
                    dialogLoading.dismiss();
                setPayEnabled(true);
            }
        };

        String strValue = AppConstant.BASE_URL + "/pays";
        postRequestData(strValue, mapParams, httpResponse, true);
    }

    /**
     * 跳转支付小程序
     */
    private void gotoMiniProgram(String path, String userName) {
        LogUtils.i("gotoMiniProgram userName = " + userName + ", path = " + path);
        // 将该app注册到微信
        wxApi = WXAPIFactory.createWXAPI(this, AppConstant.Weixin_Pay_Id, false);
        wxApi.registerApp(AppConstant.Weixin_Pay_Id);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 小程序原始id
        req.path = path; // 小程序页面路径，可带参数

        req.miniprogramType = AppConstant.DEBUG ? 2 : 0; // 调试时打开体验版，否则打开正式版
        wxApi.sendReq(req);
        // Prepared after the request is sent, so a later success broadcast opens the completion
        // page for this order and gateway.
        preparePayCompleteUrl();
    }

    /**
     * 支付宝支付的处理部分
     *
     * @param orderInfo
     */
    private void onAlipaySuccess(String orderInfo) {
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask aliPay = new PayTask(PaymentFrontActivity.this);
            // 调用支付接口，获取支付结果
            Map<String, String> payResult = aliPay.payV2(orderInfo, true);
            LogUtils.i("PaymentFrontActivity", payResult.toString());
            // handler is null once onDestroy has run, so a result arriving after the activity is
            // gone is dropped.
            if (handler != null) {
                handler.post(() -> {

                    PayResult payResult2 = new PayResult(payResult);
                    String resultInfo = payResult2.getResult();

                    String resultStatus = payResult2.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //充值成功后

                        onPaySuccessAfter();
                        ToastUtils.show("支付成功");
                        startActivity(ZtWebViewActivity.newIntent(PaymentFrontActivity.this
                                , AppConstant.weixinAlipayCompletePage));
                    } else {
                        ToastUtils.show("支付失败");
                    }
                });
            }
            preparePayCompleteUrl();
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @OnClick(R.id.layout_back_page)
    public void clickBackPage() {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001 && data.getBooleanExtra("playSucceed", false)) {
            onPaySuccessAfter();
            ToastUtils.show("支付成功");
            startActivity(ZtWebViewActivity.newIntent(PaymentFrontActivity.this
                    , AppConstant.weixinAlipayCompletePage));
        }
        if (dialogPwdSetting != null && dialogPwdSetting.isShowing()) {
            dialogPwdSetting.dismiss();
        }
    }

    /**
     * 请求支付列表数据
     */
    public void requestPaymentList() {
        Dialog dialog = createRequestLoading(this);
        HttpResponse<PaymentlistResult> httpResponse = new HttpResponse<PaymentlistResult>(PaymentlistResult.class) {
            @Override
            public void onSuccess(PaymentlistResult model) {
                if (model.getCode() == 0 && model.getResult() != null) {    //支付方式列表
                    mFooterRecyclerAdapter.setDataToAdapter(model.getResult().getData());
                } else {
                    if (model != null) {
                        ToastUtils.show(model.getMessage());
                    }
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onError(String strErrorMessage) {
                ToastUtils.show(strErrorMessage);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };
        Log.e("ffgh", "------" + AppConstant.BASE_URL + "/pays/get_all_payment?order_number=" + order_number);
        String strValue = AppConstant.BASE_URL + "/pays/get_all_payment?order_number=" + order_number;
        getRequestData(strValue, httpResponse, true);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Set by onWeChatPay just before payWeixin reads it; a null value makes payWeixin return
     * without sending.
     */
    private PaymentWeixinResultResult.PaymentWeixinResultBean weixinPayParams;

    /**
     * 微信支付
     */
    public void payWeixin() {
        if (weixinPayParams == null) {
            return;
        }
        PayReq request = new PayReq();
        request.appId = weixinPayParams.getAppid();
        request.partnerId = weixinPayParams.getPartnerid();
        request.prepayId = weixinPayParams.getPrepayid();
        request.nonceStr = weixinPayParams.getNoncestr();
        request.timeStamp = weixinPayParams.getTimestamp();
        request.packageValue = "Sign=WXPay";
        request.sign = weixinPayParams.getSign();
        ToastUtils.show("正常调起支付");
        preparePayCompleteUrl();
        wxApi.sendReq(request);
    }

    /**
     * 准备支付完成后的url
     */
    private void preparePayCompleteUrl() {
        AppConstant.weixinAlipayCompletePage = AppConstant.H5_TOTAL_URL + "/payback" +
                "?orderNumber=" + order_number + "&type=" + selectGateway + "&data=" + strCardType;
        LogUtils.i("payurl = weixinAlipayCompletePage " + AppConstant.weixinAlipayCompletePage);
    }

    /**
     * 显示输入密码弹框
     */
    public void showPayDialog(HashMap mapParams) {
        View view = LayoutInflater.from(PaymentFrontActivity.this).inflate(R.layout.input_password_dialog, null);
        dialogInputPwd.setContentView(view);
        dialogInputPwd.setCancelable(true);
        if (dialogInputPwd.getWindow() != null) {
            WindowManager.LayoutParams attributes = dialogInputPwd.getWindow().getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogInputPwd.getWindow().setAttributes(attributes);
            dialogInputPwd.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }

        dialogInputPwd.setOnDismissListener((dialogInterface) -> {
            if (dialogLoading != null) {
                dialogLoading.dismiss();
            }
        });

        TextView txt_rec = (TextView) view.findViewById(R.id.txt_rec);
        // The recharge line with the price appears only for the "OLI_CARD" card type.
        if (!TextUtils.isEmpty(strCardType) && strCardType.equals("OLI_CARD")) {
            txt_rec.setVisibility(View.VISIBLE);
            txt_rec.setText("专车油卡充值 ￥" + payPrice);
        } else {
            txt_rec.setVisibility(View.GONE);
        }
        PasswordEditText passwordEditText = (PasswordEditText) view.findViewById(R.id.edit_password);

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing the sixth character starts verification with the trimmed text. Any
                // further edit while the length is six or more posts again.
                if (editable.length() >= 6) {
                    //密码输入满六位后校验
                    postPayPasswordCode(passwordEditText.getText().toString().trim(), mapParams);
                }
            }
        });

        if (!dialogInputPwd.isShowing()) {
            dialogInputPwd.show();
        }
    }

    /**
     * 从接口中确认支付密码是否正确
     */
    private void postPayPasswordCode(String strPayPwd, HashMap<String, String> mapParams) {
        HttpResponse<RequestBaseResult> httpResponse = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult model) {
                if (model != null && model.success()) {
                    onPaymentRequest(mapParams);
                } else {
                    if (model != null) {        //密码输入错误
                        dialogLoading.dismiss();
                        dialogInputPwd.dismiss();
                        showError(model.getMessage());
                    } else {
                        ToastUtils.show(getString(R.string.error_tip));
                        dialogLoading.dismiss();
                        dialogInputPwd.dismiss();
                    }
                }
            }

            @Override
            public void onError(String strErrorMessage) {
                dialogInputPwd.dismiss();
                dialogLoading.dismiss();
                ToastUtils.show(strErrorMessage);
            }
        };

        HashMap mapReg = new HashMap();
        mapReg.put("paymentcode", strPayPwd);
        String strValue = AppConstant.BASE_URL + AppConstant.POST_CHECK_PAYMENTCODE;
        postRequestData(strValue, mapReg, httpResponse, true);
    }

    /**
     * 输入密码请求支付
     */
    private void onPaymentRequest(HashMap<String, String> mapParams) {
        HttpResponse<PaymentResultResult> httpResponse = new HttpResponse<PaymentResultResult>(PaymentResultResult.class) {
            @Override
            public void onSuccess(PaymentResultResult model) {
                dialogLoading.dismiss();
                dialogInputPwd.dismiss();
                if (model.getCode() == 0 && model.getResult() != null) {
                    onPaySuccessAfter();
                    if (model.getResult() instanceof List) {
                        List pay = (List) model.getResult();
                        if (pay.size() > 0 && pay.get(0) instanceof PaymentResultResult.PaymentResultBean) {
                            PaymentResultResult.PaymentResultBean bean = (PaymentResultResult.PaymentResultBean) pay.get(0);
                            startActivity(ZtWebViewActivity.newIntent(PaymentFrontActivity.this
                                    , AppConstant.H5_TOTAL_URL + bean.getPayurl()));
                        } else if (pay.size() > 0 && pay.get(0) instanceof LinkedHashTreeMap) {
                            LinkedHashTreeMap linkedTreeMap = (LinkedHashTreeMap) pay.get(0);
                            startActivity(ZtWebViewActivity.newIntent(PaymentFrontActivity.this
                                    , AppConstant.H5_TOTAL_URL + linkedTreeMap.get("payurl")));
                        }
                    } else if (model.getResult() instanceof LinkedHashTreeMap) {
                        LinkedHashTreeMap linkedTreeMap = (LinkedHashTreeMap) model.getResult();
                        startActivity(ZtWebViewActivity.newIntent(PaymentFrontActivity.this
                                , AppConstant.H5_TOTAL_URL + linkedTreeMap.get("payurl")));
                    } else {
                        try {
                            Map linkedTreeMap = (Map) model.getResult();
                            startActivity(ZtWebViewActivity.newIntent(PaymentFrontActivity.this
                                    , AppConstant.H5_TOTAL_URL + (String) linkedTreeMap.get("payurl")));
                        } catch (Exception e) {
                            ToastUtils.show(R.string.error_tip);
                        }
                    }
                } else {
                    ToastUtils.show(model.getMessage());
                }
            }

            @Override
            public void onError(String strErrorMessage) {
                ToastUtils.show(strErrorMessage);
                dialogInputPwd.dismiss();
                dialogLoading.dismiss();
            }
        };

        String strValue = AppConstant.BASE_URL + "/pays";
        postRequestData(strValue, mapParams, httpResponse, true);
    }


    /**
     * 显示支付失败弹框
     */
    private void showError(String strMessage) {
        Dialog dialog = new Dialog(PaymentFrontActivity.this, R.style.CardDialogStyle);
        View view = LayoutInflater.from(PaymentFrontActivity.this).inflate(R.layout.pay_password_erroe_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(attributes);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }

        TextView txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        TextView txt_forget = (TextView) view.findViewById(R.id.txt_forget);
        TextView txt_retry = (TextView) view.findViewById(R.id.txt_retry);

        txt_msg.setText(strMessage);
        txt_forget.setOnClickListener(v -> {
            dialogLoading.dismiss();
            dialog.dismiss();
            //进入忘记支付密码页面
            Intent intent = new Intent(PaymentFrontActivity.this, ForgetPasswordActivity.class);
            intent.putExtra("forpage", "1");
            startActivity(intent);
        });

        txt_retry.setOnClickListener(v -> {
            dialogLoading.dismiss();
            dialog.dismiss();
        });

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }



    /**
     * Prompts for a wallet password when none is set. Confirm closes the prompt and opens
     * SettingWalletPasswdActivity with isModification "N" under request code 1002; close just
     * dismisses.
     */
    private void showDialog() {
        dialogPwdSetting = new Dialog(PaymentFrontActivity.this, R.style.CardDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.mine_wellat_safety_tips_dialog, null);

        TextView txt_enter_btn = (TextView) view.findViewById(R.id.txt_enter_btn);
        dialogPwdSetting.setContentView(view);
        dialogPwdSetting.setCancelable(true);
        if (dialogPwdSetting.getWindow() != null) {
            WindowManager.LayoutParams attributes = dialogPwdSetting.getWindow().getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogPwdSetting.getWindow().setAttributes(attributes);
            dialogPwdSetting.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        }

        view.findViewById(R.id.img_close).setOnClickListener(v -> {
            dialogPwdSetting.dismiss();
        });

        txt_enter_btn.setOnClickListener(v -> {
            dialogPwdSetting.dismiss();
            //跳转设置支付密码
            Intent intent = new Intent(PaymentFrontActivity.this, SettingWalletPasswdActivity.class);
            intent.putExtra("isModification", "N");
            startActivityForResult(intent, 1002);
        });
        if (!dialogPwdSetting.isShowing()) {
            dialogPwdSetting.show();
        }
    }

    /**
     * Action matched by MessageReceiver. Because of the not-exported registration, only broadcasts
     * from within this app reach it.
     */
    public static String ACTION_INTENT_RECEIVER = "cn.payment.receiver";
    public MessageReceiver mMessageReceiver;

    public void registerMessageReceiver() {

        //注册支付结果广播接收器
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_INTENT_RECEIVER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below 33, a signature permission that only this app holds keeps other apps out.
            registerReceiver(mMessageReceiver, filter, getPackageName() + ".permission.PAYMENT_RESULT", null);
        }
    }

    /**
     * Called from every success path; only a pay_service of 1 triggers the profile refresh.
     */
    private void onPaySuccessAfter() {
        if (pay_service == 1) {
            onUpdateSelfInfo();
        }
    }

    /**
     * Fetches the profile and replaces the app-wide self info on success. Errors are ignored, so a
     * failed refresh leaves the old info in place.
     */
    private void onUpdateSelfInfo() {
        String strURL = AppConstant.BASE_URL + "/users/profile";
        HttpResponse httpResponse = new HttpResponse<DetaiUserInfoResult>(DetaiUserInfoResult.class) {
            @Override
            public void onSuccess(DetaiUserInfoResult model) {
                if (model != null && model.success() && model.getResult() != null) {  //用户个人信息
                    // 更新SelfInfo的值
                    AppApplication.setSelfInfo(model.getResult());
                }
            }

            @Override
            public void onError(String strErrorMessage) {
            }
        };
        getRequestData(strURL, httpResponse, true);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Written before super under the keys onCreate reads back. The chosen method fields are
        // left out, so they start empty again after recreation.
        savedInstanceState.putInt("pay_service", pay_service);
        savedInstanceState.putString("payPrice", payPrice);
        savedInstanceState.putString("strCardType", strCardType);
        savedInstanceState.putString("order_number", order_number);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * 支付结果广播接收器
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(ACTION_INTENT_RECEIVER)) {
                onPaySuccessAfter();
                ToastUtils.show("支付成功");
                startActivity(ZtWebViewActivity.newIntent(PaymentFrontActivity.this
                        , AppConstant.weixinAlipayCompletePage));
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler makes a still-running Alipay thread skip its UI update. The
        // receiver is unregistered to pair with the registration in initViews.
        handler = null;
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
    }

}
