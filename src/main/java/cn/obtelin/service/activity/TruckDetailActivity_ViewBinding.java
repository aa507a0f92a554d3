/*
 * Connects TruckDetailActivity's ButterKnife fields and click handlers to views in the activity's
 * window, and releases them again. The constructor looks up each required view by id and assigns
 * it to the target's fields. It also attaches debounced click listeners that call onSubmit and
 * onBack. unbind clears the fields and both listeners, and may run only once.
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

public class TruckDetailActivity_ViewBinding implements Unbinder {
  private TruckDetailActivity target;

  /**
   * Held only so unbind can detach the submit listener.
   */
  private View view2131296905;

  /**
   * Held only so unbind can detach the back listener.
   */
  private View view2131296582;

  @UiThread
  public TruckDetailActivity_ViewBinding(TruckDetailActivity target) {
    // Uses the decor view as the search root, so every bound id must exist somewhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TruckDetailActivity_ViewBinding(final TruckDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.truckTeamInfo = Utils.findRequiredViewAsType(source, R.id.truck_team_info, "field 'truckTeamInfo'", TextView.class);
    target.layoutFee = Utils.findRequiredViewAsType(source, R.id.layout_fee, "field 'layoutFee'", LinearLayout.class);
    target.truckDate = Utils.findRequiredViewAsType(source, R.id.truck_date, "field 'truckDate'", TextView.class);
    // Submit is both a field and a click target, so it is fetched untyped, cast to TextView, then
    // given a listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmit'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view2131296905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    target.truckTeamTitle = Utils.findRequiredViewAsType(source, R.id.truck_team_title, "field 'truckTeamTitle'", TextView.class);
    target.feeTitle = Utils.findRequiredViewAsType(source, R.id.fee_title, "field 'feeTitle'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view2131296582 = view;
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
    TruckDetailActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.truckTeamInfo = null;
    target.layoutFee = null;
    target.truckDate = null;
    target.submit = null;
    target.truckTeamTitle = null;
    target.feeTitle = null;
    target.editText = null;

    view2131296905.setOnClickListener(null);
    view2131296905 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
