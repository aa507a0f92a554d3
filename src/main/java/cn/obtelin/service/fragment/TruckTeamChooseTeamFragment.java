/*
 * Lets the user pick one motorcade (team) for a vehicle in a region, then binds the vehicle to it.
 * The host passes vehicle and region ids through newIntent's argument Bundle. initView reads them
 * back and sets up a single-choice list, and initRequest fills that list with the region's
 * motorcades. Tapping a row stores its id in motorcade_id, the one piece of state shared by the
 * row binder and the submit path. Submit posts the vehicle and motorcade ids and, on success,
 * reports all three ids to the host through the controller captured in onAttach; back presses also
 * go to that controller.
 */
package cn.obtelin.service.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.base.RecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.service.activity.TruckTeamChooseController;
import cn.obtelin.service.model.ServiceMotorcadeResult;
import cn.obtelin.service.model.VehicleMoorageResult;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;

public class TruckTeamChooseTeamFragment extends BaseFragment {

    /**
     * Raw-typed adapter kept as a field so the row click listener and the fetch callback can both
     * reach it after initView creates it.
     */
    RecyclerBaseAdapter adapter;

    /**
     * Set by the matching _ViewBinding class from R.id.recycler_view and cleared again when that
     * binding is unbound.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * The host activity seen as TruckTeamChooseController; assigned only in onAttach and left null
     * when the host does not implement the interface.
     */
    TruckTeamChooseController controller;

    /**
     * vehicle_id and region_id come from the arguments and stay 0 if none were given. motorcade_id
     * holds the chosen row's id, with 0 meaning nothing is chosen yet, which onSubmit checks
     * before posting.
     */
    int vehicle_id, region_id, motorcade_id;

    /**
     * Stores both ids under the keys vehicle_id and region_id, the same keys initView reads back;
     * renaming a key on one side only would leave that id at 0.
     */
    public static TruckTeamChooseTeamFragment newIntent(int vehicle_id, int region_id) {
        TruckTeamChooseTeamFragment f = new TruckTeamChooseTeamFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("vehicle_id", vehicle_id);
        bundle.putInt("region_id", region_id);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_truck_team_choose_team;
    }

    @Override
    protected void initView() {
        super.initView();
        Bundle bundle = getArguments();
        if (bundle != null) {
            vehicle_id = bundle.getInt("vehicle_id");
            region_id = bundle.getInt("region_id");
        }
        // Each row's id is compared with motorcade_id to set the selected state of the name,
        // address and check views, so only the matching row shows as chosen.
        adapter = new RecyclerBaseAdapter<ServiceMotorcadeResult.Motorcade>(getContext(), R.layout.item_truck_team_choose_team) {

            @Override
            public void bindData(RecyclerBaseViewHolder holder, ServiceMotorcadeResult.Motorcade motorcade, int position) {
                holder.setText(R.id.team_name, motorcade.getMotorcade_name());
                TextView city_name = (TextView) holder.getView(R.id.city_name);
                // TextUtils.isEmpty is true for null as well as an empty string, so a row without
                // an address hides the address view. Its selected state is set only when the view
                // is shown.
                if (TextUtils.isEmpty(motorcade.getAddress())) {
                    city_name.setVisibility(View.GONE);
                } else {
                    city_name.setText(motorcade.getAddress());
                    city_name.setSelected(motorcade_id == motorcade.getMotorcade_id());
                    city_name.setVisibility(View.VISIBLE);
                }
                holder.getView(R.id.team_name).setSelected(motorcade_id == motorcade.getMotorcade_id());
                holder.getView(R.id.iv_selected).setSelected(motorcade_id == motorcade.getMotorcade_id());
                // A tap records the id and refreshes every row, and rebinding clears the highlight
                // from the previously chosen row. For example, tapping id 5 after id 3 leaves only
                // the row with id 5 selected.
                holder.setOnClickListener(R.id.item, view -> {
                    motorcade_id = motorcade.getMotorcade_id();
                    adapter.notifyDataSetChanged();
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // Every occurrence of the literal text region_id in the path constant is replaced with the
        // numeric region, so region 12 puts 12 in its place. region_id must already hold the
        // argument value when this runs.
        getRequestData(AppConstant.BASE_URL +
                        AppConstant.GET_SERVICE_GET_MOTORCADES.replace("region_id", String.valueOf(region_id)),
                new HttpResponse<ServiceMotorcadeResult>(ServiceMotorcadeResult.class) {

                    @Override
                    public void onSuccess(ServiceMotorcadeResult serviceMotorcadeResult) {
                        // The list reaches the adapter only when the response succeeds and carries
                        // a non-null result. A failed response shows its own message, and a null
                        // response shows the generic error string.
                        if (serviceMotorcadeResult != null && serviceMotorcadeResult.success()
                                && serviceMotorcadeResult.getResult() != null) {
                            adapter.setDataToAdapter(serviceMotorcadeResult.getResult(), false);
                        } else if (serviceMotorcadeResult != null) {
                            ToastUtils.show(serviceMotorcadeResult.getMessage());
                        } else {
                            ToastUtils.show(R.string.error_tip);
                        }
                    }

                    @Override
                    public void onError(String err) {
                        ToastUtils.show(err);
                    }
                }, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is cast only when it implements the controller interface, so any other host
        // cannot cause a ClassCastException; with such a host, onBack does nothing.
        if (context instanceof TruckTeamChooseController) {
            controller = (TruckTeamChooseController) context;
        }
    }

    @OnClick(R.id.btn_back)
    public void onBack() {
        if (controller != null) {
            controller.onBack();
        }
    }

    @OnClick(R.id.submit)
    public void onSubmit() {
        // 0 is the unset value of motorcade_id, so submit is refused with a toast until a row has
        // been tapped.
        if (motorcade_id == 0) {
            ToastUtils.show("请选择车队");
            return;
        }
        onBindVehicle();

    }

    private void onBindVehicle() {
        // The loading dialog is shown before the post and dismissed in both onSuccess and onError,
        // so each completed request closes it.
        Dialog dialog = createRequestLoading(getContext());
        dialog.show();
        HashMap<String, String> params = new HashMap<>();
        // Both ids are sent as decimal strings: vehicle 7 and motorcade 5 become "7" and "5".
        params.put("vehicle_id", String.valueOf(vehicle_id));
        params.put("motorcade_id", String.valueOf(motorcade_id));
        postRequestData(
                AppConstant.BASE_URL +
                        AppConstant.POST_BIND_MOTORCADE,
                params, new HttpResponse<VehicleMoorageResult>(VehicleMoorageResult.class) {

                    @Override
                    public void onSuccess(VehicleMoorageResult vehicleMoorageResult) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The host is told of the binding, with all three ids, only when the
                        // response succeeds and carries a result. Otherwise the same
                        // message-or-generic-error fallback used by the list fetch applies.
                        if (vehicleMoorageResult != null && vehicleMoorageResult.success()
                                && vehicleMoorageResult.getResult() != null) {
                            controller.onBindComplete(vehicle_id, region_id, motorcade_id);
                        } else if (vehicleMoorageResult != null) {
                            ToastUtils.show(vehicleMoorageResult.getMessage());
                        } else {
                            ToastUtils.show(R.string.error_tip);
                        }
                    }

                    @Override
                    public void onError(String err) {
                        ToastUtils.show(err);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }, true);
    }
}
