/*
 * Links the tv_submit view on the code-entry screen to onClickEnsurePay through a debouncing click
 * listener, and removes that link on unbind.
 */
package cn.obtelin.payment.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class InputVerificationCodePayActivity_ViewBinding implements Unbinder {
    private InputVerificationCodePayActivity target;

    private View viewSubmit;

    @UiThread
    public InputVerificationCodePayActivity_ViewBinding(InputVerificationCodePayActivity target) {
        // Searches from the window's decor view, so the whole activity layout is covered.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputVerificationCodePayActivity_ViewBinding(final InputVerificationCodePayActivity target, View source) {
        this.target = target;
        // Throws if tv_submit is absent, naming the bound method in the message.
        viewSubmit = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClickEnsurePay'");
        viewSubmit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEnsurePay();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails here. The target is nulled before the listener is removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
