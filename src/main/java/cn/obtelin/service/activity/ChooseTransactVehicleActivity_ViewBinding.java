/*
 * Connects ChooseTransactVehicleActivity's annotated fields and click handlers to its views. The
 * one-argument constructor searches the activity window's decor view, and each required lookup
 * fails if its id is missing. Three views get debounced listeners that call onClickNextStep,
 * onClickAddVehicle and onClickBack. unbind nulls the fields, detaches those listeners and drops
 * the target, so a second call throws IllegalStateException.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ChooseTransactVehicleActivity_ViewBinding implements Unbinder {
  private ChooseTransactVehicleActivity target;

  /**
   * These fields keep each clickable view so unbind can remove its listener.
   */
  private View view2131297098;

  private View view2131297023;

  private View view2131296582;

  @UiThread
  public ChooseTransactVehicleActivity_ViewBinding(ChooseTransactVehicleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseTransactVehicleActivity_ViewBinding(final ChooseTransactVehicleActivity target,
      View source) {
    this.target = target;

    View view;
    target.recycler_transact_cehicle_list = Utils.findRequiredViewAsType(source, R.id.recycler_transact_cehicle_list, "field 'recycler_transact_cehicle_list'", RecyclerView.class);
    target.layout_empity = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empity'", RelativeLayout.class);
    // One lookup serves both the txt_add_vehicle field and the next-step click, and castView then
    // checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.txt_add_vehicle, "field 'txt_add_vehicle' and method 'onClickNextStep'");
    target.txt_add_vehicle = Utils.castView(view, R.id.txt_add_vehicle, "field 'txt_add_vehicle'", TextView.class);
    view2131297098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextStep();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_add_vehicle, "method 'onClickAddVehicle'");
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddVehicle();
      }
    });
    // The back view has no field, so it is held only for its listener.
    view = Utils.findRequiredView(source, R.id.layout_title_left, "method 'onClickBack'");
    view2131296582 = view;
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
    ChooseTransactVehicleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the exception above instead of
    // nulling fields twice.
    this.target = null;

    target.recycler_transact_cehicle_list = null;
    target.layout_empity = null;
    target.txt_add_vehicle = null;
    target.tv_title = null;

    view2131297098.setOnClickListener(null);
    view2131297098 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
