/*
 * Lets the user pick a recharge amount for an oil card and moves on to order confirmation.
 * initViews reads the card details from the intent, shows a display name for the oil company and
 * sets up a two-column list. initRequest loads the recharge items for this card into that list.
 * Tapping an item records its id and prices in fields and in a cart object. Submit turns that cart
 * into JSON and starts the confirmation screen with the stored details.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecorationLR;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.ScreenUtil;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.service.adapter.RechargeCardAdapter;
import cn.obtelin.service.model.RechargesResult;
import cn.obtelin.service.model.RequestCart;
import cn.obtelin.weidget.ToastUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ApplyOilCardChargeActivity extends BaseActivityX {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    private RechargeCardAdapter<RechargesResult.RechargesItems> chargeAdapter;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the activity;
     * onError uses it to show toasts there.
     */
    private Handler handler;
    private String truckNumber;
    private String oilCardCompany;
    private String cardId;
    private String vehicleId;
    private String addressId;
    /**
     * -1 marks that no item has been picked yet; onSubmit checks for it.
     */
    private int selectItem = -1;
    private int selectPrice, selectDiscountPrice;  //实际售价、折扣价
    private Gson gson;
    /**
     * Created on the first pick and overwritten by each later pick, so it always holds the latest
     * choice.
     */
    private RequestCart requestCart;
    private List<RequestCart> requestCartArrayList;
    private String companyIcon;

    public ApplyOilCardChargeActivity() {
        handler = new Handler();
    }

    /**
     * All six values go into one bundle under the keys initViews reads back.
     */
    public static Intent newIntent(Context context, String truckNumber, String oilCardCompany, String cardId,
                                   String vehicleId, String addressId, String companyIcon) {
        Intent intent = new Intent(context, ApplyOilCardChargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("truckNumber", truckNumber);
        bundle.putString("oilCompany", oilCardCompany);
        bundle.putString("cardId", cardId);
        bundle.putString("vehicleId", vehicleId);
        bundle.putString("addressId", addressId);
        bundle.putString("companyIcon", companyIcon);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_apply_oil_card_charge);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            truckNumber = bundle.getString("truckNumber");
            oilCardCompany = bundle.getString("oilCompany");
            cardId = bundle.getString("cardId");
            vehicleId = bundle.getString("vehicleId");
            addressId = bundle.getString("addressId");
            companyIcon = bundle.getString("companyIcon");
        }

        // Several codes and names for the same company map to one display name; for example
        // "SINOPEC", "1" and "OLI_PEC" all show 中石化. Any other value is shown as it is.
        if (TextUtils.equals(oilCardCompany, "OLI_PEC")
                || TextUtils.equals(oilCardCompany, "SINOPEC")
                || TextUtils.equals(oilCardCompany, "1")
                || TextUtils.equals(oilCardCompany, "中石化")) {
            tvCompany.setText("中石化");
        } else if (TextUtils.equals(oilCardCompany, "OLI_PET")
                || TextUtils.equals(oilCardCompany, "PETROCHINA")
                || TextUtils.equals(oilCardCompany, "2")
                || TextUtils.equals(oilCardCompany, "中石油")) {
            tvCompany.setText("中石油");
        } else {
            tvCompany.setText(oilCardCompany);
        }
        gson = new Gson();
        initChargeRecycler();
    }

    /**
     * 初始化充值列表
     */
    private void initChargeRecycler() {
        // Each row shows title and subtitle. A marker image appears only for first-charge or
        // bargain items, and the row is highlighted when it is the adapter's current position.
        chargeAdapter = new RechargeCardAdapter<RechargesResult.RechargesItems>(this, R.layout.item_charge_oil_card) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, RechargesResult.RechargesItems item, int position) {
                View itemContainer = holder.getView(R.id.fl_container);
                holder.setText(R.id.tv_price, item.getTitle());
                holder.setText(R.id.tv_price_rate, item.getSub_title());
                // 首充标记优先于特价标记
                if (!TextUtils.isEmpty(item.getIs_first()) && TextUtils.equals("Y", item.getIs_first())) {
                    holder.setImageResource(R.id.iv_bargain, R.drawable.ic_bargain_first_bg);
                    holder.setViewVisible(R.id.iv_bargain, View.VISIBLE);
                } else if (item.getIs_bargain() != null && item.getIs_bargain().equals("Y")) {
                    holder.setImageResource(R.id.iv_bargain, R.drawable.ic_bargain_bg);
                    holder.setViewVisible(R.id.iv_bargain, View.VISIBLE);
                } else {
                    holder.setViewVisible(R.id.iv_bargain, View.GONE);
                }
                // Selection is redrawn from the adapter's current position on every bind, so
                // recycled rows never keep a stale highlight.
                itemContainer.setSelected(position == getThisPosition());
            }
        };
        // Stores the picked item's id and both prices, then rebinds every row so the old highlight
        // clears and the new one shows.
        chargeAdapter.setOnRecyclerViewItemClickListener((thisPosition, item) -> {
            selectItem = item.getId();
            selectDiscountPrice = item.getDiscount_price();
            selectPrice = item.getPrice();
            chargeAdapter.setThisPosition(thisPosition);
            chargeAdapter.notifyDataSetChanged();

            if (requestCart == null) {
                requestCart = new RequestCart();
            }
            requestCart.setItem_id(item.getId());
            requestCart.setService_id(item.getService_id());
        });
        // Two columns with 10dp spacing between items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecorationLR(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), 2));
        recyclerView.setAdapter(chargeAdapter);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        HttpResponse responseHandler = new HttpResponse<RechargesResult>(RechargesResult.class) {
            @Override
            public void onSuccess(RechargesResult result) {
                // Only the items of the first recharge group are shown; an empty group list leaves
                // the adapter unchanged and shows no message.
                if (result != null && result.getResult() != null) {
                    if (result.getResult().size() > 0) {
                        RechargesResult.RechargesBean rechargeBean =
                                result.getResult().get(0);
                        chargeAdapter.setDataToAdapter(rechargeBean.getItems());
                    }
                } else if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show(getString(R.string.error_tip));
                }
            }

            @Override
            public void onError(String message) {
                // The handler is null after onDestroy, so an error that arrives late is dropped
                // instead of showing a toast.
                if (handler != null) {
                    handler.post(() -> ToastUtils.show(message));
                }
            }
        };
        // Asks for items of type OLI_CARD for this card id, with the id placed straight into the
        // query string.
        getRequestData(AppConstant.BASE_URL + AppConstant.Post_Recharges + "?type=OLI_CARD&card_id=" + cardId,
                responseHandler, true);
    }

    @OnClick(R.id.iv_back_page)
    public void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so onError, which may run after the screen is gone, skips its toast.
        handler = null;
    }

    /**
     * 提交订单
     */
    @OnClick(R.id.tv_submit)
    public void onSubmit() {
        // Nothing picked yet, so a dialog asks for an amount and no order starts.
        if (selectItem == -1) {
            showErrorDialog();
            return;
        }
        // The list is rebuilt on each submit. The cart is added only when both its service and
        // item ids are non-zero; otherwise the JSON sent is an empty array.
        if (requestCart != null) {
            requestCartArrayList = new ArrayList<>();
            if (requestCart.getService_id() != 0 && requestCart.getItem_id() != 0) {
                requestCartArrayList.add(requestCart);
            }
        }
        // The cart list goes over as a JSON string, for example one cart becomes a one-element
        // array, along with the selected item id and both prices.
        startActivity(ChargeOilCardConfirmActivity.newIntentAddress(
                this, truckNumber, oilCardCompany, cardId, vehicleId,
                gson.toJson(requestCartArrayList), selectDiscountPrice, selectItem, addressId, companyIcon, selectPrice));
    }

    /**
     * Shows a fixed prompt in a centered dialog sized 320 by 163 dp; the size is applied after
     * show.
     */
    private void showErrorDialog() {
        final Dialog dialog = new Dialog(this);
        View emptyDialog = LayoutInflater.from(this)
                .inflate(R.layout.card_input_error_dialog, null);
        dialog.setContentView(emptyDialog);
        TextView textView = emptyDialog.findViewById(R.id.txt_dialog_content);
        textView.setText("请选择充值金额");
        dialog.show();
        // The dialog window can be null, so sizing is skipped in that case.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = UIUtils.dp2Px(320);
            attributes.height = UIUtils.dp2Px(163);
            dialog.getWindow().setAttributes(attributes);
        }
    }
}
