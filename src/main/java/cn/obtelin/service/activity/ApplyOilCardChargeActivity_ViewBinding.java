/*
 * Connects ApplyOilCardChargeActivity's company text, list, back and submit handlers to views
 * found under a root view. It also clears those links in unbind, which can run only once. The
 * click listeners debounce taps before calling the activity.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ApplyOilCardChargeActivity_ViewBinding implements Unbinder {
  private ApplyOilCardChargeActivity target;

  private View backView;

  private View submitView;

  @UiThread
  public ApplyOilCardChargeActivity_ViewBinding(ApplyOilCardChargeActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyOilCardChargeActivity_ViewBinding(final ApplyOilCardChargeActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The back and submit views are kept in fields only so that unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmit'");
    submitView = view;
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
    ApplyOilCardChargeActivity target = this.target;
    // A null target means the bindings were already cleared; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCompany = null;
    target.recyclerView = null;

    // The listeners hold the activity, so removing them drops that reference from the views.
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
