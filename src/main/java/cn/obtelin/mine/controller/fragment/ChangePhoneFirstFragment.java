/*
 * First step of changing the account's phone number. It shows the current number masked, sends an
 * SMS code to it and verifies the typed code with the server. On success it hands the returned
 * modify-phone token to the host ChangePhoneController. It also loads a customer-service contact
 * card with a copy-to-clipboard button. The send button's enabled state is shared among the send
 * request, the TimeCount countdown and the verification callbacks, with a non-null timeCount
 * meaning a countdown is running.
 */
package cn.obtelin.mine.controller.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.mine.controller.ChangePhoneController;
import cn.obtelin.mine.model.bean.ChangePhoneResult;
import cn.obtelin.mine.model.bean.CustomerServicesResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

public class ChangePhoneFirstFragment extends BaseFragment {

    /**
     * Set only when the host context implements ChangePhoneController and cleared on detach, so
     * callbacks check it before moving on.
     */
    ChangePhoneController controller;
    @BindView(R.id.txt_phone)
    TextView tvPhone;
    @BindView(R.id.send_code)
    TextView sendCode;
    @BindView(R.id.edt_code)
    EditText editCode;
    @BindView(R.id.next)
    TextView next;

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
     * The current user's number, read in initView and sent with both the code request and the
     * verification request.
     */
    private String phone;
    /**
     * onError bodies post their UI work through this handler. onDestroyView nulls it, so later
     * errors skip the UI updates.
     */
    private Handler handler = new Handler();
    /**
     * Non-null only while a countdown runs; onFinish and onDestroyView clear it. Verification
     * failures check it before re-enabling the send button.
     */
    private TimeCount timeCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChangePhoneController) {
            controller = (ChangePhoneController) context;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        phone = AppApplication.getSelfInfo().getPhone();
        // Keeps the first three and last four digits, e.g. "13812345678" becomes "138****5678".
        // The number must be non-null and at least four characters long, or substring throws.
        tvPhone.setText(phone.substring(0, 3)+"****"+phone.substring(phone.length() - 4));

    }

    @Override
    public void onDetach() {
        super.onDetach();
        controller = null;
    }

    @OnClick(R.id.send_code)
    public void onSendCode() {
        // Disabled at once so the code cannot be requested twice while the request is in flight;
        // it is re-enabled on failure.
        sendCode.setEnabled(false);
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("mobile", phone);
        requestMap.put("type", "2");
        Dialog loadingDialog = createRequestLoading(getActivity());
        HttpResponse httpResponse = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {

            @Override
            public void onSuccess(RequestBaseResult result) {
                if (result != null && result.getCode() == 0) {
                    ToastUtils.makeText("验证码发送成功").show();
                    // Counts 60000 ms in 1000 ms ticks, so the button shows a falling seconds
                    // count for about a minute and then the resend text.
                    timeCount = new TimeCount(60000, 1000, sendCode);
                    timeCount.start();
                } else {
                    // The views are unbound once the fragment's view is gone.
                    if (sendCode != null) {
                        sendCode.setEnabled(true);
                    }
                    if (result != null) {
                        ToastUtils.makeText(result.getMessage()).show();
                    } else {
                        ToastUtils.makeText("获取失败").show();
                    }
                }

                // Dismissed on both branches, so the dialog never outlives the response.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(String msg) {
                // Once the view is destroyed the handler is null, and nothing in this block runs,
                // including the dialog dismissal.
                if (handler != null) {
                    handler.post(() -> {
                        sendCode.setEnabled(true);
                        ToastUtils.makeText(msg).show();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                    });
                }
            }
        };
        postRequestData(AppConstant.BASE_URL + "/utils/captcha", requestMap, httpResponse, true);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @OnClick(R.id.next)
    public void onNext() {
        // Trimmed so a code of only spaces counts as empty and sends no request.
        String code = editCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.makeText("请输入验证码").show();
            return;
        }
        // Stays disabled until one of the verification callbacks re-enables it, which blocks
        // duplicate submissions.
        next.setEnabled(false);
        // A failed verification re-enables the send button unless a countdown is running, whose
        // onFinish restores it.
        sendCode.setEnabled(false);
        onVerifyOldPhone(code);


    }

    private void onVerifyOldPhone(String code) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("mobile", phone);
        requestMap.put("captcha", code);

        Dialog loadingDialog = createRequestLoading(getActivity());
        HttpResponse httpResponse = new HttpResponse<ChangePhoneResult>(ChangePhoneResult.class) {

            @Override
            public void onSuccess(ChangePhoneResult result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                if (next != null) {
                    next.setEnabled(true);
                }
                if (result != null && result.getCode() == 0) {
                    // Assumes a code-0 response always carries a result holding the modify-phone
                    // token. Once detached there is no controller to move on.
                    if (controller != null) {
                        // The first argument is always true here; the token is what the next step
                        // needs.
                        controller.onNext(true, result.getResult().getModifyphone_token());
                    }
                } else {
                    if (timeCount == null && sendCode != null) {
                        sendCode.setEnabled(true);
                    }
                    if (result != null) {
                        ToastUtils.makeText(result.getMessage()).show();
                    } else {
                        ToastUtils.makeText("验证码错误").show();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (handler != null) {
                    handler.post(() -> {
                        next.setEnabled(true);
                        if (timeCount == null) {
                            sendCode.setEnabled(true);
                        }
                        ToastUtils.makeText(msg).show();
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                    });
                }
            }
        };
        postRequestData(AppConstant.BASE_URL + "/users/verify_old_phone", requestMap, httpResponse, true);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        HttpResponse httpResponse = new HttpResponse<CustomerServicesResult>(CustomerServicesResult.class) {

            @Override
            public void onSuccess(CustomerServicesResult result) {
                if (result != null && result.getCode() == 0) {
                    // Only the first service entry is shown; an empty or missing list hides the
                    // card.
                    if(result.getResult()!=null && result.getResult().size() > 0){
                        // Any exception while filling the card hides it instead of leaving a
                        // half-filled one visible.
                        try {
                            layoutService.setVisibility(View.VISIBLE);
                            CustomerServicesResult.CustomerServicesRes customerServicesRes = result.getResult().get(0);
                            if(customerServicesRes!=null){
                                Glide.with(ChangePhoneFirstFragment.this).load(customerServicesRes.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(serviceHead);
                                serviceName.setText(customerServicesRes.getNick_name()+" - "+customerServicesRes.getPost_name());
                                serviceWechat.setText(customerServicesRes.getKf_wechat());
                                // The copy button copies the same WeChat ID shown on the card,
                                // captured from this entry.
                                serviceCopy.setOnClickListener(v->copyTextToBoard(customerServicesRes.getKf_wechat()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            layoutService.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        layoutService.setVisibility(View.INVISIBLE);
                    }
                } else {
                    layoutService.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError(String msg) {
                if (handler != null) {
                    // A failed lookup only logs the message and hides the card, with no toast to
                    // the user.
                    handler.post(() -> {
                        LogUtils.i(msg);
                        layoutService.setVisibility(View.INVISIBLE);
                    });
                }
            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_CUSTOMERSERVICES_KE_FU, httpResponse, true);
    }


    public void copyTextToBoard(String text) {
        // Null or empty text is ignored with no toast.
        if (text == null || text.isEmpty()) return;
        // Requires the fragment to be attached, since getActivity() supplies the clipboard
        // service.
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.makeText("微信号已复制").show();
    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        /**
         * The send-code view this timer drives; the fragment cancels the timer in onDestroyView so
         * ticks stop touching it.
         */
        private TextView mImgSendPhoneSmsTv;

        TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.mImgSendPhoneSmsTv = textView;
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled again on every tick, so anything that re-enabled it mid-countdown is
            // overridden within a second.
            mImgSendPhoneSmsTv.setEnabled(false);
            // Integer division drops the remainder, e.g. 42700 ms left shows "42s".
            mImgSendPhoneSmsTv.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            mImgSendPhoneSmsTv.setText("重新发送");
            mImgSendPhoneSmsTv.setEnabled(true);
            // Clearing the field lets a later failed verification re-enable the send button.
            timeCount = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler = null;
        if (timeCount != null) {
            // A cancelled timer never reaches onFinish, so the field is cleared here as well.
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_change_phone_first;
    }
}
