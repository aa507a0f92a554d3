/*
 * Shows the partner services from the server as checkable rows, and posts the checked ids for the
 * vehicle before opening an agreement web page. The checked ids live in one list that both row
 * binding and checkbox clicks read and update, so reused rows show the right state. The service
 * id, price and vehicle id come from the launch extras and are used only when Next is pressed.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.HeaderFooterRecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.service.model.PartnerServiceResult;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseServiceListActivity extends BaseActivityX {

    @BindView(R.id.recycler_service_list)
    RecyclerView recycler_service_list;

    private HeaderFooterRecyclerBaseAdapter adapter;

    /**
     * Ids of checked services, in the order they were checked. An id is added only when absent, so
     * the list holds no duplicates.
     */
    private List<String> requestServicesArrayList;

    private String strVehicleId;
    private String serviceId;
    /**
     * Read with getFloat, so a missing extra gives 0.0.
     */
    private float servicePrice;

    /**
     * Created in initViews and reused to serialize the checked ids.
     */
    Gson mGson;

    @Override
    protected void setLayout() {
        setContentView(R.layout.choose_service_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        requestServicesArrayList = new ArrayList<>();
        mGson = new Gson();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            serviceId = bundle.getString("serviceId");
            servicePrice = bundle.getFloat("servicePrice");
            strVehicleId = bundle.getString("vehicleId");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChooseServiceListActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_service_list.setLayoutManager(linearLayoutManager);
        recycler_service_list.addItemDecoration(new SpaceItemDecoration(0));
        adapter = new HeaderFooterRecyclerBaseAdapter<PartnerServiceResult.PartnerServiceBean>(ChooseServiceListActivity.this, R.layout.choose_service_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, PartnerServiceResult.PartnerServiceBean partnerServiceBean, int i) {
                holder.setText(R.id.txt_item_name, partnerServiceBean.getTitle());
                holder.setText(R.id.txt_item_name_sub, partnerServiceBean.getAdv_word());
                holder.setText(R.id.txt_item_desc, partnerServiceBean.getBrief_intro());
                CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox_item);
                // The checkbox state is set by hand from the list, including when a row is
                // bound again after its view is reused.
                checkBox.setChecked(requestServicesArrayList.contains(partnerServiceBean.getService_id()));
                holder.setOnClickListener(R.id.checkbox_item, view -> {
                    // Toggles the checkbox and the list together. remove(Object) drops the id by
                    // equality, not by index.
                    String strServiceId = partnerServiceBean.getService_id();
                    if (requestServicesArrayList.contains(strServiceId)) {
                        checkBox.setChecked(false);
                        requestServicesArrayList.remove(strServiceId);
                    } else {
                        checkBox.setChecked(true);
                        requestServicesArrayList.add(strServiceId);
                    }
                });
            }
        };
        recycler_service_list.setAdapter(adapter);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse httpResServiceList = new HttpResponse<PartnerServiceResult>(PartnerServiceResult.class) {
            @Override
            public void onSuccess(PartnerServiceResult partnerServiceResult) {
                // Rows are set only when the list is non-empty; in every case the dialog is
                // dismissed afterwards.
                if (partnerServiceResult != null && partnerServiceResult.getResult() != null && partnerServiceResult.getResult().getList().size() > 0) {
                    if (partnerServiceResult.getResult().getList().size() > 0 && adapter != null) {
                        adapter.setDataToAdapter(partnerServiceResult.getResult().getList(), false);
                    }
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String strMessage) {
                // A failed load only closes the dialog and shows no message.
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }

            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_ALL_SERVICE, httpResServiceList, true);
    }

    @OnClick(R.id.txt_next_step)
    public void clicktxt_next_step() {
        Map<String, String> mapParams = new HashMap<String, String>();
        // Sends the ids as one JSON array string, so ids "3" and "7" become ["3","7"], and nothing
        // checked gives [].
        mapParams.put("service_ids", mGson.toJson(requestServicesArrayList));
        mapParams.put("vehicle_id", strVehicleId);
        HttpResponse httpResponseSelectService = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
            @Override
            public void onSuccess(RequestBaseResult partnerServiceResult) {
                // Any successful response opens the agreement page without reading its code. The
                // float price is appended by string concatenation, so 99f appears as "99.0".
                startActivity(ZtWebViewActivity.newIntent(ChooseServiceListActivity.this, AppConstant.H5_TOTAL_URL + "/agreement/vips?service_id="
                        + serviceId + "&price=" + servicePrice));
            }

            @Override
            public void onError(String strMessage) {
            }
        };
        postRequestData(AppConstant.BASE_URL + AppConstant.POST_SET_SELECTED_SERVICE, mapParams, httpResponseSelectService, true);
    }

    @OnClick(R.id.layout_back)
    public void clickback() {
        finish();
    }
}
