/*
 * Lists the signed-in user's vehicles from the server and sends a tap on a vehicle, or on the add
 * button, to the next step. That step is login, identity upload, team choice, the transfer
 * agreement page or the vehicle detail screen. A transfer-mode flag, set by newIntentTransfer and
 * kept across recreation, changes the list header, the tap routing and the mode passed when adding
 * a vehicle. Screens that may need a follow-up are started for a result with a RequestCode value,
 * and onActivityResult carries the flow on; vehicleID keeps the tapped vehicle across the identity
 * upload step.
 */
package cn.obtelin.service.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.RecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.ColorItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.ScreenUtil;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyActivity;
import cn.obtelin.service.model.VehicleListResult;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.weidget.ToastUtils;

public class TruckListActivity extends BaseActivityX {

    public static Intent newIntent(Context context) {
        return new Intent(context, TruckListActivity.class);
    }

    /**
     * Same screen in transfer mode; initViews reads the flag back from this extra.
     */
    public static Intent newIntentTransfer(Context context) {
        Intent intent = new Intent(context, TruckListActivity.class);
        intent.putExtra("isTransfer", true);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved as the int 1 or 0 and restored in onCreate when the activity is recreated.
        outState.putInt("isTransfer", isTransfer ? 1 : 0);
        super.onSaveInstanceState(outState);
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout_no_truck)
    View layoutNoTruck;
    @BindView(R.id.truck_list_title)
    View truckListTitle;

    RecyclerBaseAdapter adapter;
    /**
     * Set on each row tap and read after an identity upload finishes, so the chooser opens for the
     * vehicle that was tapped; 0 means no row has been tapped yet.
     */
    private int vehicleID;

    /**
     * Separate codes let onActivityResult tell the two identity upload paths apart: UPLOAD_ID goes
     * on to adding a vehicle, UPLOAD_ID_2 goes on to choosing a team for vehicleID.
     */
    interface RequestCode {
        int LOGIN = 101;
        int UPLOAD_ID = 102;
        int CHOOSE_TEAM = 103;
        int UPLOAD_ID_2 = 104;
    }

    private boolean isTransfer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isTransfer = savedInstanceState.getInt("isTransfer", 0) == 1;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_truck_list);
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        isTransfer = getIntent().getBooleanExtra("isTransfer", false);

        adapter = new RecyclerBaseAdapter<VehicleListResult.Vehicle>(this, R.layout.item_truck_list) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, VehicleListResult.Vehicle e, int position) {
                initBindData(holder, e);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ColorItemDecoration divider = new ColorItemDecoration();
        divider.setLeft(ScreenUtil.dp2px(20));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        // When not signed in, opens login; onActivityResult then calls initRequest for LOGIN
        // whatever the result code.
        if (AppApplication.getSelfInfo() == null) {
            startActivityForResult(new Intent(this, LoginActivity.class), RequestCode.LOGIN);
        }
    }

    /**
     * Fills one row and installs its tap handler; the adapter calls it for each row it binds.
     */
    private void initBindData(RecyclerBaseViewHolder holder, VehicleListResult.Vehicle e) {
        holder.setText(R.id.truck_number, e.getPlate_number());
        // Transfer types 1 and 2 each get a state label; any other value sets an empty label,
        // which also clears text left on a recycled row.
        switch (e.getTransfer_type()) {
            case 1:
                holder.setText(R.id.txt_vehicle_state, "[过户/已交费]");
                break;
            case 2:
                holder.setText(R.id.txt_vehicle_state, "[已过户]");
                break;
            default:
                holder.setText(R.id.txt_vehicle_state, "");
                break;
        }
        // A vehicle with no team name gets a grey prompt; one with a team shows the name in darker
        // text.
        if (TextUtils.isEmpty(e.getMotorcade_name())) {
            holder.setText(R.id.truck_team, "未绑定车队，点击去选择车队");
            holder.setTextColor(R.id.truck_team, getResources().getColor(R.color.color_9B9B9B));
        } else {
            holder.setText(R.id.truck_team, e.getMotorcade_name());
            holder.setTextColor(R.id.truck_team, getResources().getColor(R.color.color_4A4A4A));
        }
        // Tap routing, in order: a direct vehicle only shows a message; a vehicle with no team
        // goes to identity upload or straight to the team chooser; in transfer mode the transfer
        // type decides; otherwise the detail screen opens.
        holder.setOnClickListener(R.id.content, view -> {
            vehicleID = e.getVehicle_id();
            if (e.isDirect()) {
                ToastUtils.show("该车辆属于合作车队");
            } else if (TextUtils.isEmpty(e.getMotorcade_name())) {
                String is_idcard = AppApplication.getSelfInfo().getIs_idcard();
                // An empty is_idcard value or "N" counts as no identity on file, so upload comes
                // first and the team chooser follows from onActivityResult.
                if (TextUtils.isEmpty(is_idcard) || is_idcard.equals("N")) {
                    startActivityForResult(UploadIdentifyActivity.newIntent(TruckListActivity.this), RequestCode.UPLOAD_ID_2);
                } else {
                    startActivityForResult(TruckTeamChooseActivity.newIntent(TruckListActivity.this, e.getVehicle_id()), RequestCode.CHOOSE_TEAM);
                }
            } else if (isTransfer) {
                switch (e.getTransfer_type()) {
                    case 1:
                        ToastUtils.show("该车辆已交费");
                        break;
                    case 2:
                        ToastUtils.show("该车辆已过户");
                        // Sets the row label directly, without reloading the list.
                        holder.setText(R.id.txt_vehicle_state, "[已过户]");
                        break;
                    default:
                        // Any transfer type other than 1 or 2 opens the transfer agreement page
                        // for this vehicle id.
                        startActivity(ZtWebViewActivity.newIntent(TruckListActivity.this, AppConstant.H5_TOTAL_URL+"/agreement/cars2?vehicle_id=" + e.getVehicle_id()));//去阅读过户页面
                        break;
                }
            } else {
                startActivity(TruckDetailActivity
                        .newIntent(TruckListActivity.this, e.getVehicle_id()));
            }
        });
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // Nothing is requested while signed out; the LOGIN result path calls this method again.
        if (AppApplication.getSelfInfo() == null) return;

        getRequestData(AppConstant.BASE_URL + AppConstant.GET_VEHICLE_LIST, new HttpResponse<VehicleListResult>(VehicleListResult.class) {
            @Override
            public void onSuccess(VehicleListResult baseResult) {
                // A failure or empty result shows the no-vehicle layout and hides the header; the
                // adapter keeps its earlier data.
                if (baseResult == null || !baseResult.success() || baseResult.getResult() == null) {
                    layoutNoTruck.setVisibility(View.VISIBLE);
                    truckListTitle.setVisibility(View.GONE);
                } else {
                    layoutNoTruck.setVisibility(View.GONE);
                    // The list header shows only outside transfer mode.
                    if (isTransfer) {
                        truckListTitle.setVisibility(View.GONE);
                    } else
                        truckListTitle.setVisibility(View.VISIBLE);
                    adapter.setDataToAdapter(baseResult.getResult(), false);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        }, true);
    }

    @OnClick(R.id.add_vehicle)
    public void onAddVehicle() {
        //跳转到选车牌号
        if (AppApplication.getSelfInfo() == null) {
            startActivityForResult(LoginActivity.newIntent(this), RequestCode.LOGIN);
        } else {
            String is_idcard = AppApplication.getSelfInfo().getIs_idcard();
            if (TextUtils.isEmpty(is_idcard) || is_idcard.equals("N")) {
                startActivityForResult(UploadIdentifyActivity.newIntent(this), RequestCode.UPLOAD_ID);
            } else {
                // Same start as the UPLOAD_ID result path; the mode value passed differs between
                // transfer and normal mode.
                startActivity(ChooseVehicleInfoActivity.newIntent(this, isTransfer ? 7 : 5, "H5"));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode.LOGIN:
                initRequest();
                break;
            case RequestCode.UPLOAD_ID:
                if (resultCode == RESULT_OK) {
                    startActivity(ChooseVehicleInfoActivity.newIntent(this, isTransfer ? 7 : 5, "H5"));
                }
                break;
            case RequestCode.UPLOAD_ID_2:
                if (resultCode == RESULT_OK) {
                    // Returns when no tapped vehicle has been recorded.
                    if (vehicleID == 0) return;
                    startActivityForResult(TruckTeamChooseActivity.newIntent(TruckListActivity.this, vehicleID), RequestCode.CHOOSE_TEAM);
                }
                break;
            case RequestCode.CHOOSE_TEAM:
                // The vehicle id comes from the chooser's result extras, written by
                // TruckTeamChooseActivity.onBindComplete; the list reloads to show the new team
                // before the next screen opens.
                if (resultCode == RESULT_OK && data != null) {
                    initRequest();
                    int vehicle_id = data.getIntExtra("vehicle_id", 0);
                    if (vehicle_id == 0) return;
                    if (isTransfer) {
                        startActivity(ZtWebViewActivity.newIntent(this, AppConstant.H5_TOTAL_URL+"/agreement/cars2?vehicle_id=" + vehicle_id));//去阅读过户页面
                    } else
                        startActivity(TruckTeamConfirmInfoActivity.newIntent(TruckListActivity.this, true, vehicle_id));
                }
                break;
        }
    }
}
