/*
 * Connects PayMembershipFeeActivity to its layout. The constructor looks up each required view by
 * id into the activity's fields and wires the back button to onBack, and unbind reverses all of
 * it. The one-argument constructor searches the activity's decor view, and unbind may run only
 * once.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class PayMembershipFeeActivity_ViewBinding implements Unbinder {
    private PayMembershipFeeActivity target;

    /**
     * Kept only so unbind can remove the back button's listener.
     */
    private View view2131296582;

    @UiThread
    public PayMembershipFeeActivity_ViewBinding(PayMembershipFeeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayMembershipFeeActivity_ViewBinding(final PayMembershipFeeActivity target,
                                                View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field name if the id is missing or the view
        // has another type, so the layout and these fields must change together.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
        target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
        target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
        target.deadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'deadline'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tip'", TextView.class);

        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
        view2131296582 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PayMembershipFeeActivity target = this.target;
        // A second call throws; clearing target right after this check is what makes the check
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.next = null;
        target.ivCard = null;
        target.tvCard = null;
        target.deadline = null;
        target.price = null;
        target.tip = null;

        view2131296582.setOnClickListener(null);
        view2131296582 = null;
    }
}
