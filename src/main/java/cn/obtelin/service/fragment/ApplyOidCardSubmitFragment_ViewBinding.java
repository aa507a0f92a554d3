/*
 * Binds ButterKnife views for ApplyOidCardSubmitFragment. The constructor looks up tv_content into
 * the fragment's field and routes taps on iv_back and tv_submit to onBack and onSubmit. unbind
 * undoes all of this and may run only once per binding.
 */
package cn.obtelin.service.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ApplyOidCardSubmitFragment_ViewBinding implements Unbinder {
    private ApplyOidCardSubmitFragment target;

    private View view2131296582;

    private View view2131297071;

    @UiThread
    public ApplyOidCardSubmitFragment_ViewBinding(final ApplyOidCardSubmitFragment target, View source) {
        this.target = target;

        View view;
        // The Required lookups throw if the view is missing or has the wrong type, and the message
        // names the field or method involved.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
        view2131296582 = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the previous one is
        // processed, so a double tap calls onBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmit'");
        view2131297071 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyOidCardSubmitFragment target = this.target;
        // A second unbind finds target null and throws, so each binding must be unbound exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;

        // Clearing the listeners releases the anonymous classes' hold on the fragment.
        view2131296582.setOnClickListener(null);
        view2131296582 = null;
        view2131297071.setOnClickListener(null);
        view2131297071 = null;
    }
}
