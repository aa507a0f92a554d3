/*
 * Connects WalletSecuritySettingActivity's annotated fields and click handlers to views found
 * under a root view. The constructor looks up each view, assigns the fields, and wraps each
 * handler in a debouncing click listener. It keeps every clicked view so unbind can detach them.
 * unbind clears the fields and listeners and can run only once per binding.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class WalletSecuritySettingActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private WalletSecuritySettingActivity target;

    /**
     * Each of these four holds a view that received a click listener, kept only so unbind can
     * remove that listener.
     */
    private View view7f0901a5;
    private View view7f090170;
    private View view7f090184;
    private View view7f090146;

    @UiThread
    public WalletSecuritySettingActivity_ViewBinding(WalletSecuritySettingActivity target) {
        // Uses the window's decor view as the root, so any view in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletSecuritySettingActivity_ViewBinding(final WalletSecuritySettingActivity target, View source) {
        this.target = target;

        View view;
        target.txt_real_status = Utils.findRequiredViewAsType(source, R.id.txt_real_status,
                "field 'txt_real_status'", TextView.class);
        // This view is both a field and a click target, so it is looked up once, cast for the
        // field and then reused for the listener.
        view = Utils.findRequiredView(source, R.id.layout_realname, "field 'layout_realname' and method 'clickRealName'");
        target.layout_realname = Utils.castView(view, R.id.layout_realname,"field 'layout_realname'", RelativeLayout.class);
        view7f0901a5 = view;
        // The debouncing listener filters rapid repeat taps so clickRealName runs once per burst
        // rather than opening several screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickRealName();
            }
        });
        // Bound only to a method, so the view is not cast or stored on the activity.
        view = Utils.findRequiredView(source, R.id.layout_change_play_password, "method 'clickchange_play_password'");
        view7f090170 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickchange_play_password();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_forget_play_password, "method 'clickforget_play_password'");
        view7f090184 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickforget_play_password();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_bakc, "method 'clickbakc'");
        view7f090146 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickbakc();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletSecuritySettingActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txt_real_status = null;
        target.layout_realname = null;
        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer keep the activity reachable.
        view7f0901a5.setOnClickListener(null);
        view7f0901a5 = null;
        view7f090170.setOnClickListener(null);
        view7f090170 = null;
        view7f090184.setOnClickListener(null);
        view7f090184 = null;
        view7f090146.setOnClickListener(null);
        view7f090146 = null;
    }
}
