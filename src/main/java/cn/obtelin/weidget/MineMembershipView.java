/*
 * A membership card panel that inflates its layout into itself, wires its buttons to the upgrade,
 * renewal and web detail screens, and fills the card from a user info result. showMembership sets
 * the isMembership flag that checkMember later reads. The check-member controls therefore open the
 * member detail page only after a result with level 1, 2 or 3 has been shown. Before any call the
 * flag is false, so they open the application page.
 */
package cn.obtelin.weidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;
import cn.obtelin.service.activity.MembershipRenewActivity;
import cn.obtelin.service.activity.MembershipUpdateActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MineMembershipView extends RelativeLayout {
    private boolean isMembership;
    private TextView tvProfit;
    private TextView tvCardEnd;
    private TextView tvCard;
    private TextView tvCheckMember;
    private TextView tvCardUpdate;
    private TextView tvCardRenew;
    private TextView tvTimeTip;

    public MineMembershipView(Context context) {
        this(context, null);
    }

    public MineMembershipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineMembershipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_mine_membership, this);
        tvCardUpdate = view.findViewById(R.id.tv_card_update);
        tvCardUpdate.setOnClickListener(v -> {
            getContext().startActivity(MembershipUpdateActivity.newIntent(getContext()));
        });
        tvCardRenew = view.findViewById(R.id.tv_card_renew);
        tvCardRenew.setOnClickListener(v -> {
            getContext().startActivity(MembershipRenewActivity.newIntent(getContext()));
        });
        // The check-member text and the separate iv_check_member icon share one handler, so both
        // follow the same isMembership choice.
        tvCheckMember = view.findViewById(R.id.tv_check_member);
        tvCheckMember.setOnClickListener(v -> {
            checkMember(v);
        });
        view.findViewById(R.id.iv_check_member).setOnClickListener(v -> {
            checkMember(v);
        });
        tvCard = view.findViewById(R.id.tv_card);
        tvCardEnd = view.findViewById(R.id.tv_card_end);
        tvProfit = view.findViewById(R.id.tv_profit);
        tvTimeTip = view.findViewById(R.id.tv_time_tip);
    }

    /**
     * Builds the target from AppConstant.H5_TOTAL_URL: a member gets the /myvip/detail page and
     * anyone else gets the /applyMembers page, which opens in ZtWebViewActivity.
     */
    private void checkMember(View view) {
        String redirectUrl;
        if (isMembership) {
            redirectUrl = AppConstant.H5_TOTAL_URL + "/myvip/detail";
        } else {
            redirectUrl = AppConstant.H5_TOTAL_URL + "/applyMembers";
        }
        LogUtils.i("redirectUrl " + redirectUrl);
        getContext().startActivity(ZtWebViewActivity.newIntent(getContext(), redirectUrl));
    }

    /**
     * Fills the end time, bonus and level name first, then lets the level id decide which controls
     * show. The default branch overwrites the card text and clears the end time set just above.
     */
    public void showMembership(DetaiUserInfoResult detaiUserInfoResult) {
        tvCardEnd.setText(detaiUserInfoResult.getResult().getMembership_end_time());
        tvProfit.setText(String.valueOf(detaiUserInfoResult.getResult().getBonus()));
        tvCard.setText(detaiUserInfoResult.getResult().getLevel_name());
        tvCheckMember.setText(R.string.check_my_member);
        switch (detaiUserInfoResult.getResult().getLevel_id()) {
            // Level 3 shows renewal but hides the upgrade button; levels 1 and 2 show both.
            case 3:
                isMembership = true;
                tvCardUpdate.setVisibility(GONE);
                tvCardRenew.setVisibility(VISIBLE);
                tvTimeTip.setVisibility(VISIBLE);
                tvCardEnd.setVisibility(VISIBLE);
                break;
            case 1:
            case 2:
                isMembership = true;
                tvCardUpdate.setVisibility(VISIBLE);
                tvCardRenew.setVisibility(VISIBLE);
                tvTimeTip.setVisibility(VISIBLE);
                tvCardEnd.setVisibility(VISIBLE);
                break;
            // Any other level id counts as non-member. INVISIBLE keeps the hidden views' layout
            // space, and tvCardUpdate keeps whatever visibility it had before.
            default:
                isMembership = false;
                tvCardRenew.setVisibility(INVISIBLE);
                tvTimeTip.setVisibility(INVISIBLE);
                tvCardEnd.setVisibility(INVISIBLE);
                tvCardEnd.setText("");
                tvCard.setText("您还不是会员\n\n暂时还没有卡片信息");
                tvCheckMember.setText(R.string.check_my_member2);
                break;
        }
        // The background is replaced only when a non-empty image URL arrives; otherwise the
        // current background stays. Glide loads the image asynchronously, so the background
        // changes after this method returns.
        if (getContext() != null && !TextUtils.isEmpty(detaiUserInfoResult.getResult().getBackground_img())) {
            Glide.with(getContext())
                    .load(detaiUserInfoResult.getResult().getBackground_img())
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // getCurrent() returns the drawable currently shown, which for a plain
                            // drawable is the resource itself.
                            setBackground(resource.getCurrent());
                        }

                        // Nothing is done on clear, so the last loaded background remains set.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }
}
