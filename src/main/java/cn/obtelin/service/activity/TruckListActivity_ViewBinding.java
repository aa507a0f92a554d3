/*
 * Connects TruckListActivity's ButterKnife fields, and its back and add-vehicle click handlers, to
 * views in the activity's window, and releases them. The constructor assigns each required view to
 * the target and attaches debounced listeners that call onBack and onAddVehicle. unbind nulls the
 * fields, detaches both listeners and throws if it is called twice.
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

public class TruckListActivity_ViewBinding implements Unbinder {
  private TruckListActivity target;

  /**
   * Kept so unbind can remove the back listener.
   */
  private View view2131296582;

  /**
   * Kept so unbind can remove the add-vehicle listener.
   */
  private View view2131296348;

  @UiThread
  public TruckListActivity_ViewBinding(TruckListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TruckListActivity_ViewBinding(final TruckListActivity target, View source) {
    this.target = target;

    View view;
    // These two are bound as plain View, so the layout may use any view type for them; the
    // activity only changes their visibility.
    target.layoutNoTruck = Utils.findRequiredView(source, R.id.layout_no_truck, "field 'layoutNoTruck'");
    target.truckListTitle = Utils.findRequiredView(source, R.id.truck_list_title, "field 'truckListTitle'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_vehicle, "method 'onAddVehicle'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddVehicle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TruckListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNoTruck = null;
    target.truckListTitle = null;
    target.recyclerView = null;

    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
  }
}
