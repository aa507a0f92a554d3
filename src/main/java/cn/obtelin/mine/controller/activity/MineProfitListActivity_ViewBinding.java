/*
 * Binds MineProfitListActivity to its layout with ButterKnife. The constructor finds the profit
 * list, the empty-state layout and the back icon under the source view and stores them in the
 * activity. It also attaches debounced click listeners that call onBack and onService. unbind
 * clears those activity fields and listeners, and it may run only once per binding.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MineProfitListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks this binding as already cleared.
   */
  private MineProfitListActivity target;

  private View view2131296582;

  private View view2131296600;

  @UiThread
  public MineProfitListActivity_ViewBinding(MineProfitListActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineProfitListActivity_ViewBinding(final MineProfitListActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_profit_list = Utils.findRequiredViewAsType(source, R.id.recycler_profit_list, "field 'recycler_profit_list'", RecyclerView.class);
    target.layout_empty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empty'", RelativeLayout.class);
    // findRequiredView throws if the id is absent from the tree; the description string is only
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.iv_back_page, "field 'iv_back_page' and method 'onBack'");
    target.iv_back_page = Utils.castView(view, R.id.iv_back_page, "field 'iv_back_page'", ImageView.class);
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // The next icon is wired to onService but stored in no activity field, so only this class
    // keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.iv_next, "method 'onService'");
    view2131296600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onService();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineProfitListActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_profit_list = null;
    target.layout_empty = null;
    target.iv_back_page = null;

    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
  }
}
