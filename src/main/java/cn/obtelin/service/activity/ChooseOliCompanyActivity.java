/*
 * Lets the user pick one of two oil-card companies, then continues to the receiver-address list.
 * initViews reads the card type and vehicle id from the extras, and clicknext_step passes them on
 * unchanged in a new bundle. Tapping a company label highlights it, greys the other label and
 * records the choice in selectOliCompany. clicknext_step moves on only once a company has been
 * chosen; otherwise it shows a toast.
 */
package cn.obtelin.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.weidget.ToastUtils;

public class ChooseOliCompanyActivity extends BaseActivityX {

    @BindView(R.id.txt_sinopechina)
    TextView txt_sinopechina;
    @BindView(R.id.txt_petrochina)
    TextView txt_petrochina;

    /**
     * Null until a company label is tapped; then it holds "SINOPEC" or "PETROCHINA".
     */
    private String selectOliCompany;

    String strCardType, strVehicleId;

    @Override
    protected void setLayout() {
        setContentView(R.layout.choose_oli_company_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The extras may be absent; both strings then stay null and null is forwarded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //卡类型
            strCardType = bundle.getString("cardType");
            //车辆Id
            strVehicleId = bundle.getString("vehicleId");
        }
    }

    @Override
    protected void initRequest() {
        super.initRequest();

    }

    @OnClick(R.id.next_step)
    public void clicknext_step() {
        // The chosen company only decides whether this step may continue; the bundle carries just
        // the card type and vehicle id this screen received.
        if (!TextUtils.isEmpty(selectOliCompany)) {
            Intent intent = new Intent(this, ChooseReceiverAddressListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("cardType", strCardType);
            bundle.putString("vehicleId", strVehicleId);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtils.makeText("请选择油卡公司").show();
        }
    }

    @OnClick(R.id.txt_sinopechina)
    public void clicktxt_sinopechina() {
        // The two company handlers mirror each other, so exactly one label shows the highlight
        // colour after any tap.
        txt_sinopechina.setTextColor(getResources().getColor(R.color.card_board_color));
        txt_petrochina.setTextColor(getResources().getColor(R.color.txt_black_2));
        selectOliCompany = "SINOPEC";
    }

    @OnClick(R.id.txt_petrochina)
    public void clicktxt_petrochina() {
        txt_sinopechina.setTextColor(getResources().getColor(R.color.txt_black_2));
        txt_petrochina.setTextColor(getResources().getColor(R.color.card_board_color));
        selectOliCompany = "PETROCHINA";
    }

    @OnClick(R.id.back)
    public void clickback() {
        finish();
    }
}
