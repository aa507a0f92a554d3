/*
 * Connects VehicleInfoAddCompleteActivity's back-to-vehicle view to onClickBackVehicle through a
 * debounced click listener, and unbind removes that listener again. No activity fields are bound,
 * so unbind only detaches the listener and drops the stored view.
 */
package cn.obtelin.truck.controller.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class VehicleInfoAddCompleteActivity_ViewBinding implements Unbinder {
  private VehicleInfoAddCompleteActivity target;

  private View view512;

  @UiThread
  public VehicleInfoAddCompleteActivity_ViewBinding(VehicleInfoAddCompleteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleInfoAddCompleteActivity_ViewBinding(final VehicleInfoAddCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming onClickBackVehicle in the message.
    view = Utils.findRequiredView(source, R.id.txt_back_vehicle, "method 'onClickBackVehicle'");
    view512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackVehicle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleInfoAddCompleteActivity target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    view512.setOnClickListener(null);
    view512 = null;
  }
}
