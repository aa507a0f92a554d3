/*
 * Lets the user pick one saved delivery address, then passes that choice on in a way that depends
 * on how the screen was opened. The address list is fetched from the server into a
 * single-selection RecyclerView. Tapping a row records its id, bean and display strings in fields
 * that the Done handler reads later. In web mode the chosen bean goes back to the caller as JSON.
 * Otherwise an order number, the oil-card type or a card application decides whether the id is
 * posted to the server, returned to the caller, or followed by a submission with the vehicle
 * details. Launch values and the selected id survive recreation through the saved-state bundle,
 * and returning from the add-address screen reloads the list.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.mine.controller.activity.MineAddressInfoActiviy;
import cn.obtelin.mine.model.bean.UserAddressFromServerResult;
import cn.obtelin.service.adapter.RechargeCardAdapter;
import cn.obtelin.weidget.ToastUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ChooseReceiverAddressListActivity extends BaseActivityX {

    /**
     * Holds the extra key and its two values, which choose the Done behaviour. As interface fields
     * they are implicitly public, static and final. A missing key is read as NORMAL.
     */
    interface FromType {
        String KEY = "key";
        String WEB = "web";
        String NORMAL = "normal";
    }

    /**
     * Address id of the tapped row, or -1 while nothing is picked; the Done handler rejects -1
     * with a prompt.
     */
    private int select_item_id = -1;

    /**
     * Launch values from the intent or the saved state; strReaudit defaults to "0" when absent.
     */
    String strCardType, strOrderNumber, strReaudit;
    private String fromType;
    private String strVehicleId;
    /**
     * Built when a row is tapped and forwarded to the completion screen after an order's address
     * is set.
     */
    private String strSelectAddress;
    private String strSelectNameMobile;
    /**
     * Bean of the tapped row; in web mode it is serialized to JSON as the result.
     */
    private UserAddressFromServerResult.UserAddressFromServerBean serverBean;

    /**
     * Created along with the activity, so Runnables posted from the error callbacks run on the
     * main thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * ============================= other =======================================
     */
    Dialog progressLoading;
    /**
     * Callback for the address-list request, kept in a field so onActivityResult can reuse it to
     * reload.
     */
    HttpResponse mHttpResCommon;
    private RechargeCardAdapter<UserAddressFromServerResult.UserAddressFromServerBean> mFooterRecyclerAdapter;

    @BindView(R.id.recycler_choose_addr_list)
    RecyclerView recycler_choose_addr_list;

    @BindView(R.id.layout_empty)
    RelativeLayout layout_empity;

    @Override
    protected void setLayout() {
        setContentView(R.layout.choose_receiver_address_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the values written in onSaveInstanceState, using the same keys and defaults as
        // the intent path. select_item_id stays -1 when nothing was saved.
        if (savedInstanceState != null) {
            strCardType = savedInstanceState.getString("cardType");
            strReaudit = savedInstanceState.getString("reaudit", "0");
            strVehicleId = savedInstanceState.getString("vehicleId");
            strOrderNumber = savedInstanceState.getString("orderNumber");
            fromType = savedInstanceState.getString(FromType.KEY, FromType.NORMAL);
            select_item_id = savedInstanceState.getInt("select_item_id", -1);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras are optional. Values supplied by neither the extras nor the saved state stay
        // null, so Done treats the launch as not web, not an order and not an oil card.
        if (bundle != null) {
            strCardType = bundle.getString("cardType");
            strReaudit = bundle.getString("reaudit", "0");
            strVehicleId = bundle.getString("vehicleId");
            strOrderNumber = bundle.getString("orderNumber");
            fromType = bundle.getString(FromType.KEY, FromType.NORMAL);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_choose_addr_list.setLayoutManager(linearLayoutManager);
        recycler_choose_addr_list.addItemDecoration(new SpaceItemDecoration(0));
        // Each row shows name and mobile, the full address and a selection icon; the adapter holds
        // the selected position.
        mFooterRecyclerAdapter = new RechargeCardAdapter<UserAddressFromServerResult.UserAddressFromServerBean>(ChooseReceiverAddressListActivity.this, R.layout.choose_receiver_address_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, UserAddressFromServerResult.UserAddressFromServerBean serverBean, int position) {
                // Joins province, city, district, optional town and street with no separator. A
                // null town adds "", so "A","B","C",null,"D" gives "ABCD".
                String strAddr = serverBean.getProvince() + serverBean.getCity() + serverBean.getDistrict() + (serverBean.getTown() == null ? "" : serverBean.getTown()) + serverBean.getAddress();
                // Name and mobile are separated by two tab characters.
                holder.setText(R.id.txt_name_mobile, serverBean.getConsignee() + "\t\t" + serverBean.getMobile());
                holder.setText(R.id.txt_address, strAddr);
                ImageView imageView = (ImageView) holder.getView(R.id.image_select_addr);
                // Only the row whose position matches the adapter's stored position shows the
                // selected icon. Every other row is reset, which matters because row views are
                // reused.
                imageView.setSelected(position == mFooterRecyclerAdapter.getThisPosition());
            }
        };
        // Records the tapped row: its id for the requests, its bean for the web result, and the
        // same address and name strings the row shows. It then stores the position and redraws all
        // rows so the previous tick clears.
        mFooterRecyclerAdapter.setOnRecyclerViewItemClickListener((position, serverBean1) -> {
            serverBean = serverBean1;
            select_item_id = serverBean.getAddress_id();
            strSelectAddress = serverBean.getProvince() + serverBean.getCity() + serverBean.getDistrict() + (serverBean.getTown() == null ? "" : serverBean.getTown()) + serverBean.getAddress();
            strSelectNameMobile = serverBean.getConsignee() + "\t\t" + serverBean.getMobile();
            mFooterRecyclerAdapter.setThisPosition(position);
            mFooterRecyclerAdapter.notifyDataSetChanged();
        });
        recycler_choose_addr_list.setAdapter(mFooterRecyclerAdapter);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        progressLoading = createRequestLoading(this);

        mHttpResCommon = new HttpResponse<UserAddressFromServerResult>(UserAddressFromServerResult.class) {
            @Override
            public void onSuccess(UserAddressFromServerResult userAddressFromServerResult) {

                // Dismissed first, so the dialog closes whatever the response holds.
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
                // Only a zero code with a non-null list counts as success, and an empty list
                // leaves the current rows in place. Any other outcome shows the server's message,
                // or the generic error text when the body itself is null.
                if (userAddressFromServerResult != null && userAddressFromServerResult.getCode() == 0 && userAddressFromServerResult.getResult() != null) {
                    if (userAddressFromServerResult.getResult().size() > 0) {
                        mFooterRecyclerAdapter.setDataToAdapter(userAddressFromServerResult.getResult());
                    }
                } else {
                    if (userAddressFromServerResult != null) {
                        ToastUtils.show(userAddressFromServerResult.getMessage());
                    } else {
                        ToastUtils.show(getString(R.string.error_tip));
                    }
                }
            }

            @Override
            public void onError(String strMessage) {
                if (handler != null) {
                    // Dismissal and the toast are posted through the handler, so they run on its
                    // looper rather than on the thread that delivers the error.
                    handler.post(() -> {
                        if (progressLoading != null) {
                            progressLoading.dismiss();
                        }
                        ToastUtils.show(strMessage);
                    });
                }
            }
        };
        // Loads the user's addresses, then shows the dialog that onSuccess or onError dismisses.
        getRequestData(AppConstant.BASE_URL + AppConstant.Post_Add_User_Address, mHttpResCommon, true);
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

    @OnClick(R.id.tv_done)
    public void onClickNextStep() {
        // Blocks Done until a row is tapped. In web mode the bean must also exist, because it is
        // what gets returned. After recreation select_item_id can be restored while serverBean is
        // still null, so web mode prompts again.
        if (select_item_id == -1 || (serverBean == null && TextUtils.equals(fromType, FromType.WEB))) {
            ToastUtils.makeText("请选择收货地址").show();
        } else {
            // Web mode: the caller receives the whole bean as a JSON string under "address_bean".
            if (TextUtils.equals(fromType, FromType.WEB)) {
                Intent intent = new Intent();
                intent.putExtra("address_bean", new Gson().toJson(serverBean));
                setResult(RESULT_OK,intent);
                finish();
            } else {
                // With an order number, the chosen id is posted against that order as order_number
                // and address_id.
                if (!TextUtils.isEmpty(strOrderNumber)) {
                    Map<String, String> mapParams = new HashMap<>();
                    mapParams.put("order_number", strOrderNumber);
                    mapParams.put("address_id", String.valueOf(select_item_id));
                    HttpResponse httpResPostAddr = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
                        @Override
                        public void onSuccess(RequestBaseResult requestBaseResult) {
                            if (requestBaseResult != null && requestBaseResult.getCode() == 0) {
                                // Only when no card type was passed does success open the
                                // completion screen with the stored name and address strings. This
                                // activity stays open either way.
                                if (TextUtils.isEmpty(strCardType)) {
                                    Intent intent = new Intent(ChooseReceiverAddressListActivity.this, RecevieAddressSetCompleteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("nameMobile", strSelectNameMobile);
                                    bundle.putString("address", strSelectAddress);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } else {
                                if (requestBaseResult != null) {
                                    ToastUtils.show(requestBaseResult.getMessage());
                                } else {
                                    ToastUtils.show(getString(R.string.error_tip));
                                }
                            }
                        }

                        @Override
                        public void onError(String strMessage) {
                            if (handler != null) {
                                handler.post(() -> {
                                    if (progressLoading != null) {
                                        progressLoading.dismiss();
                                    }
                                    ToastUtils.show(strMessage);
                                });
                            }
                        }
                    };
                    LogUtils.i("mapParams" + mapParams);
                    postRequestData(AppConstant.BASE_URL + AppConstant.POST_SET_ADDR, mapParams, httpResPostAddr, true);
                } else {
                    // Oil-card flow (see onApplyOilCard): no request is made, and the id goes back
                    // as a string under "address_id". The comparison is case-sensitive, so
                    // "oli_card" falls through to the card submission below.
                    if (TextUtils.equals("OLI_CARD", strCardType)) {
                        Intent intent = new Intent();
                        intent.putExtra("address_id", String.valueOf(select_item_id));
                        setResult(RESULT_OK,intent);
                        finish();
                        return;
                    }
                    // Card application: posts the type, vehicle and reaudit values; the address id
                    // is not among these parameters.
                    Map<String, String> mapParams = new HashMap<>();
                    mapParams.put("type", strCardType);
                    mapParams.put("vehicle_id", strVehicleId);
                    mapParams.put("reaudit", strReaudit);
                    HttpResponse httpResPostNext = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
                        @Override
                        public void onSuccess(RequestBaseResult requestBaseResult) {
                            if (requestBaseResult != null && requestBaseResult.getCode() == 0) {
                                // Opens the success screen only for types containing ETC or OLI in
                                // any letter case. "etc_card" upper-cases to "ETC_CARD" and
                                // qualifies, while "OTHER" does not, and the screen simply stays.
                                if (!TextUtils.isEmpty(strCardType) && (strCardType.toUpperCase().contains("ETC") || strCardType.toUpperCase().contains("OLI"))) {
                                    Intent intent = new Intent(ChooseReceiverAddressListActivity.this, CardApplySucceedActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cardType", strCardType);
                                    bundle.putString("vehicleId", strVehicleId);
                                    // The success screen receives the id as a string, so 42
                                    // becomes "42".
                                    bundle.putString("addrId", String.valueOf(select_item_id));
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                            } else {
                                if (requestBaseResult != null) {
                                    ToastUtils.show(requestBaseResult.getMessage());
                                } else {
                                    ToastUtils.show(getString(R.string.error_tip));
                                }
                            }
                        }

                        @Override
                        public void onError(String strMessage) {
                            if (handler != null) {
                                handler.post(() -> {
                                    if (progressLoading != null) {
                                        progressLoading.dismiss();
                                    }
                                    ToastUtils.show(strMessage);
                                });
                            }
                        }
                    };
                    LogUtils.i("mapParams" + mapParams);
                    postRequestData(AppConstant.BASE_URL + AppConstant.Post_Card_Submit, mapParams, httpResPostNext, true);
                }
            }
        }
    }

    @OnClick(R.id.layout_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.txt_add_receiver_address)
    public void onAddReceiverAddress() {
        Intent intent = new Intent(this, MineAddressInfoActiviy.class);
        Bundle bundle = new Bundle();
        // Passes actionType 0 to the address editor; request code 1 is the one onActivityResult
        // matches to reload the list.
        bundle.putInt("actionType", 0);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the launch values and the selected id under the keys onCreate reads back.
        outState.putString("orderNumber", strOrderNumber);
        outState.putString("vehicleId", strVehicleId);
        outState.putString("reaudit", strReaudit);
        outState.putString("cardType", strCardType);
        outState.putString(FromType.KEY, fromType);
        outState.putInt("select_item_id", select_item_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the address list after returning from the add-address screen
        if (requestCode == 1) {
            // The reload runs for any result code, including a cancelled add.
            getRequestData(AppConstant.BASE_URL + AppConstant.Post_Add_User_Address, mHttpResCommon, true);
            if (progressLoading != null) {
                progressLoading.show();
            }
        }
    }

    /**
     * Builds the web-mode launch intent. Done then returns the address as JSON through setResult,
     * so the caller must start it for a result.
     */
    public static Intent onCheckAddress(Context context) {
        Intent intent = new Intent(context, ChooseReceiverAddressListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(FromType.KEY, FromType.WEB);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the oil-card launch intent. With no order number, Done returns "address_id" through
     * setResult instead of calling the server.
     */
    public static Intent onApplyOilCard(Context context) {
        Intent intent = new Intent(context, ChooseReceiverAddressListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cardType", "OLI_CARD");
        intent.putExtras(bundle);
        return intent;
    }
}
