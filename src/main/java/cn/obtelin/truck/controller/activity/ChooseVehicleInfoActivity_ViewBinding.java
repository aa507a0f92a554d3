/*
 * Binds ChooseVehicleInfoActivity's four option RadioGroups by id and routes debounced clicks on
 * the enter and back views to onClickEnter and onClickBack. unbind sets the four groups back to
 * null, removes both listeners and drops the stored views. It may run only once, because the
 * target reference it checks is cleared on the first call.
 */
package cn.obtelin.truck.controller.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ChooseVehicleInfoActivity_ViewBinding implements Unbinder {
  private ChooseVehicleInfoActivity target;

  private View view1619;

  private View view512;

  @UiThread
  public ChooseVehicleInfoActivity_ViewBinding(ChooseVehicleInfoActivity target) {
    // Looks views up under the window's decor view, so the content view must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseVehicleInfoActivity_ViewBinding(final ChooseVehicleInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or the view is not a RadioGroup, and the
    // error names the field.
    target.layout_discharge = Utils.findRequiredViewAsType(source, R.id.layout_discharge, "field 'layout_discharge'", RadioGroup.class);
    target.layout_color_board = Utils.findRequiredViewAsType(source, R.id.layout_color_board, "field 'layout_color_board'", RadioGroup.class);
    target.layout_load = Utils.findRequiredViewAsType(source, R.id.layout_load, "field 'layout_load'", RadioGroup.class);
    target.layout_load2 = Utils.findRequiredViewAsType(source, R.id.layout_load2, "field 'layout_load2'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.txt_enter, "method 'onClickEnter'");
    // Kept only so that unbind can remove this listener later.
    view1619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // The debounced listener drops extra taps that arrive in quick succession, so onClickEnter
      // does not start the next screen twice.
      @Override
      public void doClick(View p0) {
        target.onClickEnter();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseVehicleInfoActivity target = this.target;
    // A repeated unbind throws here, because target was cleared by the earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_discharge = null;
    target.layout_color_board = null;
    target.layout_load = null;
    target.layout_load2 = null;

    view1619.setOnClickListener(null);
    view1619 = null;
    view512.setOnClickListener(null);
    view512 = null;
  }
}
