/*
 * Shows the confirmation screen after a card application and, in the OLI_CARD mode, lets the user
 * pick a recharge amount and submit an order. The strCardType extra read in initViews decides the
 * mode: it drives the title, the button text, how the adapter styles each item and which list
 * request initRequest builds, so initRequest relies on initViews having run first. Tapping a grid
 * item fills select_item_id, price and cardCartItem. The button turns those, plus machineCartItem
 * while its box is ticked, into a JSON cart that is posted to the create endpoint. On success the
 * returned order number opens PaymentFrontActivity; in ETC_CARD mode the button instead goes back
 * to MainActivity.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.adapter.RechargeCardAdapter;
import cn.obtelin.service.model.RechargesEtcResult;
import cn.obtelin.service.model.RechargesResult;
import cn.obtelin.service.model.RequestCart;
import cn.obtelin.service.model.ServiceOrderResult;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class CardApplySucceedActivity extends BaseActivityX {
    @BindView(R.id.txt_apply_title)
    TextView txt_apply_title;
    @BindView(R.id.layout_oli_recharge)
    RelativeLayout layout_oli_recharge;
    @BindView(R.id.relative_buy_card_machine)
    RelativeLayout relative_buy_card_machine;
    @BindView(R.id.recycler_service_price_list)
    RecyclerView recycler_service_price_list;
    @BindView(R.id.btn_card_recharge)
    TextView btn_card_recharge;
    @BindView(R.id.img_card_machine)
    ImageView img_card_machine;
    @BindView(R.id.txt_card_machine_title)
    TextView txt_card_machine_title;
    @BindView(R.id.txt_card_machine_des2)
    TextView txt_card_machine_des2;
    @BindView(R.id.txt_card_machine_amount)
    TextView txt_card_machine_amount;
    @BindView(R.id.checkbox_buy_machine)
    CheckBox checkbox_buy_machine;

    private GridLayoutManager mGridLayoutManager;
    private RechargeCardAdapter<RechargesResult.RechargesItems> mRechargeAdapter;
    private String strCardType;
    private String strServiceId;
    private String strAddrId;
    private String strVehicleId;
    private String strCardId;
    private HttpResponse<ServiceOrderResult> mHttpCreateOrder;
    /**
     * -1 means no amount has been picked yet; clickCardRecharges shows the error dialog until an
     * item click replaces it with that item's service id.
     */
    private int select_item_id = -1;
    private ArrayList<RequestCart> requestCartArrayList;
    private Gson mGson;
    private RequestCart cardCartItem;
    /**
     * Set from the first ETC service item; the checkbox listener nulls or rebuilds it, and it is
     * sent only while the box is ticked.
     */
    private RequestCart machineCartItem;
    private RechargesEtcResult.ServiceItemBean machineInfo;
    private RechargesResult.RechargesItems oliInfo;
    /**
     * Holds whichever price was written last, either the tapped item's discount price or the
     * machine price, and is handed to PaymentFrontActivity as text.
     */
    private String price;

    @Override
    protected void setLayout() {
        setContentView(R.layout.card_apply_succeed_layout);
    }

    @Override
    protected void initViews() {
        mGson = new Gson();
        Bundle extras=getIntent().getExtras();
        // With no extras every string stays null, so the non-ETC title and the "充值" button are
        // shown, and initRequest builds no list request because neither type check matches.
        if(extras!=null){
            strCardType = extras.getString("cardType");
            strServiceId = extras.getString("serviceId");
            strAddrId = extras.getString("addrId");
            strVehicleId = extras.getString("vehicleId");
            strCardId = extras.getString("cardId");
        }

        // ETC mode hides the machine block and turns the button into plain navigation, which
        // clickCardRecharges checks again.
        if (strCardType != null && strCardType.equals("ETC_CARD")) {
            relative_buy_card_machine.setVisibility(View.GONE);
            txt_apply_title.setText("你申请的ETC服务已成功提交。");
            btn_card_recharge.setText("返回卡车管理");
        } else {
            txt_apply_title.setText("你申请的油卡服务已成功提交。");
            layout_oli_recharge.setVisibility(View.VISIBLE);
            btn_card_recharge.setText("充值");
        }

        // Two equal columns, filled row by row from top to bottom.
        mGridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recycler_service_price_list.setLayoutManager(mGridLayoutManager);
        recycler_service_price_list.addItemDecoration(new SpaceItemDecoration(0));

        mRechargeAdapter = new RechargeCardAdapter<RechargesResult.RechargesItems>(this, R.layout.sevices_price_order_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, RechargesResult.RechargesItems o, int position) {
                RelativeLayout itemLayout = (RelativeLayout) holder.getView(R.id.relative_service_item);
                TextView txtVal = (TextView) holder.getView(R.id.txt_price_val);
                TextView txtServiceRate = (TextView) holder.getView(R.id.txt_price_rate);

                // ETC items show only the title, vertically centred with the rate line hidden;
                // other items show title, sub-title and the bargain badge.
                if (strCardType != null && strCardType.equals("ETC_CARD")) {
                    txtVal.setText(o.getTitle());
                    txtServiceRate.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txtVal.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_VERTICAL);
                    txtVal.setLayoutParams(lp);
                } else {
                    txtVal.setText(o.getTitle());
                    txtServiceRate.setText(o.getSub_title());
                    // Only "Y" shows the bargain badge; "N", null or any other value hides it.
                    if (o.getIs_bargain() != null && o.getIs_bargain().equals("Y")) {
                        holder.setViewVisible(R.id.image_bargain, View.VISIBLE);
                    } else {
                        holder.setViewVisible(R.id.image_bargain, View.GONE);
                    }
                }

                // Only the adapter's selected position gets the highlighted border and white text;
                // every other row is reset explicitly so that a recycled view does not keep an old
                // highlight.
                if (position == getThisPosition()) {
                    itemLayout.setBackground(getResources().getDrawable(R.drawable.etc_card_select_recharge_border));
                    txtVal.setTextColor(getResources().getColor(R.color.white));
                    txtServiceRate.setTextColor(getResources().getColor(R.color.white));
                } else {
                    itemLayout.setBackground(getResources().getDrawable(R.drawable.etc_card_recharge_border));
                    txtVal.setTextColor(getResources().getColor(R.color.card_etc_txt_bg));
                    txtServiceRate.setTextColor(getResources().getColor(R.color.card_etc_txt_bg));
                }
            }
        };

        // Storing the position and then rebinding every row moves the highlight and clears the
        // previous one. The item's service id, its discount price and a fresh cart entry (item id
        // plus service id) are then recorded for the submit step.
        mRechargeAdapter.setOnRecyclerViewItemClickListener((RechargeCardAdapter.OnItemClickListener<RechargesResult.RechargesItems>) (position, entity) -> {
            mRechargeAdapter.setThisPosition(position);
            mRechargeAdapter.notifyDataSetChanged();

            select_item_id = entity.getService_id();
            price = String.valueOf(entity.getDiscount_price());
            cardCartItem = new RequestCart();
            cardCartItem.setItem_id(entity.getId());
            cardCartItem.setService_id(entity.getService_id());
        });
        recycler_service_price_list.setAdapter(mRechargeAdapter);
    }

    @Override
    protected void initRequest() {
        // Payment opens only when the response carries a non-empty order number; errors are
        // ignored, so a failed create leaves the user on this screen with nothing shown.
        mHttpCreateOrder = new HttpResponse<ServiceOrderResult>(ServiceOrderResult.class) {
            @Override
            public void onError(String errorMsg) {
            }

            @Override
            public void onSuccess(ServiceOrderResult result) {
                if (result != null && result.getResult() != null) {
                    String order_num = result.getResult().getOrder_number();
                    if (order_num != null && !order_num.equals("")) {
                        startActivity(PaymentFrontActivity.newIntent(CardApplySucceedActivity.this, order_num, strCardType, price));
                    }
                }
            }
        };

        // Comparing from the literal side keeps a null strCardType from throwing; null simply
        // matches neither branch.
        if ("OLI_CARD".equals(strCardType)) {
            HttpResponse<RechargesResult> mHttpOliCardRecharge = new HttpResponse<RechargesResult>(RechargesResult.class) {
                @Override
                public void onError(String errorMsg) {
                }

                @Override
                public void onSuccess(RechargesResult result) {
                    if (result != null && result.getResult() != null) {
                        // Only the items of the first RechargesBean fill the grid; an empty result
                        // list leaves the grid empty while the machine block stays as it is.
                        if (result.getResult().size() > 0) {
                            try {
                                RechargesResult.RechargesBean itemsBean;
                                if (strCardType.equals("OLI_CARD")) {
                                    if (result.getResult().get(0) != null) {
                                        itemsBean = result.getResult().get(0);
                                        mRechargeAdapter.setDataToAdapter(itemsBean.getItems());
                                        relative_buy_card_machine.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A null body or null result hides the machine block.
                        relative_buy_card_machine.setVisibility(View.GONE);
                    }
                }
            };
            // The card type travels as a query parameter, for example "?type=OLI_CARD" appended to
            // the recharges URL.
            getRequestData(AppConstant.BASE_URL + AppConstant.Post_Recharges + ("?type=" + strCardType), mHttpOliCardRecharge, true);
        } else if ("ETC_CARD".equals(strCardType)) {
            HttpResponse<RechargesEtcResult> mHttpEtcCardServiceList = new HttpResponse<RechargesEtcResult>(RechargesEtcResult.class) {
                @Override
                public void onError(String errorMsg) {
                }

                @Override
                public void onSuccess(RechargesEtcResult result) {
                    // Fills the machine block's title, text and image, then takes the first
                    // service item as machineInfo. If that list is empty, get(0) throws and the
                    // empty catch swallows it, leaving machineInfo, machineCartItem and the amount
                    // unset.
                    if (result != null && result.getResult() != null) {
                        try {
                            relative_buy_card_machine.setVisibility(View.GONE);
                            RechargesEtcResult.RechargesEtcBean etcBean = result.getResult();
                            txt_card_machine_title.setText(etcBean.getTitle());
                            txt_card_machine_des2.setText(etcBean.getContent());
                            // An image load is started only when the URL is non-empty; otherwise
                            // the layout's default image stays.
                            if (!TextUtils.isEmpty(etcBean.getImg_url())) {
                                Glide.with(CardApplySucceedActivity.this).load(etcBean.getImg_url()).into(img_card_machine);
                            }
                            if (etcBean.getService_item() != null) {
                                if (etcBean.getService_item().get(0) != null) {
                                    machineInfo = etcBean.getService_item().get(0);
                                    machineCartItem = new RequestCart();
                                    machineCartItem.setItem_id(machineInfo.getItem_id());
                                    machineCartItem.setService_id(machineInfo.getService_id());

                                    // The amount label is the yuan sign followed by the raw price,
                                    // so a price of 99 shows "￥99".
                                    txt_card_machine_amount.setText("￥" + machineInfo.getPrice());
                                    price = String.valueOf(machineInfo.getPrice());
                                }
                            }

                            // Ticking the box rebuilds machineCartItem from machineInfo if needed; unticking
                            // drops it, so the machine is left out of the cart.
                            checkbox_buy_machine.setOnClickListener((view) -> {
                                if (((CheckBox) view).isChecked()) {
                                    if (machineCartItem == null) {
                                        machineCartItem = new RequestCart();
                                        machineCartItem.setItem_id(machineInfo.getItem_id());
                                        machineCartItem.setService_id(machineInfo.getService_id());
                                    }
                                } else {
                                    machineCartItem = null;
                                }
                            });
                        } catch (Exception e) {

                        }
                    } else {
                        relative_buy_card_machine.setVisibility(View.GONE);
                    }
                }
            };
        }
    }

    @OnClick(R.id.btn_card_recharge)
    public void clickCardRecharges() {
        // ETC mode never submits an order; it opens MainActivity with selectIndex 0 and closes
        // this screen.
        if (strCardType != null && strCardType.equals("ETC_CARD")) {
            Intent i = new Intent(CardApplySucceedActivity.this, MainActivity.class);
            i.putExtra("selectIndex", 0);
            startActivity(i);
            finish();
        } else {
            if (select_item_id == -1) {
                showErrorDialog();
            } else {
                requestCartArrayList = new ArrayList<>();
                // An entry with a zero service id or item id is left out of the cart.
                if (cardCartItem != null && cardCartItem.getService_id() != 0 && cardCartItem.getItem_id() != 0) {
                    requestCartArrayList.add(cardCartItem);
                }

                // The machine is added only while the box is still ticked at submit time, not just
                // because machineCartItem exists.
                if (machineCartItem != null && checkbox_buy_machine.isChecked() && machineCartItem.getItem_id() != 0 && machineCartItem.getService_id() != 0) {
                    requestCartArrayList.add(machineCartItem);
                }

                // card_id is preferred; vehicle_id is sent only when strCardId is null or empty,
                // so the request never carries both. For example, cardId "" sends vehicle_id.
                HashMap<String, String> mHashMap = new HashMap<>();
                // Gson writes the list as a JSON array; if both entries were skipped, this is
                // "[]".
                mHashMap.put("cart_list", mGson.toJson(requestCartArrayList));
                mHashMap.put("address_id", strAddrId);
                if (!TextUtils.isEmpty(strCardId)) {
                    mHashMap.put("card_id", strCardId);
                } else {
                    mHashMap.put("vehicle_id", strVehicleId);
                }

                postRequestData(AppConstant.BASE_URL + AppConstant.Post_Recharge_Create, mHashMap, mHttpCreateOrder, true);
            }
        }
    }

    private void showErrorDialog() {
        // A plain dialog inflated from the shared error layout, with its text replaced by the
        // "pick an amount" message.
        Dialog dialog = new Dialog(this);
        View mView = LayoutInflater.from(this).inflate(R.layout.card_input_error_dialog, null);
        dialog.setContentView(mView);
        TextView txt_dialog_content = mView.findViewById(R.id.txt_dialog_content);
        txt_dialog_content.setText("请选择充值金额");
        dialog.show();
        // Gravity and size are applied to the dialog window after show(), with the size converted
        // from 320 by 163 dp to pixels.
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = UIUtils.dp2Px(320);
        lp.height = UIUtils.dp2Px(163);
        dialog.getWindow().setAttributes(lp);
    }
}
