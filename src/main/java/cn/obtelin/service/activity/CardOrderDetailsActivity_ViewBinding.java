/*
 * Wires CardOrderDetailsActivity's annotated view fields and click handlers to views under a root
 * view, and undoes that in unbind. The constructor finds each id, checks its type, stores it into
 * the activity, and attaches debouncing listeners that call clickPayOrder and clickBackPage. The
 * two clickable views are kept in fields so unbind can detach their listeners. unbind works once,
 * and a second call throws.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class CardOrderDetailsActivity_ViewBinding implements Unbinder {
    private CardOrderDetailsActivity target;

    private View txtOrderPayView;
    private View backPageView;

    /**
     * Using the window's decor view as the root lets every id in the activity's content be found.
     */
    @UiThread
    public CardOrderDetailsActivity_ViewBinding(CardOrderDetailsActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CardOrderDetailsActivity_ViewBinding(final CardOrderDetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has a different type,
        // and the quoted description names the field in that error.
        target.txt_card_order_status = Utils.findRequiredViewAsType(source, R.id.txt_card_order_status, "field 'txt_card_order_status'", TextView.class);
        target.txt_card_order_title = Utils.findRequiredViewAsType(source, R.id.txt_card_order_title, "field 'txt_card_order_title'", TextView.class);
        target.txt_order_price = Utils.findRequiredViewAsType(source, R.id.txt_order_price, "field 'txt_order_price'", TextView.class);
        target.txt_order_date = Utils.findRequiredViewAsType(source, R.id.txt_order_date, "field 'txt_order_date'", TextView.class);
        target.txt_order_info = Utils.findRequiredViewAsType(source, R.id.txt_order_info, "field 'txt_order_info'", TextView.class);
        View view;
        // The pay view is both a field and a click target, so it is looked up once, then cast and
        // stored.
        view = Utils.findRequiredView(source, R.id.txt_order_pay, "field 'txt_order_pay' and method 'clickPayOrder'");
        target.txt_order_pay = Utils.castView(view, R.id.txt_order_pay,
                "field 'txt_order_pay'", CardView.class);
        // Keeping this reference lets unbind remove the listener after the activity's field has
        // been cleared.
        txtOrderPayView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one is
        // handled, so a quick double tap opens the payment screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPayOrder();
            }
        });

        // The back view is only a click target, so no activity field receives it.
        view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'clickBackPage'");
        backPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBackPage();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling target before clearing makes any later unbind call hit the IllegalStateException
        // above.
        CardOrderDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txt_card_order_status = null;
        target.txt_card_order_title = null;
        target.txt_order_price = null;
        target.txt_order_date = null;
        target.txt_order_info = null;
        target.txt_order_pay = null;

        // Removing the listeners drops their reference to the activity held through the captured
        // target.
        txtOrderPayView.setOnClickListener(null);
        txtOrderPayView = null;


        backPageView.setOnClickListener(null);
        backPageView = null;

    }
}
