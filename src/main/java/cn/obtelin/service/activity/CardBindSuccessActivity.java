/*
 * Shows the result of binding a card, using the truck number, company and card number passed
 * through newIntent. The company code is mapped to one of two fixed labels when it matches a known
 * alias; otherwise it is shown as given. The recharge button hands the vehicle id and card id on
 * to ChargeOilCardActivity and then closes this screen.
 */
package cn.obtelin.service.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;

public class CardBindSuccessActivity extends BaseActivityX {

    private String truckNumber;
    private String cardCompany;
    private String cardNumber;
    private String vehicleId;
    private String cardID;

    @BindView(R.id.tv_truck_number)
    TextView tvTruckNumber;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_card_number)
    TextView tvCardNumber;

    /**
     * Each extra key here must match the key read in initViews; the card id is stored under
     * "card_id", not "cardId".
     */
    public static Intent newIntent(Context context, String truckNumber, String cardCompany, String cardId, String cardNumber, String vehicleId) {
        Intent intent = new Intent(context, CardBindSuccessActivity.class);
        intent.putExtra("truckNumber", truckNumber);
        intent.putExtra("cardCompany", cardCompany);
        intent.putExtra("cardNumber", cardNumber);
        intent.putExtra("vehicleId", vehicleId);
        intent.putExtra("card_id", cardId);
        return intent;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.card_bind_scceed_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        truckNumber = getIntent().getStringExtra("truckNumber");
        cardCompany = getIntent().getStringExtra("cardCompany");
        cardNumber = getIntent().getStringExtra("cardNumber");
        vehicleId = getIntent().getStringExtra("vehicleId");
        cardID = getIntent().getStringExtra("card_id");
        tvTruckNumber.setText(truckNumber);
        // An empty or null company still shows the "油卡 - " prefix with no name after it.
        if (TextUtils.isEmpty(cardCompany)) {
            tvCompany.setText("油卡 - ");
        } else {
            // Several spellings, including the codes "1" and "2", collapse into two fixed labels.
            // For example, "2" matches the second group, so that group's label is shown rather
            // than "2"; any unknown value is appended as it stands.
            if (TextUtils.equals(cardCompany, "OLI_PEC") || TextUtils.equals(cardCompany, "SINOPEC") || TextUtils.equals(cardCompany, "1") || TextUtils.equals(cardCompany, "中石化")) {
                tvCompany.setText("油卡 - 中石化");
            } else if (TextUtils.equals(cardCompany, "OLI_PET") || TextUtils.equals(cardCompany, "PETROCHINA") || TextUtils.equals(cardCompany, "2") || TextUtils.equals(cardCompany, "中石油")) {
                tvCompany.setText("油卡 - 中石油");
            } else {
                tvCompany.setText("油卡 - " + cardCompany);
            }
        }
        tvCardNumber.setText(cardNumber);

    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }

    @OnClick(R.id.txt_recharge)
    public void onClickRecharge() {
        // Finishing here means that Back from the recharge screen skips this confirmation.
        startActivity(ChargeOilCardActivity.newIntent(this, vehicleId, cardID));
        finish();
    }
}
