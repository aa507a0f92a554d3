/*
 * Wires BuyServiceListActivity's annotated view fields and its back-button handler to views in a
 * layout, and undoes that wiring in unbind. The one-argument constructor searches the activity's
 * decor view, so it must run after the content view is set. Each lookup throws if the view is
 * missing or has the wrong type. The back view is kept in view7f090146 only so that unbind can
 * remove its listener.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class BuyServiceListActivity_ViewBinding implements Unbinder {
  private BuyServiceListActivity target;

  private View view7f090146;

  @UiThread
  public BuyServiceListActivity_ViewBinding(BuyServiceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyServiceListActivity_ViewBinding(final BuyServiceListActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_order_all_list = Utils.findRequiredViewAsType(source, R.id.recycler_order_all_list, "field 'recycler_order_all_list'", RecyclerView.class);
    target.tv_all_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_all_title'", TextView.class);
    target.tvNoList = Utils.findRequiredViewAsType(source, R.id.tv_no_list, "field 'tvNoList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'clickiv_back_page'");
    view7f090146 = view;
    // The debouncing listener filters rapid repeated clicks before it calls clickiv_back_page.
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
    BuyServiceListActivity target = this.target;
    // A second unbind throws because target is cleared on the first call; the fields are nulled
    // afterwards through a local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_order_all_list = null;
    target.tv_all_title = null;
    target.tvNoList = null;

    view7f090146.setOnClickListener(null);
    view7f090146 = null;
  }
}
