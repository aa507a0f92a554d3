/*
 * Shows the user's saved delivery addresses and opens the address editor either to add a new one
 * or to edit a tapped one. The list is refetched on every resume, so edits made in the editor
 * appear on return. A successful non-empty response shows the list; an empty, failed or errored
 * response shows the empty-state layout instead. A loading dialog covers each fetch, and error
 * handling is posted through a handler that is dropped in onDestroy.
 */
package cn.obtelin.mine.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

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
import cn.obtelin.mine.model.bean.UserAddressFromServerResult;
import cn.obtelin.weidget.ToastUtils;

public class AddressManageActivity extends BaseActivityX {

    @BindView(R.id.recycler_address_list)
    RecyclerView recycler_address_list;
    private HeaderFooterRecyclerBaseAdapter adapter;
    @BindView(R.id.tv_title)
    TextView tvTitle;     //顶部标题
    @BindView(R.id.layout_null)
    View layoutNull;
    /**
     * Created during construction on the main thread, so posted work runs there; onError uses it
     * to update views.
     */
    Handler handler = new Handler();


    public static Intent newIntent(Context context) {
        return new Intent(context, AddressManageActivity.class);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.mine_address_manage_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvTitle.setText("地址管理");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_address_list.setLayoutManager(manager);
        recycler_address_list.addItemDecoration(new SpaceItemDecoration(0));
        adapter = new HeaderFooterRecyclerBaseAdapter<UserAddressFromServerResult.UserAddressFromServerBean>(this, R.layout.mine_address_manage_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, final UserAddressFromServerResult.UserAddressFromServerBean address, int position) {
                // Captured so the edit click opens the address this row was bound with.
                int address_id = address.getAddress_id();
                // The parts are joined with no separator; a null town is left out, and another null
                // part shows up as the text "null".
                String complete_address = address.getProvince() + address.getCity() + address.getDistrict() + (address.getTown() == null ? "" : address.getTown()) + address.getAddress();
                // Consignee and phone are separated by two tab characters.
                holder.setText(R.id.txt_name_mobile, address.getConsignee() + "\t\t" + address.getMobile());
                holder.setText(R.id.txt_address, complete_address);
                // Only isdefault == 1 shows the default badge; every other value hides it.
                if (address.getIsdefault() == 1) {
                    holder.setViewVisible(R.id.txt_is_default, View.VISIBLE);
                } else {
                    holder.setViewVisible(R.id.txt_is_default, View.GONE);
                }
                // The editor gets actionType 1 plus the addressId; the add button sends actionType
                // 0 with no id.
                holder.setOnClickListener(R.id.image_address_edit, v -> {
                    Intent i_changePhone = new Intent(AddressManageActivity.this, MineAddressInfoActiviy.class);
                    Bundle bundle = new Bundle();
                    int act = 1;
                    bundle.putInt("actionType", act);
                    bundle.putInt("addressId", address_id);
                    i_changePhone.putExtras(bundle);
                    startActivity(i_changePhone);
                });
            }
        };
        recycler_address_list.setAdapter(adapter);

    }

    @Override
    protected void initRequest() {
        super.initRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog is shown after the request is issued, and each callback dismisses it if it
        // exists.
        final Dialog progressLoading = createRequestLoading(this);
        final HttpResponse<UserAddressFromServerResult> response = new HttpResponse<UserAddressFromServerResult>(UserAddressFromServerResult.class) {
            @Override
            public void onSuccess(UserAddressFromServerResult result) {
                // The list is shown only for code 0 with a non-null, non-empty list; every other
                // case shows the empty layout.
                if (result.getCode() == 0 && result.getResult() != null) {
                    if (result.getResult().size() > 0) {
                        recycler_address_list.setVisibility(View.VISIBLE);
                        layoutNull.setVisibility(View.GONE);
                        adapter.setDataToAdapter(result.getResult(), false);
                    } else {
                        setLayoutNullVisible();
                    }
                } else {
                    setLayoutNullVisible();
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }

            }

            @Override
            public void onError(String msg) {
                // The handler is null after onDestroy, so a late error is dropped; otherwise the
                // views are updated on the main thread.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setLayoutNullVisible();
                            ToastUtils.show(msg);
                            if (progressLoading != null) {
                                progressLoading.dismiss();
                            }
                        }
                    });
                }
            }
        };
        // The address list is fetched from the endpoint named by
        // AppConstant.Post_Add_User_Address.
        getRequestData(AppConstant.BASE_URL + AppConstant.Post_Add_User_Address, response, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    /**
     * Swaps the list for the empty-state layout; the success branch reverses this when data
     * arrives.
     */
    private void setLayoutNullVisible() {
        recycler_address_list.setVisibility(View.GONE);
        layoutNull.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_add_address)
    public void onClickAddAddress() {
        Intent i_changePhone = new Intent(this, MineAddressInfoActiviy.class);
        Bundle bundle = new Bundle();
        // actionType 0 tells the editor to create a new address, so no addressId is passed.
        int act = 0;
        bundle.putInt("actionType", act);
        i_changePhone.putExtras(bundle);
        startActivity(i_changePhone);
    }

    @OnClick(R.id.back)
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the handler makes any onError that arrives after destruction skip its view
        // updates.
        handler = null;
    }

    @Override
    protected String setAnnounceType() {
        return "ADDRESS_MANAGE";
    }
}
