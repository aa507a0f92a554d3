/*
 * Hosts a two-step membership upgrade in one frame. The activity starts either with the first-step
 * fragment or, when "first" is false, directly with the second step for a given card id and
 * service id. onNext, the MembershipUpdateController callback, adds the second step on top with
 * animations and a back-stack entry, so back returns to the first step. When the back stack is
 * empty, back finishes the activity.
 */
package cn.obtelin.service.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.service.controller.MembershipUpdateController;
import cn.obtelin.service.fragment.MembershipUpdateFirstFragment;
import cn.obtelin.service.fragment.MembershipUpdateSecondFragment;

public class MembershipUpdateActivity extends BaseActivityX implements MembershipUpdateController {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;

    private String scene_id;

    /**
     * Starting with only a scene opens the first step. The scene is stored for the second step's
     * order.
     */
    public static Intent newIntent(Context packageContext, String scene) {
        return newIntent(packageContext, scene, true);
    }

    public static Intent newIntent(Context packageContext, String scene, boolean first) {
        Intent intent = new Intent(packageContext, MembershipUpdateActivity.class);
        intent.putExtra("scene", scene);
        intent.putExtra("first", first);
        return intent;
    }

    /**
     * Opens straight at the second step with the given card id and service id, which initViews
     * reads back.
     */
    public static Intent newIntent(Context packageContext, String scene, int cardId, String serviceId) {
        Intent intent = newIntent(packageContext, scene, false);
        intent.putExtra("cardID", cardId);
        intent.putExtra("serviceID", serviceId);
        return intent;
    }

    public static Intent newIntent(Context packageContext) {
        return newIntent(packageContext, "");
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_membership_update);
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("会员升级");
        // Fragments restored after a recreation are kept, so none is added on top of them.
        if (getSupportFragmentManager().findFragmentById(R.id.frameLayout) != null) {
            return;
        }
        if (getIntent().getBooleanExtra("first", true)) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameLayout, new MembershipUpdateFirstFragment(), "first")
                    .commit();
        } else {
            // A missing cardID extra falls back to 1.
            int cardID = getIntent().getIntExtra("cardID", 1);
            String serviceID = getIntent().getStringExtra("serviceID");
            this.scene_id = getIntent().getStringExtra("scene");
            Fragment fragment = MembershipUpdateSecondFragment.create(cardID, serviceID, this.scene_id);
            // Added without a back-stack entry, so onBack has nothing to pop and finishes the
            // activity.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameLayout, fragment, "second")
                    .commit();
        }
    }

    @OnClick(R.id.back)
    public void onBack() {
        // popBackStackImmediate returns false when the back stack is empty, which is the case for
        // the first fragment or a directly opened second step.
        boolean isPop = getSupportFragmentManager().popBackStackImmediate();
        if (!isPop) {
            finish();
        }
    }

    @Override
    public void onNext(int cardID, String serviceID) {
        // The scene is read again here because initViews sets scene_id only on the second-step
        // path.
        if(getIntent() != null) {
            this.scene_id = getIntent().getStringExtra("scene");
        }
        Fragment fragment = MembershipUpdateSecondFragment.create(cardID, serviceID, this.scene_id);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.base_in_from_left, R.anim.base_out_from_left, R.anim.base_hold, R.anim.base_out_from_left)
                .add(R.id.frameLayout, fragment, "second")
                .addToBackStack("second")
                .commit();
    }

    @Override
    protected String setAnnounceType() {
        return "MEMBERSHIP_UPDATE";
    }
}
