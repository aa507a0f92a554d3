/*
 * Hosts a three-step phone-number change flow inside one FrameLayout, and the step fragments call
 * back through ChangePhoneController. initViews adds the first step. onNext either stacks the
 * second step, carrying the token from step one, or shows the third step, hiding the back arrow
 * and title. Back navigation pops one step at a time and closes the activity when nothing is left
 * to pop.
 */
package cn.obtelin.mine.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.mine.controller.ChangePhoneController;
import cn.obtelin.mine.controller.fragment.ChangePhoneFirstFragment;
import cn.obtelin.mine.controller.fragment.ChangePhoneSecondFragment;
import cn.obtelin.mine.controller.fragment.ChangePhoneThirdFragment;

public class ChangePhoneActivity extends BaseActivityX implements ChangePhoneController {
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.tv_title)
    TextView title;
    /**
     * Assigned in initViews; the controller callbacks assume that has already run.
     */
    FragmentManager fragmentManager;


    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    protected void initViews() {
        title.setText("修改手机号");
        fragmentManager = getSupportFragmentManager();
        // The first step is not put on the back stack, so no pop can remove it, and back from step
        // one finishes the activity. Fragments restored after a recreation are kept as they are.
        if (fragmentManager.findFragmentById(R.id.frameLayout) == null) {
            fragmentManager.beginTransaction().add(R.id.frameLayout, new ChangePhoneFirstFragment(), "first").commit();
        }
    }

    @Override
    public void onBackState() {
        // popBackStackImmediate returns false when the back stack is empty. For example, from step
        // two one back press returns to step one, and the next press finishes the activity.
        if (fragmentManager.popBackStackImmediate() == false) finish();

    }

    @Override
    public void onNext(boolean isNext, String old_phone_token) {
        if (isNext) {
            ChangePhoneSecondFragment fragment = new ChangePhoneSecondFragment();
            Bundle bundle = new Bundle();
            // The token from step one travels to step two under the key modifyphone_token.
            bundle.putString("modifyphone_token", old_phone_token);
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.base_in_from_left, R.anim
                    .base_out_from_left, R.anim.base_hold, R.anim.base_out_from_left).add(R.id.frameLayout, fragment,
                    "second").addToBackStack("second").commit();


        } else {
            // The third step is added without a back-stack entry. Hiding the back arrow and making
            // the title invisible remove the on-screen way back from this step.
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.base_in_from_left, R.anim
                    .base_out_from_left, R.anim.base_hold, R.anim.base_out_from_left).add(R.id.frameLayout, new
                    ChangePhoneThirdFragment(), "third").commit();
            findViewById(R.id.iv_back_page).setVisibility(View.GONE);
            title.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onChangeSuccessBack() {
        finish();
    }

    @OnClick(R.id.iv_back_page)
    public void onBack(View v) {
        onBackState();
    }

    @Override
    protected String setAnnounceType() {
        return "CHANGE_PHONE";
    }


}
