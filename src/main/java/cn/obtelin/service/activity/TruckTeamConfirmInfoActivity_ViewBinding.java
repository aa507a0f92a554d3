/*
 * Connects TruckTeamConfirmInfoActivity's annotated fields and click handlers to views in its
 * layout, and undoes this on unbind. The constructor looks up each required view by id and assigns
 * it to the activity field. For submit, layout_service_phone and back, it keeps the view in a
 * field and installs a DebouncingOnClickListener that calls the matching handler. unbind clears
 * the activity fields and those three listeners, and it may run only once.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class TruckTeamConfirmInfoActivity_ViewBinding implements Unbinder {
  private TruckTeamConfirmInfoActivity target;

  private View view7f090289;

  private View view7f0901af;

  private View view7f090146;

  @UiThread
  public TruckTeamConfirmInfoActivity_ViewBinding(TruckTeamConfirmInfoActivity target) {
    // With no explicit root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TruckTeamConfirmInfoActivity_ViewBinding(final TruckTeamConfirmInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has another type, findRequiredViewAsType fails with the
    // quoted description, so a changed layout shows up at bind time.
    target.truckNumber = Utils.findRequiredViewAsType(source, R.id.truck_number, "field 'truckNumber'", TextView.class);
    target.truckTeamInfo = Utils.findRequiredViewAsType(source, R.id.truck_team_info, "field 'truckTeamInfo'", TextView.class);
    target.truckFeeTitle = Utils.findRequiredViewAsType(source, R.id.truck_fee_title, "field 'truckFeeTitle'", TextView.class);
    target.layoutFee = Utils.findRequiredViewAsType(source, R.id.layout_fee, "field 'layoutFee'", LinearLayout.class);
    // A single lookup serves both the submit field and the onSubmit binding; the view is kept so
    // that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view7f090289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_service_phone, "field 'layoutServicePhone' and method 'onClickLayoutServicePhone'");
    target.layoutServicePhone = view;
    view7f0901af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutServicePhone();
      }
    });
    target.truckTeamTitle = Utils.findRequiredViewAsType(source, R.id.truck_team_title, "field 'truckTeamTitle'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    // back gets only a click binding and no activity field.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view7f090146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TruckTeamConfirmInfoActivity target = this.target;
    // A second unbind throws instead of doing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.truckNumber = null;
    target.truckTeamInfo = null;
    target.truckFeeTitle = null;
    target.layoutFee = null;
    target.submit = null;
    target.layoutServicePhone = null;
    target.truckTeamTitle = null;
    target.editText = null;

    // Removing the listeners stops the views from reaching the activity through their click
    // callbacks.
    view7f090289.setOnClickListener(null);
    view7f090289 = null;
    view7f0901af.setOnClickListener(null);
    view7f0901af = null;
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
  }
}
