/*
 * Connects a TruckTeamOrderConfirmActivity to its views. The constructor finds six views by id and
 * stores them in the activity's fields. It then attaches click listeners that send taps on the
 * back view to onBack and taps on the submit button to onSubmit. The two clickable views are kept
 * in fields so that unbind can remove their listeners, and unbind clears the activity's view
 * fields.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class TruckTeamOrderConfirmActivity_ViewBinding implements Unbinder {
  private TruckTeamOrderConfirmActivity target;

  private View view7f090146;

  private View view7f090289;

  @UiThread
  public TruckTeamOrderConfirmActivity_ViewBinding(TruckTeamOrderConfirmActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TruckTeamOrderConfirmActivity_ViewBinding(final TruckTeamOrderConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws an error when the id is not found or the view
    // has another type. The quoted text names the field in that error.
    target.layoutFee = Utils.findRequiredViewAsType(source, R.id.layout_fee, "field 'layoutFee'", LinearLayout.class);
    target.layoutFee2 = Utils.findRequiredViewAsType(source, R.id.layout_fee2, "field 'layoutFee2'", LinearLayout.class);
    target.truckTeamInfo = Utils.findRequiredViewAsType(source, R.id.truck_team_info, "field 'truckTeamInfo'", TextView.class);
    target.truckNumber = Utils.findRequiredViewAsType(source, R.id.truck_number, "field 'truckNumber'", TextView.class);
    target.bonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'bonus'", TextView.class);
    target.fee = Utils.findRequiredViewAsType(source, R.id.fee, "field 'fee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_view, "method 'onBack'");
    view7f090146 = view;
    // DebouncingOnClickListener ignores a repeat tap that comes in right after an accepted one, so
    // a quick double tap calls onBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    view7f090289 = view;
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
    TruckTeamOrderConfirmActivity target = this.target;
    // A second call to unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFee = null;
    target.layoutFee2 = null;
    target.truckTeamInfo = null;
    target.truckNumber = null;
    target.bonus = null;
    target.fee = null;

    // Removing the listeners drops their captured reference to the activity.
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
    view7f090289.setOnClickListener(null);
    view7f090289 = null;
  }
}
