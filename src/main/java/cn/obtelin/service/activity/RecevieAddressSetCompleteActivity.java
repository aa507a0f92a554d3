/*
 * Confirms a saved delivery address by showing the "nameMobile" and "address" extras, and its
 * button sends the user to MainActivity.
 */
package cn.obtelin.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.main.MainActivity;

/**
 * 收货地址设置完成
 */

public class RecevieAddressSetCompleteActivity extends BaseActivityX {

    @BindView(R.id.txt_name_phone)
    TextView txt_name_phone;

    @BindView(R.id.txt_address_info)
    TextView txt_address_info;

    @Override
    protected void setLayout() {
        setContentView(R.layout.mine_recevie_addressinfo_complete_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // With no extras the two text views keep the text from the layout.
        if(bundle != null){
            String nameModile = bundle.getString("nameMobile");
            String address = bundle.getString("address");

            txt_name_phone.setText(nameModile);
            txt_address_info.setText(address);
        }
    }

    @Override
    protected void initRequest() {
        super.initRequest();

    }

    @OnClick(R.id.txt_back_vehicle)
    public void clicktxt_back_vehicle(){

        Intent intent = new Intent(RecevieAddressSetCompleteActivity.this, MainActivity.class);
        Bundle bundle = new Bundle();
        // "selectIndex" 0 is passed to MainActivity; no intent flags are set and this activity
        // does not finish itself.
        bundle.putInt("selectIndex",0);
        intent.putExtras(bundle);
        startActivity(intent);

    }


}
