/*
 * Lets the user type a card number twice and bind it to a vehicle through a POST, then opens the
 * bind-success screen. initViews reads the intent extras into fields and, when a vehicle id is
 * present, fetches the existing card record so its holder replaces the card_holder extra.
 * initRequest fills the bottom panel with the first customer-service contact. The confirm click
 * checks both inputs, compares them, and either shows a mismatch dialog or sends the bind request.
 * The bind request uses whatever card_holder holds at that moment, so the fetched holder is sent
 * only if the fetch finished first.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.mine.model.bean.CustomerServicesResult;
import cn.obtelin.service.model.EtcCardInfoResult;
import cn.obtelin.service.model.EtcCardResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

public class CompileCardActivity extends BaseActivityX {

    @BindView(R.id.txt_card_title)
    TextView txt_card_title;
    @BindView(R.id.txt_card_tips)
    TextView txt_card_tips;
    @BindView(R.id.txt_input_card_num)
    TextView txt_input_card_num;
    @BindView(R.id.txt_input_card_num2)
    TextView txt_input_card_num2;
    @BindView(R.id.edit_card_num)
    EditText edit_card_num;
    @BindView(R.id.edit_card_num2)
    EditText edit_card_num2;
    @BindView(R.id.txt_enter_card_num)
    TextView txt_enter_card_num;

    @BindView(R.id.layout_service)
    View layoutService;
    @BindView(R.id.image_customer_head)
    ImageView serviceHead;
    @BindView(R.id.txt_name)
    TextView serviceName;
    @BindView(R.id.txt_wechat)
    TextView serviceWechat;
    @BindView(R.id.txt_copy_wechat)
    TextView serviceCopy;

    /**
     * Card id from the extras. It is sent as card_id and passed on unchanged to the success
     * screen.
     */
    String strCardId;
    private String vehicleId;
    private String vehicleNo;
    private String cardCompany;
    /**
     * Card kind from the extras, sent as type in both card requests. "ETC_CARD" keeps the layout's
     * own texts, and any other value switches them.
     */
    String type;
    /**
     * Starts as the card_holder extra. getCardInfo overwrites it when that call returns code 0.
     */
    String card_holder;
    /**
     * Built when the activity is created, so posted work runs on the main thread. onDestroy sets
     * it to null so that late error callbacks do nothing.
     */
    private Handler handler = new Handler();

    @Override
    protected void setLayout() {
        setContentView(R.layout.card_comple_layout);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            card_holder = bundle.getString("card_holder");
            strCardId = bundle.getString("cardId");
            vehicleId = bundle.getString("vehicleId");
            vehicleNo = bundle.getString("vehicleNo");
            cardCompany = bundle.getString("card_company");
            // vehicleId goes into the card-info query string, so the lookup is skipped when it is
            // null or empty.
            if (!TextUtils.isEmpty(vehicleId))
                getCardInfo();
        }

        // Any type other than "ETC_CARD" rewrites the title, tips, both labels, both hints and the
        // button with the oil-card wording.
        if (!type.equals("ETC_CARD")) {
            txt_card_title.setText("绑定油卡");
            txt_card_tips.setText("您申请的专车油卡已经寄出，为了快速为您提供油卡充值服务，请您收到油卡后输入卡号进行绑定。");
            txt_input_card_num.setText("请输入油卡卡号");
            txt_input_card_num2.setText("请再次输入，确认卡号");
            edit_card_num.setHint("油卡卡号");
            edit_card_num2.setHint("再次输入油卡卡号");
            txt_enter_card_num.setText("绑定油卡");
        }
    }

    @OnClick(R.id.txt_enter_card_num)
    public void clickEnterCardNum() {
        // Both inputs are trimmed before checking, so " 123 " and "123" count as equal and
        // non-empty.
        String str1 = edit_card_num.getText().toString().trim();
        String str2 = edit_card_num2.getText().toString().trim();

        // The first empty field wins, so with both blank only the first prompt is shown.
        if (TextUtils.isEmpty(str1)) {
            ToastUtils.makeText("请输入卡号").show();
            return;
        } else if (TextUtils.isEmpty(str2)) {
            ToastUtils.makeText("请输入确认卡号").show();
            return;
        }

        // Exact string comparison. On a mismatch nothing is sent and only the dialog appears.
        if (!str1.equals(str2)) {
            showErrorDialog("两次输入不一致");
        } else {
            requestCardInfo(str1);
        }
    }

    /**
     * Posts five form fields. Binding counts as done only when the reply is successful, carries a
     * result, and that result has a non-empty card_id.
     */
    private void requestCardInfo(String etc_no) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("type", type);
        paramMap.put("card_number", etc_no);
        paramMap.put("card_holder", card_holder);//// 卡所有人
        paramMap.put("vehicle_id", vehicleId);
        paramMap.put("card_id", strCardId);
        HttpResponse<EtcCardInfoResult> httpResponse = new HttpResponse<EtcCardInfoResult>(EtcCardInfoResult.class) {
            @Override
            public void onSuccess(EtcCardInfoResult response) {
                if (response != null && response.success() && response.getResult() != null) {
                    // A successful reply without a card_id still counts as a failed bind and gets
                    // the generic contact-support toast.
                    if (response.getResult().getCard_id() != null && !response.getResult().getCard_id().isEmpty()) {
                        // Passes the number the user typed as etc_no, together with the card id
                        // from the extras rather than the card_id the server returned.
                        startActivity(CardBindSuccessActivity.newIntent(CompileCardActivity.this, vehicleNo, cardCompany, strCardId, etc_no,vehicleId));
                        // The activity finishes after the success screen starts, so Back from that
                        // screen skips this form.
                        if (!isFinishing())
                          finish();
                    } else {
                        ToastUtils.show("绑卡失败，请联系客服");
                    }
                } else {
                    // Prefers the server's own message and falls back to the generic error string
                    // only when there was no reply object.
                    if (response != null) {
                        ToastUtils.makeText(response.getMessage()).show();
                    } else {
                        ToastUtils.show(getString(R.string.error_tip));
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                // After onDestroy the handler is null, so the error is dropped instead of toasting
                // for a closed screen.
                if (handler != null) {
                    handler.post(() -> {
                        ToastUtils.show(errorMsg);
                    });
                }
            }
        };
        postRequestData(AppConstant.BASE_URL + AppConstant.POST_USER_BIND_CARD, paramMap, httpResponse, true);
    }

    /**
     * Builds and shows a new dialog on every call and keeps no reference to it, so repeated
     * mismatches stack dialogs.
     */
    private void showErrorDialog(String message) {
        final View dialogView;
        Dialog errorDialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        dialogView = inflater.inflate(R.layout.card_input_error_dialog, null);
        errorDialog.setContentView(dialogView);
        errorDialog.show();

        TextView showMessage = dialogView.findViewById(R.id.txt_dialog_content);
        // An empty message leaves the text that comes from the dialog layout.
        if (!TextUtils.isEmpty(message))
            showMessage.setText(message);

        // The window is sized after show() to a fixed 320 by 163 dp box, centred. dp2Px turns
        // those dp values into pixels for the screen density.
        if (errorDialog.getWindow() != null) {
            errorDialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = errorDialog.getWindow().getAttributes();
            lp.width = UIUtils.dp2Px(320);
            lp.height = UIUtils.dp2Px(163);
            errorDialog.getWindow().setAttributes(lp);
        }
    }

    @OnClick(R.id.image_back)
    public void onClickBack() {
        finish();
    }

    /**
     * Looks up the existing card for this type and vehicle. Errors are ignored, so card_holder
     * keeps the extra's value.
     */
    private void getCardInfo() {
        HttpResponse<EtcCardResult> httpResponse = new HttpResponse<EtcCardResult>(EtcCardResult.class) {
            @Override
            public void onSuccess(EtcCardResult result) {
                // Code 0 is taken as success. The result object is then read without a null check.
                if (result != null && result.getCode() == 0) {
                    card_holder = result.getResult().getCard_holder();
                }
            }

            @Override
            public void onError(String message) {

            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.Get_Card + "?type=" + type + "&vehicle_id=" + vehicleId, httpResponse, true);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        HttpResponse<CustomerServicesResult> serviceHttpResponse = new HttpResponse<CustomerServicesResult>(CustomerServicesResult.class) {
            @Override
            public void onSuccess(CustomerServicesResult response) {
                // Code 0 with at least one entry shows the panel. An empty list, another code, an
                // exception or a network error hides it, using INVISIBLE so it keeps its space.
                if (response != null && response.getCode() == 0) {
                    if (response.getResult() == null || response.getResult().size() <= 0) {
                        layoutService.setVisibility(View.INVISIBLE);
                        return;
                    }
                    try {
                        layoutService.setVisibility(View.VISIBLE);
                        // Only the first returned contact is shown.
                        CustomerServicesResult.CustomerServicesRes res = response.getResult().get(0);
                        if (res != null) {
                            Glide.with(CompileCardActivity.this)
                                    .load(res.getAvatar())
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(serviceHead);

                            // Shown as nickname and post joined by " - ".
                            serviceName.setText(res.getNick_name() + " - " + res.getPost_name());
                            serviceWechat.setText(res.getKf_wechat());
                            // The copy button reads the WeChat id of the contact captured here,
                            // not the text currently in the view.
                            serviceCopy.setOnClickListener(v -> {
                                copyTextToBoard(res.getKf_wechat());
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        layoutService.setVisibility(View.INVISIBLE);
                    }

                } else {
                    layoutService.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(String message) {
                // Same null guard as the bind request, so a late error does not touch views after
                // onDestroy.
                if (handler != null) {
                    handler.post(() -> {
                        LogUtils.i(message);
                        layoutService.setVisibility(View.INVISIBLE);
                    });
                }
            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_CUSTOMERSERVICES_KE_FU, serviceHttpResponse, true);
    }

    /**
     * Puts the text on the system clipboard and toasts a confirmation. Null or empty text is
     * ignored without a toast.
     */
    public void copyTextToBoard(String text) {
        if (text != null && !text.isEmpty()) {
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData myClip;
            myClip = ClipData.newPlainText("Label", text);
            myClipboard.setPrimaryClip(myClip);
            ToastUtils.makeText("微信号已复制").show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes the error callbacks above skip their posted work once the screen is destroyed.
        handler = null;
    }

}
