/*
 * Shows one card top-up order using only values passed in the launching Intent's extras. It fills
 * the title, price, date, status and info message, and shows the pay button only for an unpaid
 * order. initViews stores the order number, card type and amount in fields. clickPayOrder later
 * reads those fields to open the payment screen. The view fields are filled, and the click
 * handlers attached, by CardOrderDetailsActivity_ViewBinding.
 */
package cn.obtelin.service.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.payment.activity.PaymentFrontActivity;

public class CardOrderDetailsActivity extends BaseActivityX {

    @BindView(R.id.txt_card_order_status)
    TextView txt_card_order_status;

    @BindView(R.id.txt_card_order_title)
    TextView txt_card_order_title;

    @BindView(R.id.txt_order_price)
    TextView txt_order_price;

    @BindView(R.id.txt_order_date)
    TextView txt_order_date;

    @BindView(R.id.txt_order_info)
    TextView txt_order_info;

    @BindView(R.id.txt_order_pay)
    CardView txt_order_pay;

    /**
     * These strings are copied from the extras once in initViews and stay null when the Intent
     * carries no extras.
     */
    private String strCardType;
    private String orderId;
    private String orderStatus;
    private String strOrderAmount;
    private String cardTypeName;
    private String strCreatedDate;

    /**
     * order_number, not orderId, is the value handed to the payment screen.
     */
    private String order_number;
    @Override
    protected void setLayout() {
        setContentView(R.layout.card_order_detail_layout);
    }

    @Override
    protected void initViews() {
        // With no extras, none of the branches below run and every view keeps what the layout
        // gives it.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            strCardType = extras.getString("strCardType");
            order_number = extras.getString("orderNumber");
            orderId = extras.getString("orderId");
            orderStatus = extras.getString("orderStatus");
            strOrderAmount = extras.getString("orderAmount");
            strCreatedDate = extras.getString("created_at");


            // Only these two card codes set a display name. Any other value leaves cardTypeName
            // null and the title as laid out, and the status messages below still concatenate
            // cardTypeName.
            if (strCardType.equals("ETC_CARD")) {
                cardTypeName = "ETC卡";
                txt_card_order_title.setText(cardTypeName+"充值");
            } else if (strCardType.equals("OLI_CARD")) {
                cardTypeName = "油卡";
                txt_card_order_title.setText(cardTypeName+"充值");
            }

            // A null or empty amount leaves the price view unchanged; for example, "50" is shown
            // as "￥50".
            if (strOrderAmount != null && !strOrderAmount.equals("") ){
                txt_order_price.setText("￥" + strOrderAmount);
            }
            if (strCreatedDate != null  && !strCreatedDate.equals("")) {
                txt_order_date.setText(strCreatedDate);
            }

            // The status code picks one of four texts and colours. An unmatched code changes none
            // of these views, so the pay button keeps its layout visibility.
            if (orderStatus.equals("ORDER_UNPAID")) {
                txt_card_order_status.setText(R.string.un_payed);
                txt_card_order_status.setTextColor(getResources().getColor(R.color.card_red_color));
                txt_order_info.setText("您选择的" + cardTypeName + "充值还未付款，请在60分钟内完成付款，逾期不付款订单将会被作废，请重新下单。");
                // This is the only branch that makes the pay button visible, so only unpaid orders
                // can reach clickPayOrder through it.
                txt_order_pay.setVisibility(View.VISIBLE);
            } else if (orderStatus.equals("ORDER_UNCONFIRMED")) {
                txt_card_order_status.setText(R.string.payed);
                txt_card_order_status.setTextColor(getResources().getColor(R.color.card_order_color));
                txt_order_info.setText("你已经成功支付￥" + strOrderAmount + "。\n充值预计在40分钟内完成。\n\n如有问题，请联系客服400-000-0000。");
                txt_order_pay.setVisibility(View.GONE);
            } else if (orderStatus.equals("ORDER_FINISHED")) {
                txt_card_order_status.setText("已完成");
                txt_card_order_status.setTextColor(getResources().getColor(R.color.card_order_color));
                txt_order_info.setText("已为您的" + cardTypeName + "成功充值。\n畅途祝您一路平安。\n\n如有问题，请联系客服400-000-0000。" );
                txt_order_pay.setVisibility(View.GONE);
            } else if (orderStatus.equals("ORDER_CANCELED")) {
                txt_card_order_status.setText("作废");
                txt_card_order_status.setTextColor(getResources().getColor(R.color.card_order_color));
                txt_order_info.setText("由于到期未支付，此订单已作废。 如需为" + cardTypeName + "充值，请重新下单。");
                txt_order_pay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This passes the stored order number, card type and amount; these are whatever initViews
     * read, or null if there were no extras.
     */
    @OnClick({R.id.txt_order_pay})
    public void clickPayOrder() {
        startActivity(PaymentFrontActivity.newIntent(this, order_number, strCardType,strOrderAmount));
    }

    @OnClick({R.id.iv_back_page})
    public void clickBackPage() {
        finish();
    }
    /**
     * No request is made here, because everything displayed comes from the Intent extras.
     */
    @Override
    protected void initRequest() {
    }
}
