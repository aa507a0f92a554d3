/*
 * Lists insurance companies in a four-column grid and lets the user pick one before going on to
 * choose a vehicle. initViews sets up the grid and its adapter. initRequest fetches the company
 * list with a loading dialog shown. A tap on a company stores its id in select_item_id and tells
 * the adapter which position to highlight. The add button checks select_item_id and then passes
 * that id to ChooseTransactVehicleActivity.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.service.adapter.RechargeCardAdapter;
import cn.obtelin.service.model.InsuranceCompanyResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

/**
 * 车辆保险公司列表
 */
public class VehicleInsuranceListPage extends BaseActivityX {

    @BindView(R.id.recycler_company_list)
    RecyclerView recycler_company_list;

    private GridLayoutManager mGridLayoutManager;
    private RechargeCardAdapter<InsuranceCompanyResult.InsuranceCompanyBean> mRecycleCompanyAdapter;

    /**
     * -1 means no company has been chosen; clicAddVehicle refuses to continue while the value is
     * -1.
     */
    private int select_item_id = -1;

    String type;

    @Override
    protected void setLayout() {
        setContentView(R.layout.vehicle_insurance_list_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Four columns that scroll vertically.
        mGridLayoutManager = new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false);
        recycler_company_list.setLayoutManager(mGridLayoutManager);
        recycler_company_list.addItemDecoration(new SpaceItemDecoration((0)));
        mRecycleCompanyAdapter = new RechargeCardAdapter<InsuranceCompanyResult.InsuranceCompanyBean>(VehicleInsuranceListPage.this,
                R.layout.vehicle_insurance_list_layout_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, InsuranceCompanyResult.InsuranceCompanyBean bean, int position) {

                ImageView iv_pic = (ImageView) holder.getView(R.id.iv_pic);
                RelativeLayout layout_ins_item = (RelativeLayout) holder.getView(R.id.layout_ins_item);

                Glide.with(VehicleInsuranceListPage.this)
                        .load(bean.getLogo_url())
                        .into(iv_pic);

                // Only the position the adapter reports as selected gets the rounded background;
                // every other item has its background cleared. Clearing matters because recycled
                // item views may still carry the highlight from an earlier position.
                if (position == getThisPosition()) {
                    layout_ins_item.setBackground(getResources().getDrawable(R.drawable.etc_button_rectangle_circle));
                } else {
                    layout_ins_item.setBackground(null);
                }
            }
        };
        mRecycleCompanyAdapter.setOnRecyclerViewItemClickListener(new RechargeCardAdapter.OnItemClickListener<InsuranceCompanyResult.InsuranceCompanyBean>() {
            @Override
            public void onClick(int index, InsuranceCompanyResult.InsuranceCompanyBean bean) {
                // Stores the server id of the company, not the grid index, so the next screen
                // receives the id.
                select_item_id = bean.getId();
                mRecycleCompanyAdapter.setThisPosition(index);
            }
        });
        recycler_company_list.setAdapter(mRecycleCompanyAdapter);
    }

    @Override
    protected void initRequest() {
        super.initRequest();

        // The loading dialog is shown after the request is started and closed in both callbacks,
        // so neither a success nor an error leaves it on screen.
        Dialog progressDialog = createRequestLoading(this);
        HttpResponse<InsuranceCompanyResult> httpResponse = new HttpResponse<InsuranceCompanyResult>(InsuranceCompanyResult.class) {
            @Override
            public void onSuccess(InsuranceCompanyResult insuranceCompanyResult) {
                // Only a code of 0 loads the list. Any other code still closes the dialog and
                // leaves the grid empty.
                if (insuranceCompanyResult != null && insuranceCompanyResult.getCode() == 0) {
                    if (mRecycleCompanyAdapter != null) {
                        mRecycleCompanyAdapter.setDataToAdapter(insuranceCompanyResult.getResult().getCompany_list());
                        // Redraws the whole grid after the list is replaced.
                        mRecycleCompanyAdapter.notifyDataSetChanged();
                    }
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(String s) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

        };
        String url = AppConstant.BASE_URL + AppConstant.GET_ALL_INSURANCE_COMPANY;
        getRequestData(url, httpResponse, true);

        if (progressDialog != null) {
            progressDialog.show();
        }

    }

    @OnClick(R.id.txt_add_vehicle)
    public void clicAddVehicle() {
        // Shows a toast and stays on this page until a company has been selected.
        if (select_item_id == -1) {
            ToastUtils.makeText("请选择保险公司!").show();
            return;
        }
        Intent vehicleumber_intent = new Intent(this, ChooseTransactVehicleActivity.class);
        Bundle bundle = new Bundle();
        // Passes "type" as "1" and the company id as a string, for example an id of 7 becomes "7".
        bundle.putString("type", "1");
        bundle.putString("insId", String.valueOf(select_item_id));
        vehicleumber_intent.putExtras(bundle);
        startActivity(vehicleumber_intent);
    }

    @OnClick(R.id.back_view)
    public void clickback() {
        finish();
    }

}
