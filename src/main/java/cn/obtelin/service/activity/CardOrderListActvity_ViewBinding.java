/*
 * Binds CardOrderListActvity's RecyclerView field and its back-button handler to views under a
 * root view, and releases them in unbind. The back view is kept so its listener can be removed
 * later.
 */
package cn.obtelin.service.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class CardOrderListActvity_ViewBinding implements Unbinder {
    private CardOrderListActvity target;
    private View backPageView;

    @UiThread
    public CardOrderListActvity_ViewBinding(CardOrderListActvity activity) {
        // The decor view is the root, so ids anywhere in the activity's content can be found.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CardOrderListActvity_ViewBinding(final CardOrderListActvity target, View source) {
        this.target = target;
        // This throws if the layout lacks this id or it is not a RecyclerView.
        target.recycler_service_order_list = Utils.findRequiredViewAsType(source, R.id.recycler_service_order_list, "field 'recycler_service_order_list'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'clickiv_back_page'");
        backPageView = view;
        // Rapid repeat taps are dropped, so MainActivity is not started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickiv_back_page();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        CardOrderListActvity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of running again.
        this.target = null;

        target.recycler_service_order_list = null;

        backPageView.setOnClickListener(null);
        backPageView = null;
    }
}
