/*
 * Binds ChangePhoneFirstFragment's nine annotated views from a root view. It wires the send_code
 * and next views to onSendCode and onNext through debouncing listeners. unbind nulls every field
 * and removes both listeners, and it can run only once per binding.
 */
package cn.obtelin.mine.controller.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ChangePhoneFirstFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the bindings as already cleared.
     */
    private ChangePhoneFirstFragment target;

    /**
     * The two clickable views, kept so unbind can remove their listeners.
     */
    private View view7f09026b;
    private View view7f0902ff;

    @UiThread
    public ChangePhoneFirstFragment_ViewBinding(final ChangePhoneFirstFragment target, View source) {
        this.target = target;

        View view;
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone,
                "field 'tvPhone'", TextView.class);
        // A required lookup throws if the id is missing, with a message that names the field and
        // method.
        view = Utils.findRequiredView(source, R.id.send_code,
                "field 'sendCode' and method 'onSendCode'");
        target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'",
                TextView.class);
        view7f09026b = view;
        // The debouncing listener filters rapid repeat taps, on top of onSendCode disabling the
        // button itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSendCode();
            }
        });
        target.editCode = Utils.findRequiredViewAsType(source, R.id.edt_code,
                "field 'editCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.next,
                "field 'next' and method 'onNext'");
        target.next = Utils.castView(view, R.id.next, "field 'next'",
                TextView.class);
        view7f0902ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNext();
            }
        });
        // The field is a plain View, so no cast is needed.
        target.layoutService = Utils.findRequiredView(source, R.id.layout_service,
                "field 'layoutService'");
        target.serviceHead = Utils.findRequiredViewAsType(source, R.id.image_customer_head,
                "field 'serviceHead'", ImageView.class);
        target.serviceName = Utils.findRequiredViewAsType(source, R.id.txt_name,
                "field 'serviceName'", TextView.class);
        target.serviceWechat = Utils.findRequiredViewAsType(source, R.id.txt_wechat,
                "field 'serviceWechat'", TextView.class);
        // No listener is bound here; the fragment sets the copy action only after service data
        // arrives.
        target.serviceCopy = Utils.findRequiredViewAsType(source, R.id.txt_copy_wechat,
                "field 'serviceCopy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePhoneFirstFragment target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvPhone = null;
        target.sendCode = null;
        target.editCode = null;
        target.next = null;
        target.layoutService = null;
        target.serviceHead = null;
        target.serviceName = null;
        target.serviceWechat = null;
        target.serviceCopy = null;
        // The listeners capture target, so removing them stops the views from keeping the fragment
        // reachable.
        view7f09026b.setOnClickListener(null);
        view7f09026b = null;
        view7f0902ff.setOnClickListener(null);
        view7f0902ff = null;
    }
}
