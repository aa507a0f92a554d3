/*
 * Lets a logged-in user pick an oil-card recharge amount and pass the choice to
 * ChargeOilCardConfirmActivity. Intent extras seed vehicleId, cardId, fromPage and couponID, and
 * initRequest chooses between an ad header with a fading title bar (no vehicle given) and a plain
 * opaque title. Each onResume refreshes the recharge options and, when logged in, the most recent
 * card and the cached truck count. The recent-card response overwrites vehicleId and cardId and
 * then re-requests the recharge list for that card. A tapped option fills selectItem, both prices
 * and requestCart, which onDone checks before the cart is serialised with Gson and sent on.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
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
import cn.obtelin.common.custom.SpaceItemDecorationLR;
import cn.obtelin.common.custom.SpaceItemRightDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.ScreenUtil;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.model.bean.AnnounceResult;
import cn.obtelin.service.adapter.RechargeCardAdapter;
import cn.obtelin.service.model.RecentCardResult;
import cn.obtelin.service.model.RechargesResult;
import cn.obtelin.service.model.RequestCart;
import cn.obtelin.service.model.ServiceModel;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.truck.model.bean.VehicleInfoResult;
import cn.obtelin.weidget.SnackBarUtils;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ChargeOilCardActivity extends BaseActivityX {
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.view_empty)
    View view_empty;
    @BindView(R.id.title_bar_bg)
    View titleBarBg;
    @BindView(R.id.layout_top_tip)
    View layout_top_tip;
    @BindView(R.id.recycler_ad)
    RecyclerView recyclerAd;
    @BindView(R.id.layout_apply_card)
    View layoutApplyCard;
    @BindView(R.id.layout_oil_card_info)
    View layoutOilCardInfo;
    @BindView(R.id.layout_no_oil_card)
    View layoutNoOilCard;
    @BindView(R.id.recycler_charge)
    RecyclerView recyclerCharge;
    @BindView(R.id.title)
    View title;

    @BindView(R.id.oil_number)
    TextView oilNumber;
    @BindView(R.id.truck_number)
    TextView tvTruckNumber;
    @BindView(R.id.oil_card_brand)
    TextView oilCardBrand;

    /**
     * Id of the chosen recharge item, with -1 meaning nothing is chosen; onCreateOrder refuses to
     * continue while it is -1, and a list refresh resets it when the id is no longer offered.
     */
    private int selectItem = -1;
    private RecyclerBaseAdapter<ServiceModel.AdvertsBean> adAdapter;

    private RechargeCardAdapter<RechargesResult.RechargesItems> chargeAdapter;
    private String vehicleId, cardId;
    private int fromPage;
    private int couponID;
    private String truckNumber, oilCardCompany, companyIcon;
    /**
     * Created on the first tap and reused by later taps, then set back to null whenever a
     * refreshed list drops the chosen item, so it is non-null exactly while selectItem is not -1.
     */
    private RequestCart requestCart;
    private List<RequestCart> requestCartArrayList;
    private Gson gson;

    /**
     * Both prices are copied from the tapped item and passed to the confirmation screen; they
     * return to 0 together with selectItem.
     */
    private int selectDiscountPrice;
    private int selectPrice;

    /**
     * No from_page extra is set here, so fromPage reads as 0 and the apply and change buttons open
     * their screens without this vehicle id.
     */
    public static Intent newIntent(Context context, String vehicleId, String cardId) {
        Intent intent = new Intent(context, ChargeOilCardActivity.class);
        intent.putExtra("vehicle_id", vehicleId);
        intent.putExtra("card_id", cardId);
        return intent;
    }

    /**
     * Passing FromPage.TRUCK_FRAGMENT as from_page makes the apply and change buttons forward
     * vehicleId to the screens they open.
     */
    public static Intent newIntent(Context context, String vehicleId, int from_page) {
        Intent intent = new Intent(context, ChargeOilCardActivity.class);
        intent.putExtra("vehicle_id", vehicleId);
        intent.putExtra("from_page", from_page);
        return intent;
    }

    /**
     * Only the coupon id is set; it is not used on this screen except to be forwarded unchanged to
     * the confirmation screen.
     */
    public static Intent newCoupon(Context context, int couponID) {
        Intent intent = new Intent(context, ChargeOilCardActivity.class);
        intent.putExtra("couponID", couponID);
        return intent;
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ChargeOilCardActivity.class);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_charge_oil_card);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // finish() does not end this method, so the extras below are still read even when the
        // login screen has been started.
        if (AppApplication.getSelfInfo() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        gson = new Gson();
        vehicleId = getIntent().getStringExtra("vehicle_id");
        cardId = getIntent().getStringExtra("card_id");
        // Missing int extras read as 0, so fromPage never matches TRUCK_FRAGMENT (1) and couponID
        // is 0 unless the matching factory set them.
        fromPage = getIntent().getIntExtra("from_page", 0);
        couponID = getIntent().getIntExtra("couponID", 0);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // An empty or null vehicleId shows the ad header, and initTitleBar starts the title
        // transparent. With a vehicle id, view_empty is shown, the tip and ads are hidden and the
        // title is fully opaque. chargeAdapter is built in both branches because every
        // recharge-list response writes into it.
        if (TextUtils.isEmpty(vehicleId)) {
            view_empty.setVisibility(View.GONE);
            initTitleBar();
            initAdRecycler();
            onRequestAd();
        } else {
            view_empty.setVisibility(View.VISIBLE);
            layout_top_tip.setVisibility(View.GONE);
            recyclerAd.setVisibility(View.GONE);
            titleBarBg.setAlpha(1);
            title.setAlpha(1);
        }
        initChargeRecycler();
    }

    @Override
    protected void showAnnounce(List<AnnounceResult.Announce> list) {
        // Announcements are joined one per line and the trailing newline is cut, e.g. ["A","B"]
        // gives "A\nB\n" and then "A\nB". An empty list yields "" and no snackbar.
        StringBuilder sb = new StringBuilder();
        for (AnnounceResult.Announce temp : list) {
            sb.append(temp.getContent());
            sb.append("\n");
        }
        String text = sb.toString();
        if (text.endsWith("\n")) {
            text = text.substring(0, text.lastIndexOf("\n"));
        }
        if (!TextUtils.isEmpty(text)) {
            SnackBarUtils.Companion.show(layout_top_tip, text, "知道了");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the two ids are replaced; fromPage and couponID keep their earlier values. The
        // onResume that follows then requests data with the new ids.
        if (intent != null) {
            setIntent(intent);
            vehicleId = intent.getStringExtra("vehicle_id");
            cardId = intent.getStringExtra("card_id");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recharge list is fetched with whatever cardId is current. When logged in, the
        // recent-card reply may change cardId and fetch it again, so two list requests can
        // overlap.
        onRequestChargeList();
        if (SharePreferenceUtil.isLogin()) {
            onRequestOilCardList();
            requestAllVehicle();
        } else {
            showLayoutOilCard(false);
        }
    }

    /**
     * Scroll thresholds for the title fade: the bar stays clear below 100dp and is opaque from
     * 200dp.
     */
    private float heightWhite = ScreenUtil.dp2px(200);
    private float heightAlpha = ScreenUtil.dp2px(100);

    private void initTitleBar() {
        titleBarBg.setAlpha(0);
        title.setAlpha(0);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Between the thresholds alpha is scrollY / heightWhite, so it jumps from 0 to 0.5 at
            // 100dp and climbs to 1. For example, if 200dp is 600px, scrollY 450 gives 0.75. The
            // alpha checks in the outer bands avoid setting a value the views already hold.
            if (scrollY < heightAlpha) {
                if (titleBarBg.getAlpha() != 0) {
                    titleBarBg.setAlpha(0);
                    title.setAlpha(0);
                }
            } else if (scrollY < heightWhite) {
                titleBarBg.setAlpha(scrollY / heightWhite);
                title.setAlpha(scrollY / heightWhite);
            } else {
                if (titleBarBg.getAlpha() != 1) {
                    titleBarBg.setAlpha(1);
                    title.setAlpha(1);
                }
            }
        });
    }

    private void initAdRecycler() {
        // Each ad image is loaded with 16dp rounded corners, and tapping it opens the web view at
        // H5_TOTAL_URL followed by the item's redirect path.
        adAdapter = new RecyclerBaseAdapter<ServiceModel.AdvertsBean>(this, R.layout.item_charge_oil_ad) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, ServiceModel.AdvertsBean advertsBean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.image);
                Glide.with(ChargeOilCardActivity.this)
                        .load(advertsBean.getImg_url())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtil.dp2px(16))))
                        .into(imageView);
                imageView.setOnClickListener(view -> startActivity(ZtWebViewActivity.newIntent(ChargeOilCardActivity.this, AppConstant.H5_TOTAL_URL + advertsBean.getRedirect_url())));
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerAd.setLayoutManager(linearLayoutManager);
        recyclerAd.addItemDecoration(new SpaceItemRightDecoration(ScreenUtil.dp2px(10)));
        recyclerAd.setAdapter(adAdapter);
    }

    private void initChargeRecycler() {
        chargeAdapter = new RechargeCardAdapter<RechargesResult.RechargesItems>(this, R.layout.item_charge_oil_card) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, RechargesResult.RechargesItems item, int position) {
                View ll_item = holder.getView(R.id.ll_item);
                holder.setText(R.id.tv_price, item.getTitle());
                holder.setText(R.id.tv_price_rate, item.getSub_title());
                // The row is selected only when its position equals the adapter's stored position,
                // so a stored -1 leaves every row unselected.
                ll_item.setSelected(position == getThisPosition());

                // The first-recharge badge wins over the bargain badge when both flags are "Y".
                // With neither flag set, the badge is hidden, which also clears a badge left on a
                // recycled row.
                if (!TextUtils.isEmpty(item.getIs_first()) && TextUtils.equals("Y", item.getIs_first())) {
                    holder.setImageResource(R.id.iv_bargain, R.drawable.ic_bargain_first_bg);
                    holder.setViewVisible(R.id.iv_bargain, View.VISIBLE);
                } else if (item.getIs_bargain() != null && item.getIs_bargain().equals("Y")) {
                    holder.setImageResource(R.id.iv_bargain, R.drawable.ic_bargain_bg);
                    holder.setViewVisible(R.id.iv_bargain, View.VISIBLE);
                } else {
                    holder.setViewVisible(R.id.iv_bargain, View.GONE);
                }
            }
        };
        // A tap records the item's id and prices, marks its position and rebinds every row so the
        // old selection is cleared. requestCart keeps only the latest item and service ids.
        RechargeCardAdapter.OnItemClickListener<RechargesResult.RechargesItems> onItemClickListener = (RechargeCardAdapter.OnItemClickListener<RechargesResult.RechargesItems>) (position, items) -> {
            selectItem = items.getId();
            selectDiscountPrice = items.getDiscount_price();
            selectPrice = items.getPrice();
            chargeAdapter.setThisPosition(position);
            chargeAdapter.notifyDataSetChanged();
            if (requestCart == null) {
                requestCart = new RequestCart();
            }
            requestCart.setItem_id(items.getId());
            requestCart.setService_id(items.getService_id());
        };
        chargeAdapter.setOnRecyclerViewItemClickListener(onItemClickListener);
        // A long press goes through the same handler, so it selects an amount exactly like a tap.
        chargeAdapter.setOnItemLongClickListener((RechargeCardAdapter.OnItemLongClickListener<RechargesResult.RechargesItems>) onItemClickListener::onClick);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerCharge.setLayoutManager(gridLayoutManager);
        // Two columns in a vertical grid, with 10dp spacing passed to the decoration together with
        // the span count 2.
        recyclerCharge.addItemDecoration(new SpaceItemDecorationLR(ScreenUtil.dp2px(10), ScreenUtil.dp2px(10), 2));
        recyclerCharge.setAdapter(chargeAdapter);
    }

    /**
     * 请求广告列表
     */
    private void onRequestAd() {
        HttpResponse<ServiceModel> httpResponse = new HttpResponse<ServiceModel>(ServiceModel.class) {
            @Override
            public void onSuccess(ServiceModel serviceModel) {
                // The ad list is hidden unless the response succeeds and its first result group
                // holds at least one advert; only that first group is ever shown.
                if (serviceModel == null || !serviceModel.success() || serviceModel.getResult() == null || serviceModel.getResult().size() <= 0 || serviceModel.getResult().get(0) == null || serviceModel.getResult().get(0).getAdverts() == null || serviceModel.getResult().get(0).getAdverts().size() <= 0) {
                    recyclerAd.setVisibility(View.GONE);
                } else {
                    adAdapter.setDataToAdapter(serviceModel.getResult().get(0).getAdverts(), false);
                    recyclerAd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String e) {
                recyclerAd.setVisibility(View.GONE);
                LogUtils.i(e);
            }
        };
        getRequestData(AppConstant.BASE_URL + "/adverts?position_id=18", httpResponse, true);
    }

    private void onRequestOilCardList() {
        // The loading dialog is created before the request and dismissed in both callbacks, so a
        // request that never returns would leave it showing.
        Dialog dialog = createRequestLoading(ChargeOilCardActivity.this);
        HttpResponse<RecentCardResult> httpResponse = new HttpResponse<RecentCardResult>(RecentCardResult.class) {
            @Override
            public void onSuccess(RecentCardResult recentCardResult) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A successful reply with no card shows the no-card layout. Otherwise the card's
                // vehicle, card id, plate and company replace the fields that onCreateOrder and
                // the confirmation screen use.
                if (recentCardResult != null && recentCardResult.success()) {
                    if (recentCardResult.getResult() == null) {
                        showLayoutOilCard(false);
                    } else {
                        showLayoutOilCard(true);

                        RecentCardResult.CardBean cardBean = recentCardResult.getResult();
                        vehicleId = cardBean.getVehicle_id();
                        cardId = cardBean.getCard_id();
                        truckNumber = cardBean.getPlate_number();
                        companyIcon = cardBean.getCompany_icon();
                        tvTruckNumber.setText(truckNumber);

                        // Without a card id the card's status label is shown instead of a card
                        // number.
                        if (TextUtils.isEmpty(cardId)) {
                            oilNumber.setText(cardBean.getStatus_label());
                        } else {
                            oilNumber.setText("卡号 " + cardBean.getCard_number());
                        }

                        oilCardCompany = cardBean.getCompany();
                        oilCardBrand.setText(cardBean.getCompany());

                        // Fetches the list again so the options match the card id just received.
                        onRequestChargeList();
                    }
                } else if (recentCardResult != null) {
                    showLayoutOilCard(false);
                    ToastUtils.show(recentCardResult.getMessage());
                } else {
                    showLayoutOilCard(false);
                    ToastUtils.show(getString(R.string.error_tip));
                }
            }

            @Override
            public void onError(String e) {
                // Only vehicleId, truckNumber and cardId are emptied, and both card layouts are
                // hidden while layoutNoOilCard keeps its visibility. With the ids empty,
                // onCreateOrder will stop at its vehicle check.
                setAttributeNull();
                layoutApplyCard.setVisibility(View.GONE);
                layoutOilCardInfo.setVisibility(View.GONE);
                if (dialog != null) {
                    dialog.dismiss();
                }
                ToastUtils.show(e);

            }
        };
        // card_id is added only when vehicle_id is present, e.g. vehicleId "7" with an empty
        // cardId gives "?vehicle_id=7", and no vehicle gives no query at all.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(vehicleId)) {
            builder.append("?vehicle_id=").append(vehicleId);
            if (!TextUtils.isEmpty(cardId)) {
                builder.append("&card_id=").append(cardId);
            }
        }
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_RECENT_CARD + (TextUtils.isEmpty(builder.toString()) ? "" : builder.toString()), httpResponse, true);
    }

    private void setAttributeNull() {
        vehicleId = "";
        truckNumber = "";
        cardId = "";
    }

    private void showLayoutOilCard(boolean hasCard) {
        // The apply layout is visible in both states; only the card details and the no-card hint
        // swap.
        if (hasCard) {
            layoutApplyCard.setVisibility(View.VISIBLE);
            layoutOilCardInfo.setVisibility(View.VISIBLE);
            layoutNoOilCard.setVisibility(View.GONE);
        } else {
            layoutApplyCard.setVisibility(View.VISIBLE);
            layoutOilCardInfo.setVisibility(View.GONE);
            layoutNoOilCard.setVisibility(View.VISIBLE);
        }
    }

    private void onRequestChargeList() {
        HttpResponse<RechargesResult> httpResponse = new HttpResponse<RechargesResult>(RechargesResult.class) {
            @Override
            public void onSuccess(RechargesResult payResult) {
                // A missing body or result shows a toast and keeps the list and selection already
                // on screen.
                if (payResult == null || payResult.getResult() == null) {
                    if (payResult != null) {
                        ToastUtils.show(payResult.getMessage());
                    } else {
                        ToastUtils.show(getString(R.string.error_tip));
                    }
                    return;
                }

                // Only the first recharge group is used, and an empty group list leaves the
                // adapter unchanged. When that group has null items, selected stays -1 and the
                // selection is reset.
                if (payResult.getResult().size() > 0) {
                    RechargesResult.RechargesBean rechargesBean = payResult.getResult().get(0);
                    // A chosen amount stays chosen only while the new list still offers it.
                    int selected = -1;
                    if (rechargesBean.getItems() != null) {
                        for (int i = 0; i < rechargesBean.getItems().size(); i++) {
                            if (rechargesBean.getItems().get(i).getId() == selectItem) {
                                selected = i;
                                break;
                            }
                        }
                    }
                    if (selected == -1) {
                        selectItem = -1;
                        selectDiscountPrice = 0;
                        selectPrice = 0;
                        requestCart = null;
                    }
                    chargeAdapter.setThisPosition(selected);
                    chargeAdapter.setDataToAdapter(rechargesBean.getItems());
                }
            }

            @Override
            public void onError(String e) {
                ToastUtils.show(e);
            }
        };
        // Without a card id the general oil-card options are requested; with one, card_id narrows
        // them to that card.
        if (TextUtils.isEmpty(cardId)) {
            getRequestData(AppConstant.BASE_URL + AppConstant.Post_Recharges + "?type=OLI_CARD", httpResponse, true);
        } else {
            getRequestData(AppConstant.BASE_URL + AppConstant.Post_Recharges + "?type=OLI_CARD" + "&card_id=" + cardId, httpResponse, true);
        }
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.tv)
    public void onViewRule() {
        startActivity(ZtWebViewActivity.newIntent(this, AppConstant.H5_TOTAL_URL + "/guide/oiluse"));
    }

    /**
     * Both apply buttons need login. The vehicle id is forwarded only when the screen was opened
     * from the truck page.
     */
    @OnClick({R.id.apply_card, R.id.apply_card_empty})
    public void onApplyOilCard() {
        if (SharePreferenceUtil.isLogin()) {
            if (fromPage == FromPage.TRUCK_FRAGMENT) {
                startActivity(ApplyOilCardActivity.newIntent(this, vehicleId));
            } else {
                startActivity(ApplyOilCardActivity.newIntent(this));
            }
        } else {
            gotoLogin();
        }
    }

    /**
     * Unlike apply, changing the card has no login check here.
     */
    @OnClick(R.id.change)
    public void onChangeOilCard() {
        if (fromPage == FromPage.TRUCK_FRAGMENT) {
            startActivity(ChooseOliCardActivity.newIntent(this, vehicleId));
        } else {
            startActivity(ChooseOliCardActivity.newIntent(this));
        }
    }

    @OnClick(R.id.done)
    public void onDone() {
        if (SharePreferenceUtil.isLogin()) {
            onCreateOrder();
        } else {
            gotoLogin();
        }
    }

    private void onCreateOrder() {

        // Checks run in a fixed order: vehicle, then card, then amount. With no vehicle, users who
        // already have trucks are told to apply for or bind a card, and users without trucks get
        // the add-truck dialog.
        if (TextUtils.isEmpty(vehicleId)) {
            if (AppApplication.getTruckCount() > 0) {
                showErrorDialog("车辆未绑定油卡，请点击\"申请/绑定油卡\"");
                return;
            }
            showAddTruckDialog();
            return;
        }

        if (TextUtils.isEmpty(cardId)) {
            showErrorDialog("该车没有绑定油卡");
            return;
        }
        if (selectItem == -1) {
            showErrorDialog("请选择充值金额");
            return;
        }

        // After the selectItem check requestCart is never null, because the tap handler sets both
        // and a refresh resets both. An entry whose service or item id is 0 is left out, which
        // sends an empty list.
        if (requestCart != null) {
            requestCartArrayList = new ArrayList<>();
            if (requestCart.getService_id() != 0 && requestCart.getItem_id() != 0) {
                requestCartArrayList.add(requestCart);
            }
        }

        startActivity(ChargeOilCardConfirmActivity.newIntent(this, truckNumber, oilCardCompany, cardId, String.valueOf(vehicleId), gson.toJson(requestCartArrayList), selectDiscountPrice, selectItem, companyIcon, selectPrice,couponID));
    }

    /**
     * The window is sized after show(), making the dialog full width and only as tall as its
     * content, centred on screen.
     */
    private void showErrorDialog(String content) {
        Dialog dialog = new Dialog(this);
        View mDialog = LayoutInflater.from(this).inflate(R.layout.card_input_error_dialog, null);
        dialog.setContentView(mDialog);
        ((TextView) mDialog.findViewById(R.id.txt_dialog_content)).setText(content);
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(attributes);
        }
    }

    /**
     * The submit button opens vehicle selection tagged "charge_oil" and closes this screen. The
     * cancel button only dismisses the dialog.
     */
    private void showAddTruckDialog() {
        Dialog dialog = new Dialog(ChargeOilCardActivity.this);
        View view = LayoutInflater.from(ChargeOilCardActivity.this).inflate(R.layout.dialog_charge_oil_no_truck_tip, null);
        dialog.setContentView(view);
        view.findViewById(R.id.tv_null).setOnClickListener(view1 -> dialog.dismiss());
        view.findViewById(R.id.tv_submit).setOnClickListener(view12 -> {
            startActivity(ChooseVehicleInfoActivity.newIntent(ChargeOilCardActivity.this, 4, "charge_oil"));
            finish();
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(attributes);
        }
        dialog.show();
    }


    private void requestAllVehicle() {
        // The truck count is fetched only while the cached count is 0, so a positive count is
        // never refreshed here. Failures and a null data list leave the cached count unchanged.
        if (AppApplication.getTruckCount() > 0) {
            return;
        }
        HttpResponse<VehicleInfoResult> httpResponse = new HttpResponse<VehicleInfoResult>(VehicleInfoResult.class) {
            @Override
            public void onSuccess(VehicleInfoResult vehicleInfoResult) {
                if (vehicleInfoResult == null || !vehicleInfoResult.success()) {
                } else {
                    if (vehicleInfoResult.getResult() == null || vehicleInfoResult.getResult().getData().size() <= 0) {
                        AppApplication.setTruckCount(0);
                    } else {
                        // The cached count feeds the vehicle check in onCreateOrder, where a
                        // positive value shows the bind-card message instead of the add-truck
                        // dialog.
                        AppApplication.setTruckCount(vehicleInfoResult.getResult().getData().size());
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        };
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_ALL_VEHICLE, httpResponse, true);
    }

    @Override
    protected String setAnnounceType() {
        return "OIL_RECHARGE";
    }

    private void gotoLogin() {
        // Both the apply buttons and the done button use request code 101, so after any successful
        // login the user lands on the apply screen without a vehicle id.
        startActivityForResult(new Intent(this, LoginActivity.class), 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (SharePreferenceUtil.isLogin()) {
                startActivity(ApplyOilCardActivity.newIntent(this));
            }
        }
    }


    /**
     * Values for the from_page extra; only TRUCK_FRAGMENT changes behaviour, and any other value
     * falls through to the no-vehicle branches.
     */
    public interface FromPage {
        int TRUCK_FRAGMENT = 1;
    }
}
