/*
 * Shows which fleet a vehicle belongs to and what it must pay, then sends the user on to ordering
 * or to choosing a fleet. The launching intent carries is_match, vehicle_id and isTransfer, which
 * initViews copies into fields. initRequest uses vehicle_id to fetch the vehicle's moorage record,
 * and the success callback fills the views and stores the record in vehicleMoorage. onSubmit reads
 * that stored record: when matched, it checks the fee input and passes the record as JSON to
 * TruckTeamOrderConfirmActivity; otherwise it opens a dialog that leads to
 * TruckTeamChooseActivity. A RESULT_OK return from that screen sets is_match and loads the record
 * again.
 */
package cn.obtelin.service.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class TruckTeamConfirmInfoActivity extends BaseActivityX {
    @BindView(R.id.truck_number)
    TextView truckNumber;
    @BindView(R.id.truck_team_info)
    TextView truckTeamInfo;
    @BindView(R.id.truck_fee_title)
    TextView truckFeeTitle;
    @BindView(R.id.layout_fee)
    LinearLayout layoutFee;
    @BindView(R.id.submit)
    TextView submit;
    @BindView(R.id.layout_service_phone)
    View layoutServicePhone;
    @BindView(R.id.truck_team_title)
    TextView truckTeamTitle;
    @BindView(R.id.edit_text)
    EditText editText;
    /**
     * Chooses between the fee layout and the no-fleet layout in the load callback, and between
     * ordering and the dialog in onSubmit; onActivityResult sets it to true after a fleet is
     * chosen.
     */
    boolean is_match;
    int vehicle_id;
    /**
     * Null until a load succeeds, and in matched mode onSubmit returns early while it is null;
     * onSubmit reads the selected flags on its region list and writes the typed amount into it
     * before serialising.
     */
    VehicleMoorageResult.VehicleMoorage vehicleMoorage;

    /**
     * Falls back to isTransfer=false, the same default initViews uses when the extra is absent.
     */
    public static Intent newIntent(Context context, boolean is_match, int vehicle_id) {
        return newIntent(context, is_match, vehicle_id, false);
    }

    /**
     * The extra keys written here must match the keys read back in initViews.
     */
    public static Intent newIntent(Context context, boolean is_match, int vehicle_id, boolean isTransfer) {
        Intent intent = new Intent(context, TruckTeamConfirmInfoActivity.class);
        intent.putExtra("is_match", is_match);
        intent.putExtra("vehicle_id", vehicle_id);
        intent.putExtra("isTransfer", isTransfer);
        return intent;
    }

    /**
     * In transfer mode the user types an amount, as for a custom moorage, both on this screen and
     * when the order is built on the next one.
     */
    boolean isTransfer = false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_truck_team_info_confirm);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that initViews reads the new extras rather than the ones
        // from the first launch.
        setIntent(intent);
        initViews();
        // Cleared so that a submit tap before the new record arrives returns early instead of
        // ordering with the previous vehicle's data.
        vehicleMoorage = null;
        initRequest();
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        is_match = intent.getBooleanExtra("is_match", false);
        vehicle_id = intent.getIntExtra("vehicle_id", 0);
        isTransfer = intent.getBooleanExtra("isTransfer", false);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        getVehicleInfo(vehicle_id);
    }

    private void getVehicleInfo(int vehicle_id) {
        // Removes fee rows from an earlier load, so reloading after onNewIntent or after a fleet
        // is chosen does not stack duplicate rows.
        layoutFee.removeAllViews();
        // The vehicle id goes in the query string, and the views change only once onSuccess or
        // onError runs.
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_VEHICLE_MOORAGE + "?vehicle_id=" + vehicle_id, new HttpResponse<VehicleMoorageResult>(VehicleMoorageResult.class) {
            @Override
            public void onSuccess(VehicleMoorageResult entity) {
                if (entity != null && entity.success() && entity.getResult() != null) {
                    vehicleMoorage = entity.getResult();
                    truckNumber.setText(vehicleMoorage.getPlate_number());
                    if (is_match) {
                        truckTeamInfo.setText(vehicleMoorage.getMotorcade_name());
                        truckFeeTitle.setText("缴费项目");
                        layoutFee.setVisibility(View.VISIBLE);
                        // Starts true and turns false at the first paid region. The custom or
                        // transfer branch checks no regions, so there it stays true and fleet
                        // switching is offered.
                        boolean is_all_not_paid = true;
                        // For a custom or transfer record, the fee list is hidden and the amount
                        // is typed into editText; otherwise one fee view per service region is
                        // added to layoutFee.
                        if (vehicleMoorage.isCustom() || isTransfer) {
                            truckFeeTitle.setText("点击下方，输入缴费金额（元）");
                            editText.setVisibility(View.VISIBLE);
                            layoutFee.setVisibility(View.GONE);
                        } else {
                            editText.setVisibility(View.GONE);
                            layoutFee.setVisibility(View.VISIBLE);
                            if (vehicleMoorage.getService_region_list() != null) {
                                for (VehicleMoorageResult.ServiceRegion s : vehicleMoorage.getService_region_list()) {
                                    if (s.isPaid()) {
                                        is_all_not_paid = false;
                                    }
                                    View feeView = ViewUtils.INSTANCE.createFeeView(TruckTeamConfirmInfoActivity.this, s);
                                    layoutFee.addView(feeView);
                                }
                            }
                        }
                        // Fleet switching is offered only when no region is paid; for example,
                        // regions [unpaid, paid] leave the title and info without the chooser
                        // listeners.
                        if (is_all_not_paid) {
                            truckTeamTitle.setText("所属车队（未缴费，点击可切换车队）");
                            truckTeamTitle.setOnClickListener(v -> gotoTruckTeamChooseActivity());
                            truckTeamInfo.setOnClickListener(v -> gotoTruckTeamChooseActivity());
                        }
                        submit.setText("确认并缴费");
                        layoutServicePhone.setVisibility(View.GONE);
                    } else {
                        truckFeeTitle.setText("联系客服");
                        layoutFee.setVisibility(View.GONE);
                        truckTeamInfo.setText("没有找到您的所属车队，请确认您的车辆信息及所属车队后再进行操作。");
                        layoutServicePhone.setVisibility(View.VISIBLE);
                        submit.setText("匹配其他车队");
                    }
                } else {
                    // A failed response with a body shows the server's message; a null body shows
                    // the generic error string.
                    if (entity != null) {
                        ToastUtils.show(entity.getMessage());
                    } else {
                        ToastUtils.show(R.string.error_tip);
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.show(errorMessage);
            }
        }, true);
    }

    /**
     * When matched, checks the fee input and opens the order confirmation; when not matched, shows
     * the dialog that offers switching fleets.
     */
    @OnClick(R.id.submit)
    public void onSubmit() {
        if (is_match) {
            if (vehicleMoorage == null) {
                return;
            }
            // Fixed fees need at least one region selected.
            if (!vehicleMoorage.isCustom() && !isTransfer) {
                boolean anySelected = false;
                if (vehicleMoorage.getService_region_list() != null) {
                    for (VehicleMoorageResult.ServiceRegion one : vehicleMoorage.getService_region_list()) {
                        if (one.isSelected()) {
                            anySelected = true;
                            break;
                        }
                    }
                }
                if (!anySelected) {
                    ToastUtils.show("请选择缴费项目~");
                    return;
                }
            } else {
                // Any non-empty text is stored unchanged as the record's price; the next screen
                // shows it and sends it as input_amount.
                String trim = editText.getText().toString();
                if (TextUtils.isEmpty(trim) || trim.length() == 0) {
                    ToastUtils.show("请输入缴费金额");
                    return;
                } else {
                    vehicleMoorage.setPrice(trim);
                }
            }


            Gson gson = new Gson();
            // Gson turns the whole record, with its selected flags and typed price, into one
            // string extra, which TruckTeamOrderConfirmActivity parses back into the same type.
            Intent intent = TruckTeamOrderConfirmActivity.newIntent(TruckTeamConfirmInfoActivity.this, gson.toJson(vehicleMoorage), isTransfer);
            startActivity(new Intent(intent));
        } else {
            showDialog();
        }
    }

    /**
     * The dialog's back button closes both the dialog and this screen; its submit button opens the
     * fleet chooser and closes only the dialog.
     */
    private void showDialog() {
        Dialog dialog = new Dialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_truck_team_confirm, null);

        contentView.findViewById(R.id.dialog_back).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        contentView.findViewById(R.id.dialog_submit).setOnClickListener(v -> {
            gotoTruckTeamChooseActivity();
            dialog.dismiss();
        });
        dialog.setContentView(contentView);
        dialog.show();
        // Width and gravity are set after show(), once the dialog has a window; the null check
        // skips the sizing if there is no window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * onActivityResult reacts to any RESULT_OK without checking this request code.
     */
    private void gotoTruckTeamChooseActivity() {
        Intent intent = TruckTeamChooseActivity.newIntent(TruckTeamConfirmInfoActivity.this, vehicle_id);
        startActivityForResult(intent, 10);
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.layout_service_phone)
    public void onClickLayoutServicePhone() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.service_phone_title)
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.call, (dialog, which) -> {
                    // ACTION_CALL dials straight away, which needs the CALL_PHONE permission at
                    // runtime. Without it, the dialer is opened with the number instead.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse(getString(R.string.service_phone_uri)));
                    try {
                        startActivity(intent);
                    } catch (SecurityException e) {
                        startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
                    }
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fleet was chosen, so the vehicle is treated as matched and reloaded; the fee layout
        // then takes the place of the no-fleet layout.
        if (resultCode == RESULT_OK) {
            is_match = true;
            initRequest();
        }
    }
}
