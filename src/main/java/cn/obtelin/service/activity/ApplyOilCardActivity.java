/*
 * Runs the oil card application flow inside one fragment container. The list fragment is added
 * first, given a vehicle id through its arguments when the intent carries one. When the list
 * reports a chosen card through the controller callback, a submit fragment is added on top and
 * placed on the back stack, so back returns to the list.
 */
package cn.obtelin.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.service.controller.ApplyOilCardController;
import cn.obtelin.service.fragment.ApplyOidCardSubmitFragment;
import cn.obtelin.service.fragment.ApplyOilCardFragment;
import cn.obtelin.service.model.OilCardListResult;

public class ApplyOilCardActivity extends BaseActivityX implements ApplyOilCardController {

    /**
     * Carries the vehicle id under "vehicle_id", the key initViews reads.
     */
    public static Intent newIntent(Context context, String ID) {
        Intent intent = new Intent(context, ApplyOilCardActivity.class);
        intent.putExtra("vehicle_id", ID);
        return intent;
    }

    /**
     * Without a vehicle id, the list fragment is created with no arguments.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ApplyOilCardActivity.class);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_apply_oil_card);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Fragments restored after a recreation are kept, so none is added on top of them.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) != null) {
            return;
        }
        ApplyOilCardFragment fragment = new ApplyOilCardFragment();
        String vehicleID = getIntent().getStringExtra("vehicle_id");
        // A missing or empty id leaves the fragment without arguments rather than passing an empty
        // value.
        if (!TextUtils.isEmpty(vehicleID)) {
            Bundle bundle = new Bundle();
            bundle.putString("vehicle_id", vehicleID);
            fragment.setArguments(bundle);
        }

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, fragment, "ApplyOilCardFragment")
                .commit();

    }

    @Override
    protected String setAnnounceType() {
        return "APPLY_OIL_CARD";
    }

    @Override
    public void onApplyOilCardClick(String type, String companyIcon, OilCardListResult.OilCardBean cardBean) {
        // Uses add rather than replace, so the list fragment stays underneath while the submit
        // fragment is shown.
        ApplyOidCardSubmitFragment fragment = new ApplyOidCardSubmitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cardCompany", type);
        bundle.putSerializable("OilCardBean", cardBean);
        bundle.putSerializable("companyIcon", companyIcon);
        fragment.setArguments(bundle);
        // The four animations cover enter, exit, and the pop enter and pop exit used when back
        // removes this fragment.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.base_in_from_left, R.anim.base_out_from_left, R.anim.base_hold, R.anim.base_out_from_left)
                .add(R.id.fl_container, fragment, "ApplyOidCardSubmitFragment")
                .addToBackStack("ApplyOidCardSubmitFragment")
                .commit();
    }
}
