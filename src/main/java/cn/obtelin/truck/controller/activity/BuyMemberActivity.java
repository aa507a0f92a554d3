/*
 * Lets the user choose a membership level and routes them to the matching purchase page. The
 * screen is opened through newIntent with a service id and an optional scene id, and a service id
 * of "1" turns on settle mode. It requests the membership list and shows it in a RecyclerView. In
 * settle mode the row with service id 1 selects itself while being bound and taps are ignored;
 * otherwise a tap selects a row. The chosen row's badge, title, id and price are kept in fields
 * and saved across recreation. onClickNextStep opens settlement confirmation for service 1 and the
 * join page for other services. The confirmation result decides the next page.
 */
package cn.obtelin.truck.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.service.activity.MembershipJoinActivity;
import cn.obtelin.service.activity.MembershipRenewActivity;
import cn.obtelin.service.activity.MembershipUpdateActivity;
import cn.obtelin.service.activity.SettleConfirmActivity;
import cn.obtelin.service.adapter.RechargeCardAdapter;
import cn.obtelin.truck.model.bean.MembershipResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class BuyMemberActivity extends BaseActivityX {

    // 购买会员界面

    @BindView(R.id.recycler_member_list)
    RecyclerView recycler_member_list;

    @BindView(R.id.tile)
    TextView tvTitle;

    private RechargeCardAdapter<MembershipResult.MembershipBean> adapter;

    /**
     * Request code for SettleConfirmActivity, matched in onActivityResult.
     */
    private final int REQUEST_SETTLE_CONFIRM = 101;

    /**
     * Selection state: setOnSelectItem fills these from the chosen bean, and onSaveInstanceState
     * and onCreate carry them across recreation.
     */
    private String strServiceId;
    private boolean isSettle;    //是否入住服务
    /**
     * -1 means nothing is chosen. onClickNextStep refuses to continue until setOnSelectItem
     * replaces it with a service id.
     */
    private int select_item_id = -1;
    private float servicePrice;
    private String image;
    private String levelName;
    private String scene_id;

    /**
     * @param serviceId 1，入住会员
     */
    public static Intent newIntent(Context context, String serviceId) {
        Intent intent = new Intent(context, BuyMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("serviceId", serviceId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * @param serviceId 1，入住会员
     * @param scene     场景id
     */
    public static Intent newIntent(Context context, String serviceId, String scene) {
        // Same as the one-argument builder but also stores the scene id, which is passed on to the
        // membership pages.
        Intent intent = new Intent(context, BuyMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("serviceId", serviceId);
        bundle.putString("scene", scene);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores what onSaveInstanceState wrote. isSettle is stored as an int, where 1 means
        // true.
        if (savedInstanceState != null) {
            select_item_id = savedInstanceState.getInt("select_item_id");
            strServiceId = savedInstanceState.getString("strServiceId");
            servicePrice = savedInstanceState.getFloat("servicePrice");
            image = savedInstanceState.getString("image");
            levelName = savedInstanceState.getString("levelName");
            scene_id = savedInstanceState.getString("scene_id");
            isSettle = savedInstanceState.getInt("isSettle") == 1;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.buy_member_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();

        tvTitle.setText(R.string.choice_member_class);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strServiceId = bundle.getString("serviceId");
            // Settle mode is on only when the extra is exactly the string "1". With no extras the
            // fields keep their earlier values.
            isSettle = TextUtils.equals(strServiceId, String.valueOf(1));
            // scene falls back to an empty string, so the scene id handed to the membership pages
            // is not null whenever extras exist.
            scene_id = bundle.getString("scene", "");
        }
        LogUtils.i("BuyMemberActivity strServiceId = " + strServiceId);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_member_list.setLayoutManager(layoutManager);
        recycler_member_list.addItemDecoration(new SpaceItemDecoration(3));
        adapter = new RechargeCardAdapter<MembershipResult.MembershipBean>(this,
                R.layout.buy_member_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, MembershipResult.MembershipBean data, int pos) {

                holder.setText(R.id.txt_level_name, data.getTitle());

                holder.setText(R.id.txt_level_price, String.valueOf(data.getPrice()));

                // The service 1 row shows its price in the yellow colour, and every other row uses
                // black_60.
                if (data.getService_id() == 1) {
                    holder.setTextColor(R.id.txt_level_price, R.color.yellow_C5AE65);
                    holder.setTextColor(R.id.txt_level_price_unit, R.color.yellow_C5AE65);
                } else {
                    holder.setTextColor(R.id.txt_level_price, R.color.black_60);
                    holder.setTextColor(R.id.txt_level_price_unit, R.color.black_60);
                }

                final View layout_member_info = holder.getView(R.id.layout_member_info);
                ImageView levelImage = (ImageView) holder.getView(R.id.image_level);
                // The badge goes into an ImageView, but the background belongs to a layout, so a
                // custom target sets it. A failed or cleared load leaves the existing background
                // unchanged.
                Glide.with(BuyMemberActivity.this)
                        .load(data.getBackground_url())
                        .into(new CustomViewTarget<View, Drawable>(layout_member_info) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                layout_member_info.setBackground(resource.getCurrent());
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            }

                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {
                            }
                        });

                Glide.with(BuyMemberActivity.this)
                        .load(data.getFull_badge())
                        .into(levelImage);

                ImageView selectImage = (ImageView) holder.getView(R.id.image_select_item);
                // In settle mode the service 1 row records itself as the selection each time it is
                // bound, so no tap is needed.
                if (isSettle && data.getService_id() == 1) {
                    adapter.setThisPosition(pos);
                    setOnSelectItem(data);
                }
                // Only the row at the adapter's stored position shows the selected marker.
                selectImage.setSelected(pos == getThisPosition());

            }
        };

        // Taps do nothing in settle mode because the selection is fixed. Otherwise a tap records
        // the bean, moves the position, and redraws every row so the old marker clears.
        adapter.setOnRecyclerViewItemClickListener((pos, data) -> {
            if (isSettle) {
                LogUtils.i("OnItemClickListener");
            } else {
                setOnSelectItem(data);
                adapter.setThisPosition(pos);
                adapter.notifyDataSetChanged();
            }
        });
        recycler_member_list.setAdapter(adapter);

    }


    /**
     * select_item_id and strServiceId both end up holding the bean's service id, one as an int and
     * one as a string.
     */
    private void setOnSelectItem(MembershipResult.MembershipBean data) {
        image = data.getFull_badge();
        levelName = data.getTitle();
        strServiceId = String.valueOf(data.getService_id());
        select_item_id = data.getService_id();
        servicePrice = data.getPrice();
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        Dialog progressLoading = createRequestLoading(this);
        HttpResponse httpResponse = new HttpResponse<MembershipResult>(MembershipResult.class) {

            @Override
            public void onSuccess(MembershipResult result) {
                // A failed result or an empty list leaves the adapter as it was.
                if (result != null && result.success()) {
                    if (result.getResult().getData() != null && result.getResult().getData().size() > 0) {
                        adapter.setDataToAdapter(result.getResult().getData());
                    }
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };

        getRequestData(AppConstant.BASE_URL + AppConstant.GET_MEMBERSHIP_SERVERICE, httpResponse, true);
    }

    /**
     * 下一步：入驻服务先确认结算，其他进入会员支付
     */
    @OnClick(R.id.txt_go_to_pay)
    public void onClickNextStep() {
        // The branch reads strServiceId, so choosing the service 1 row outside settle mode also
        // leads to settlement confirmation.
        if (select_item_id != -1) {
            if (TextUtils.equals(strServiceId, String.valueOf(1))) {    // 入驻服务
                //打开结算确认页面
                openSettleConfirm();
            } else {
                // 打开会员支付页面，
                openMembershipJoinActivity();
            }
        } else {
            ToastUtils.show("请选择会员等级");
        }
    }

    private void openSettleConfirm() {
        startActivityForResult(new Intent(this, SettleConfirmActivity.class), REQUEST_SETTLE_CONFIRM);
    }

    private void openMembershipJoinActivity() {
        // The price travels as a string, so a float price of 199 is sent as "199.0".
        startActivity(MembershipJoinActivity.newIntent(this, strServiceId,
                image, levelName, String.valueOf(servicePrice), scene_id));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreate.
        outState.putInt("select_item_id", select_item_id);  // 选择项
        outState.putString("strServiceId", strServiceId);
        outState.putFloat("servicePrice", servicePrice);
        outState.putString("image", image);
        outState.putString("levelName", levelName);
        outState.putString("scene_id", scene_id);
        outState.putInt("isSettle", isSettle ? 1 : 0);  // 是否入住服务
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a confirmed settlement, the user's level_id decides the next page: 0 opens
        // joining, 3 opens renewal, and any other value opens the update page with 3 as an
        // argument.
        if (requestCode == REQUEST_SETTLE_CONFIRM) {
            if (resultCode == RESULT_OK) {
                if (AppApplication.getSelfInfo().getLevel_id() == 0) {
                    openMembershipJoinActivity();
                } else if (AppApplication.getSelfInfo().getLevel_id() == 3) {
                    startActivity(MembershipRenewActivity.newIntent(this, scene_id));
                } else {
                    startActivity(MembershipUpdateActivity.newIntent(this, scene_id, 3, strServiceId));
                }
            } else if (resultCode == RESULT_CANCELED) {
                //拼接地址
                String url = AppConstant.H5_TOTAL_URL + "/applyVips?"
                        + "service_id=" + 6;
                // A cancelled confirmation opens the web apply page for service id 6 and then
                // closes this screen.
                startActivity(ZtWebViewActivity.newIntent(this, url));
                finish();
            }
        }
    }
}
