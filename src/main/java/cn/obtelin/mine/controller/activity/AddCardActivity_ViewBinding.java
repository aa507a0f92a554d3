/*
 * Butter Knife binding that finds the list and refresh views in the activity's layout and assigns
 * them to its fields. It also wires debounced click listeners on the back and right-icon views to
 * onBack and onClickRight. unbind clears those fields and listeners, and calling it a second time
 * throws.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class AddCardActivity_ViewBinding implements Unbinder {
  private AddCardActivity target;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View view2131296582;

  /**
   * Kept so unbind can detach the right icon's listener.
   */
  private View view2131296603;

  @UiThread
  public AddCardActivity_ViewBinding(AddCardActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCardActivity_ViewBinding(final AddCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the view is missing or of the wrong type,
    // naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onClickRight'");
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardActivity target = this.target;
    // A cleared target means unbind already ran, so a second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners releases the activity's views after unbinding.
    target.recyclerView = null;
    target.refreshLayout = null;

    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
  }
}
