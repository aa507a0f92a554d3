/*
 * Connects VehicleForOilCardActivity to its layout. It stores the tip text view into tvTip and
 * makes the done view call onDone through a debouncing listener. unbind clears tvTip and the
 * listener and throws if called a second time.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class VehicleForOilCardActivity_ViewBinding implements Unbinder {
  private VehicleForOilCardActivity target;

  private View viewDone;

  @UiThread
  public VehicleForOilCardActivity_ViewBinding(VehicleForOilCardActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleForOilCardActivity_ViewBinding(final VehicleForOilCardActivity target, View source) {
    this.target = target;

    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    View view;
    // The done view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onDone'");
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleForOilCardActivity target = this.target;
    // target is nulled before the views are released, which is what makes a repeated unbind fail
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTip = null;

    viewDone.setOnClickListener(null);
    viewDone = null;
  }
}
