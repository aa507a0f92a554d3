/*
 * Shows a lead-in screen for completing user information. initViews reads the "infotype" extra to
 * pick a guidance key, fetches that text from the server and fills the title and tips views. The
 * order number and price from the same intent are not used here; they are only passed on to the
 * identity-card step or the payment screen. The binding class fills the view fields before
 * initViews uses them.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.uservehicleinfo.model.GetLoadingWordResult;

public class InfoFrontActivity extends BaseActivityX {
    @BindView(R.id.txt_etc_tips)
    TextView txt_etc_tips;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Static, so the value is shared by every instance and outlives this screen. It stays "0"
     * until an intent with extras overwrites it.
     */
    public static String infoUpdateType = "0";
    private String ordernum;
    private String price;

    @Override
    protected void setLayout() {
        setContentView(R.layout.info_front_layout);
    }

    @Override
    protected void initViews() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            infoUpdateType = bundle.getString("infotype");
            ordernum = bundle.getString("ordernum");
            price = bundle.getString("price");
        }
        // "0" asks for the INFO_LEAD text and "1" for the CONFIRM_INFO_LEAD text. Any other value
        // sends no request, so the title and tips keep their layout text.
        if (infoUpdateType.equals("0")) {
            getUserIdentityInfo("INFO_LEAD");
        } else if (infoUpdateType.equals("1")) {
            getUserIdentityInfo("CONFIRM_INFO_LEAD");
        }
    }

    /**
     * 身份信息界面
     */
    @OnClick(R.id.txt_start_complete_info)
    public void clicktxt_start_complete_info() {
        // Forwards the order number and price under the same keys they arrived with.
        Intent intent = new Intent(this, IdentityCardInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ordernum", ordernum);
        bundle.putString("price", price);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.btn_back)
    public void clickbtn_back(){
        finish();
    }

    @OnClick(R.id.txt_jump_to_pay)
    public void clicktxt_jump_to_pay() {
        startActivity(PaymentFrontActivity.newIntent(this, ordernum));
    }

    /**
     * 按 key 获取引导说明文字
     */
    private void getUserIdentityInfo(String key) {
        Dialog progressLoading = createRequestLoading(this);
        // Both callbacks close the loading dialog, so it is dismissed whether the request succeeds
        // or fails. The text views change only when the code is 0 and a result body is present.
        HttpResponse<GetLoadingWordResult> response = new HttpResponse<GetLoadingWordResult>(GetLoadingWordResult.class) {
            @Override
            public void onSuccess(GetLoadingWordResult result) {
                if (result.getCode() == 0) {
                    if (result.getResult() != null) {
                        tv_title.setText(result.getResult().getTitle());
                        // A fixed note is appended after blank lines below the server text.
                        txt_etc_tips.setText(result.getResult().getDocument_content() + "\n\n\n注：在您所有信息完善后我们将为您提供服务");
                    }
                }

                if (progressLoading != null)
                    progressLoading.dismiss();
            }

            @Override
            public void onError(String msg) {
                if (progressLoading != null)
                    progressLoading.dismiss();
            }
        };
        this.getRequestData(AppConstant.BASE_URL + "/collects/leadingword?key=" + key, response, true);
        if (progressLoading != null)
            progressLoading.show();
    }
}
