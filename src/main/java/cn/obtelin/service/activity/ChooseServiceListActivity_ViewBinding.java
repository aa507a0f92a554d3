/*
 * Connects ChooseServiceListActivity to its layout. The service list view is looked up into the
 * activity's field. The next-step and back views get debouncing click listeners that call the
 * matching handlers. unbind detaches those listeners and clears the field and view references, and
 * it throws if run a second time.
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

public class ChooseServiceListActivity_ViewBinding implements Unbinder {
  private ChooseServiceListActivity target;

  private View view7f0903e2;

  private View view7f090146;

  @UiThread
  public ChooseServiceListActivity_ViewBinding(ChooseServiceListActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseServiceListActivity_ViewBinding(final ChooseServiceListActivity target,
      View source) {
    this.target = target;

    View view;
    target.recycler_service_list = Utils.findRequiredViewAsType(source, R.id.recycler_service_list, "field 'recycler_service_list'", RecyclerView.class);
    // A missing id fails here with an error naming the handler method.
    view = Utils.findRequiredView(source, R.id.txt_next_step, "method 'clicktxt_next_step'");
    view7f0903e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_next_step();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_back, "method 'clickback'");
    view7f090146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseServiceListActivity target = this.target;
    // Clearing the target first makes a repeated unbind fail instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_service_list = null;

    view7f0903e2.setOnClickListener(null);
    view7f0903e2 = null;
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
  }
}
