/*
 * Wires PaymentFrontActivity to its layout. It stores the order list and the pay button in the
 * activity's fields, and sends clicks on the pay button and the back control to onClickPay and
 * clickBackPage through debouncing listeners. unbind reverses each step and may run only once.
 */
package cn.obtelin.payment.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class PaymentFrontActivity_ViewBinding implements Unbinder {
    private PaymentFrontActivity target;

    private View txtEnterPayView;
    private View backPageView;

    @UiThread
    public PaymentFrontActivity_ViewBinding(PaymentFrontActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaymentFrontActivity_ViewBinding(final PaymentFrontActivity target, View source) {
        this.target = target;
        // Fails at bind time if the view is missing or is not a RecyclerView.
        target.recycler_order_payment_list = Utils.findRequiredViewAsType(source, R.id.recycler_order_payment_list, "field 'recycler_order_payment_list'", RecyclerView.class);
        // The same view serves as both field and click target, so it is looked up once and then
        // cast to TextView.
        txtEnterPayView = Utils.findRequiredView(source, R.id.txt_enter_pay, "field 'txt_enter_pay' and method 'onClickPay'");
        target.txt_enter_pay = Utils.castView(txtEnterPayView, R.id.txt_enter_pay, "field 'txt_enter_pay'", TextView.class);
        txtEnterPayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPay();
            }
        });
        backPageView = Utils.findRequiredView(source, R.id.tv_back_page, "method 'clickBackPage'");
        backPageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBackPage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Kept in a local so the activity's fields can still be cleared after this.target is
        // nulled, which marks the binding as released.
        PaymentFrontActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recycler_order_payment_list = null;
        target.txt_enter_pay = null;
        txtEnterPayView.setOnClickListener(null);
        txtEnterPayView = null;
        backPageView.setOnClickListener(null);
        backPageView = null;
    }
}
