/*
 * Shows one vehicle's service details, loaded from the server by vehicle id, and lets the user pay
 * or pick a team. newIntent stores the id, initViews reads it back, and initRequest fetches the
 * details, fills the views and keeps the result in vehicleMoorage for onSubmit to read. The
 * result's flags decide two things: whether fees are typed in as a custom amount or shown as one
 * row per service region, and what the submit button does. Switching teams goes through
 * TruckTeamChooseActivity, and any RESULT_OK coming back reloads the screen.
 */
package cn.obtelin.service.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.service.model.VehicleMoorageResult;
import cn.obtelin.weidget.ToastUtils;
import cn.obtelin.weidget.ViewUtils;

import com.google.gson.Gson;

public class TruckDetailActivity extends BaseActivityX {

    /**
     * Builds the launch intent; the id goes under the same "vehicle_id" key that initViews reads
     * back.
     */
    public static Intent newIntent(Context context, int vehicle_id) {
        Intent intent = new Intent(context, TruckDetailActivity.class);
        intent.putExtra("vehicle_id", vehicle_id);
        return intent;
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.truck_team_info)
    TextView truckTeamInfo;
    @BindView(R.id.layout_fee)
    LinearLayout layoutFee;
    @BindView(R.id.truck_date)
    TextView truckDate;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.truck_team_title)
    TextView truckTeamTitle;
    @BindView(R.id.fee_title)
    TextView feeTitle;
    @BindView(R.id.edit_text)
    EditText editText;

    /**
     * Read from the launch intent; it is 0 when the extra is missing, and is then sent as is in
     * the request query.
     */
    int vehicle_id;
    /**
     * Last successful server result; set only in onSuccess, read by onSubmit, which also writes
     * the typed price into it before serializing it.
     */
    VehicleMoorageResult.VehicleMoorage vehicleMoorage;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_truck_detail);
    }

    @Override
    protected void initViews() {
        super.initViews();
        vehicle_id = getIntent().getIntExtra("vehicle_id", 0);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // Clears fee rows from any earlier load first, because this method runs again after a team
        // switch and onSuccess appends one row per service region.
        layoutFee.removeAllViews();
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_VEHICLE_MOORAGE + "?vehicle_id=" + vehicle_id,
                new HttpResponse<VehicleMoorageResult>(VehicleMoorageResult.class) {

                    @Override
                    public void onSuccess(VehicleMoorageResult vehicleMoorageResult) {
                        // A null body, an unsuccessful flag or an empty result returns early,
                        // leaving the screen and the stored vehicleMoorage unchanged.
                        if (vehicleMoorageResult == null || !vehicleMoorageResult.success() || vehicleMoorageResult.getResult() == null) {
                            return;
                        }
                        vehicleMoorage = vehicleMoorageResult.getResult();
                        title.setText(vehicleMoorage.getPlate_number());
                        truckTeamInfo.setText(vehicleMoorage.getMotorcade_name());
                        truckDate.setText("服务有效期 "
                                + vehicleMoorage.getAffiliated_start() + " - "
                                + vehicleMoorage.getAffiliated_end()
                        );
                        // Stays true unless an itemized region reports isPaid; in custom-amount
                        // mode no rows are checked, so it stays true.
                        boolean noPay = true;
                        // Custom mode shows the free amount field and hides the itemized list;
                        // otherwise each region gets one fee view built by ViewUtils.
                        if (vehicleMoorage.isCustom()) {
                            feeTitle.setText("点击下方，输入缴费金额（元）");
                            editText.setVisibility(View.VISIBLE);
                            layoutFee.setVisibility(View.GONE);
                        } else {
                            feeTitle.setText("缴费项目");
                            editText.setVisibility(View.GONE);
                            layoutFee.setVisibility(View.VISIBLE);
                            if (vehicleMoorage.getService_region_list() != null) {
                                for (VehicleMoorageResult.ServiceRegion serviceRegion : vehicleMoorage.getService_region_list()) {
                                    if (serviceRegion.isPaid())
                                        noPay = false;
                                    layoutFee.addView(ViewUtils.INSTANCE.createFeeView(TruckDetailActivity.this, serviceRegion));
                                }
                            }
                        }
                        // Three submit states: a direct vehicle hides the button, a motorcade
                        // vehicle gets a continue-paying button, and any other vehicle gets a
                        // choose-team button that onSubmit routes to the team chooser.
                        if (vehicleMoorage.isDirect()) {
                            submit.setVisibility(View.GONE);
                        } else if (vehicleMoorage.isMotorcade()) {
                            submit.setText("继续缴费");
                            submit.setVisibility(View.VISIBLE);
                            // Team switching is offered only when no region is paid; for example,
                            // with two regions and one of them paid, the team title and info get
                            // no click handlers.
                            if (noPay) {
                                truckTeamTitle.setText("所属车队（点击可切换车队）");
                                truckTeamTitle.setOnClickListener(view -> gotoTruckTeamChooseActivity());
                                truckTeamInfo.setOnClickListener(view -> gotoTruckTeamChooseActivity());
                            }
                        } else {
                            submit.setText("选择车队");
                            submit.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }, true);
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.submit)
    public void onSubmit() {
        // Branches on the same flags as onSuccess, and expects vehicleMoorage to have been set by
        // a successful load.
        if (vehicleMoorage.isDirect()) {
            ToastUtils.show("该车辆无法在此缴费，请联系客服");
        } else if (vehicleMoorage.isMotorcade()) {
            boolean hasSelection = false;
            // Itemized mode needs at least one region whose isSelected is true; the loop stops at
            // the first one it finds.
            if (!vehicleMoorage.isCustom()) {
                if (vehicleMoorage.getService_region_list() != null) {
                    for (VehicleMoorageResult.ServiceRegion serviceRegion : vehicleMoorage.getService_region_list()) {
                        if (serviceRegion.isSelected()) {
                            hasSelection = true;
                            break;
                        }
                    }
                }
            } else {
                // Custom mode needs non-empty text; the amount is stored as the raw string, with
                // no number parsing here.
                String price = editText.getText().toString();
                if (TextUtils.isEmpty(price) || price.length() == 0) {
                    ToastUtils.show("请输入缴费金额");
                    return;
                }
                vehicleMoorage.setPrice(price);
                hasSelection = true;
            }
            if (hasSelection) {
                // The whole vehicleMoorage, carrying either the selections or the typed price,
                // goes to the confirm screen as one JSON string.
                Gson gson = new Gson();
                startActivity(new Intent(TruckTeamOrderConfirmActivity.newIntent(this, gson.toJson(vehicleMoorage))));
            } else {
                ToastUtils.show("请选择缴费项目~");
            }
        } else {
            gotoTruckTeamChooseActivity();
        }
    }

    private void gotoTruckTeamChooseActivity() {
        // Request code 10 is not checked on return; onActivityResult reacts to any RESULT_OK.
        startActivityForResult(TruckTeamChooseActivity.newIntent(this, vehicle_id), 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished team choice (TruckTeamChooseActivity.onBindComplete sets RESULT_OK) reloads
        // the details so the new team and fees show.
        if (resultCode == RESULT_OK)
            initRequest();
    }
}
