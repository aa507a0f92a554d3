/*
 * Lists the regions of service 1 and passes a row tap or the back button to the host through
 * TruckTeamChooseController. onAttach keeps the host as controller when it implements that
 * interface, and onDetach drops it again, so each click handler checks it first. initView builds
 * the adapter and the list. initRequest loads the regions and puts them into the adapter on
 * success; otherwise it shows the server's message or a generic error.
 */
package cn.obtelin.service.fragment;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.base.RecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.service.activity.TruckTeamChooseController;
import cn.obtelin.service.model.ServiceRegionsResult;
import cn.obtelin.weidget.ToastUtils;

/**
 * First step of choosing a fleet: lists the regions of the settle-in service (service 1, as on the
 * settle-in form); tapping one hands its region id to the host, which opens the fleets of that
 * region.
 */
public class TruckTeamChooseCityFragment extends BaseFragment {

    /**
     * Created in initView and filled by the request callback, which uses it without a null check,
     * so initView must have run before a response arrives.
     */
    private RecyclerBaseAdapter<ServiceRegionsResult.Region> adapter;

    /**
     * Set only when the host implements TruckTeamChooseController; back and a tap do nothing
     * otherwise.
     */
    private TruckTeamChooseController controller;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_truck_team_choose_city;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TruckTeamChooseController) {
            controller = (TruckTeamChooseController) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that later taps do nothing instead of reaching a host that is gone.
        controller = null;
    }

    @Override
    protected void initView() {
        super.initView();
        View root = getView();
        root.findViewById(R.id.btn_back).setOnClickListener(v -> {
            if (controller != null) {
                controller.onBack();
            }
        });
        adapter = new RecyclerBaseAdapter<ServiceRegionsResult.Region>(getContext(), R.layout.item_truck_team_choose_city) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, ServiceRegionsResult.Region region, int position) {
                holder.setText(R.id.region_name, region.getRegion_name());
                // Each bind sets a new listener that captures this row's region, so a reused row
                // reports the region it now shows.
                holder.setOnClickListener(R.id.item, view -> {
                    if (controller != null) {
                        controller.onChooseTeam(region.getRegion_id());
                    }
                });
            }
        };
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        // A plain vertical list, one row per region.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // replace turns the template into /services/1/regions; another service id would go in the
        // same place.
        getRequestData(AppConstant.BASE_URL + "/services/service_idx/regions".replace("service_idx", "1"),
                new HttpResponse<ServiceRegionsResult>(ServiceRegionsResult.class) {
                    @Override
                    public void onSuccess(ServiceRegionsResult result) {
                        // An empty region list still counts as success and leaves the list empty
                        // without any message.
                        if (result != null && result.success() && result.getResult() != null) {
                            adapter.setDataToAdapter(result.getResult(), false);
                        } else if (result != null) {
                            ToastUtils.show(result.getMessage());
                        } else {
                            // When no response object was parsed at all, the generic error string
                            // is shown by its resource id.
                            ToastUtils.show(R.string.error_tip);
                        }
                    }

                    @Override
                    public void onError(String err) {
                        ToastUtils.show(err);
                    }
                }, true);
    }
}
