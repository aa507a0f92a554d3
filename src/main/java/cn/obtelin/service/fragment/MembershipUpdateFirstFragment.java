/*
 * Lets the user pick a membership level to upgrade to and hands that choice to the host activity.
 * initView builds the level list and shows the current level from the cached user info.
 * initRequest then loads the levels from the server and refreshes both the current level and the
 * list. A row tap stores that level's id and service id and moves the highlight. The next button
 * checks the choice before calling MembershipUpdateController.onNext and is disabled for one
 * second after each tap, with the re-enable posted on handler and dropped when the view is
 * destroyed.
 */
package cn.obtelin.service.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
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
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.ScreenUtil;
import cn.obtelin.service.activity.MembershipUpdateActivity;
import cn.obtelin.service.adapter.RechargeCardAdapter;
import cn.obtelin.service.controller.MembershipUpdateController;
import cn.obtelin.service.model.MembershipUpdateLevelResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class MembershipUpdateFirstFragment extends BaseFragment {
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_complete)
    View next;

    /**
     * -1 means no level is chosen yet. onNext refuses to continue while cardID is -1 or serviceID
     * is empty.
     */
    private int cardID = -1;
    private String serviceID;
    private Handler handler = new Handler();
    private RechargeCardAdapter<MembershipUpdateLevelResult.LevelList> adapter;

    private MembershipUpdateController controller;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The controller is set only when the host is a MembershipUpdateActivity.
        if (context instanceof MembershipUpdateActivity)
            controller = (MembershipUpdateController) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        controller = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending re-enable callbacks are dropped when the view is destroyed. The handler and
        // controller stay usable for a recreated view; the controller goes in onDetach.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.tv_complete)
    public void onNext() {
        // The button is disabled before anything else, so further taps during the delay do not
        // reach onNext. It is re-enabled after 1000 ms whether or not a level was chosen.
        setNextEnabled(false);
        if (cardID == -1 || TextUtils.isEmpty(serviceID))
            ToastUtils.show("请选择您要升级的等级～");
        else
            controller.onNext(cardID, serviceID);
        handler.postDelayed(() -> setNextEnabled(true), 1000);
    }

    private void setNextEnabled(boolean enable) {
        // next is null after unbind, so a re-enable that arrives after that is skipped.
        if (next != null)
            next.setEnabled(enable);
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_membership_update_first;
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getContext());
        linearlayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearlayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dp2px(12)));

        adapter = new RechargeCardAdapter<MembershipUpdateLevelResult.LevelList>(getContext(), R.layout.buy_member_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, MembershipUpdateLevelResult.LevelList levelInfo, int position) {
                holder.setText(R.id.txt_level_name, levelInfo.getLevel_name());
                holder.setText(R.id.txt_level_price, String.valueOf(levelInfo.getPrice()));
                // A level whose service id equals "1" shows its price in yellow; every other level
                // uses the black_60 color.
                if (TextUtils.equals(levelInfo.getService_id(), "1")) {
                    holder.setTextColor(R.id.txt_level_price, getResources().getColor(R.color.yellow_C5AE65));
                    holder.setTextColor(R.id.txt_level_price_unit, getResources().getColor(R.color.yellow_C5AE65));
                } else {
                    holder.setTextColor(R.id.txt_level_price, getResources().getColor(R.color.black_60));
                    holder.setTextColor(R.id.txt_level_price_unit, getResources().getColor(R.color.black_60));
                }
                View view = holder.getView(R.id.layout_member_info);
                ImageView ivLevel = holder.getView(R.id.image_level);
                Glide.with(MembershipUpdateFirstFragment.this)
                        .load(levelInfo.getBackground_img())
                        .into(new CustomViewTarget<View, Drawable>(view) {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                view.setBackground(resource.getCurrent());
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            }

                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {
                            }
                        });
                Glide.with(MembershipUpdateFirstFragment.this).load(levelInfo.getMembership_badge()).into(ivLevel);
                // The check mark follows the adapter's stored position, which the click listener
                // below updates.
                holder.getView(R.id.image_select_item).setSelected(position == getThisPosition());
            }
        };

        // Records the tapped level for onNext, then rebinds all rows so that only the tapped row
        // shows as selected.
        adapter.setOnRecyclerViewItemClickListener(((position, item) -> {
            cardID = item.getId();
            serviceID = item.getService_id();
            adapter.setThisPosition(position);
            adapter.notifyDataSetChanged();
        }));

        recyclerView.setAdapter(adapter);

        // The current level is shown from the cached user info straight away, before the server
        // replies.
        showNowLevel(AppApplication.getSelfInfo().getLevel_name(), AppApplication.getSelfInfo().getMembership_badge());
    }

    private void showNowLevel(String levelName, String badgeUrl) {
        tvCard.setText(levelName);
        // Without a badge URL, a bundled icon is chosen by the cached level id. Ids other than 1,
        // 2 and 3 leave the image unchanged.
        if (TextUtils.isEmpty(badgeUrl))
            switch (AppApplication.getSelfInfo().getLevel_id()) {
                case 1:
                    ivCard.setImageResource(R.mipmap.silver_level_icon);
                    break;
                case 2:
                    ivCard.setImageResource(R.mipmap.gold_level_icon);
                    break;
                case 3:
                    ivCard.setImageResource(R.mipmap.black_card);
                    break;
            }
        else
            Glide.with(this).load(badgeUrl).into(ivCard);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        HttpResponse mHttp_Image = new HttpResponse<MembershipUpdateLevelResult>(MembershipUpdateLevelResult.class) {
            @Override
            public void onSuccess(MembershipUpdateLevelResult result) {
                // The reply can arrive after the view is unbound or the fragment is detached; in
                // that case it is ignored.
                if (tvCard == null || getContext() == null)
                    return;
                if (result != null && result.success() && result.getResult() != null) {
                    showNowLevel(result.getResult().getLevel_name(), result.getResult().getMembership_badge());
                    // A missing or empty level list keeps the rows already shown.
                    if (result.getResult().getLevel_list() != null && result.getResult().getLevel_list().size() > 0) {
                        adapter.setDataToAdapter(result.getResult().getLevel_list());
                    }
                } else if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show(getString(R.string.error_tip));
                }
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.show(errorMessage);
            }
        };
        // The level request is sent as part of initRequest itself, with the handler defined just
        // above.
        getRequestData(AppConstant.BASE_URL + AppConstant.get_level, mHttp_Image, true);
    }
}
