/*
 * Binds RechargeRecordActivity's recycler list and routes back-view clicks to clickback, keeping
 * that view so unbind can detach the listener; unbind works once and then throws.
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

public class RechargeRecordActivity_ViewBinding implements Unbinder {
  private RechargeRecordActivity target;

  private View view2131296582;

  @UiThread
  public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target) {
    // Searches the activity window's decor view, so the content layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeRecordActivity_ViewBinding(final RechargeRecordActivity target, View source) {
    this.target = target;

    View view;
    // The lookup is required, so a layout without recycler_recharge_list fails at bind time.
    target.recycler_recharge_list = Utils.findRequiredViewAsType(source, R.id.recycler_recharge_list, "field 'recycler_recharge_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'clickback'");
    view2131296582 = view;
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
    RechargeRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_recharge_list = null;

    // Removing the listener drops its reference to the activity before the view is forgotten.
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
