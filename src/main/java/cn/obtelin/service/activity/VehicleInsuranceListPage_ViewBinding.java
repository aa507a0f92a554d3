/*
 * Connects a VehicleInsuranceListPage to its views. The constructor binds the company grid and
 * forwards taps on the add button to clicAddVehicle and on the back view to clickback. unbind
 * clears the grid field and removes both listeners, and it throws on a second call.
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

public class VehicleInsuranceListPage_ViewBinding implements Unbinder {
  private VehicleInsuranceListPage target;

  private View view7f09034a;

  private View view7f090146;

  @UiThread
  public VehicleInsuranceListPage_ViewBinding(VehicleInsuranceListPage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleInsuranceListPage_ViewBinding(final VehicleInsuranceListPage target, View source) {
    this.target = target;

    View view;
    target.recycler_company_list = Utils.findRequiredViewAsType(source, R.id.recycler_company_list, "field 'recycler_company_list'", RecyclerView.class);
    // This view is used only for its click listener and is not stored in the activity, so it is
    // kept in this class's field for unbind.
    view = Utils.findRequiredView(source, R.id.txt_add_vehicle, "method 'clicAddVehicle'");
    view7f09034a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicAddVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_view, "method 'clickback'");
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
    VehicleInsuranceListPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_company_list = null;

    // Removing the listeners drops their captured reference to the activity.
    view7f09034a.setOnClickListener(null);
    view7f09034a = null;
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
  }
}
