/*
 * Wires ApplySettleVehicleActivity's annotated fields and click handlers. The constructor looks up
 * each id in a source view, which is the window's decor view by default, assigns the TextView and
 * CheckBox fields, and attaches debouncing listeners that call the matching activity methods. The
 * clicked views are kept in fields so that unbind can detach their listeners and null out the
 * activity's references. unbind may run only once.
 */
package cn.obtelin.truck.controller.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ApplySettleVehicleActivity_ViewBinding implements Unbinder {
  private ApplySettleVehicleActivity target;

  private View cityClickView;
  private View teamClickView;
  private View plateColorClickView;
  private View backClickView;
  private View rightClickView;
  private View nextClickView;

  @UiThread
  public ApplySettleVehicleActivity_ViewBinding(ApplySettleVehicleActivity target) {
    // Searches the activity's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplySettleVehicleActivity_ViewBinding(final ApplySettleVehicleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'city' and method 'onCity'");
    target.city = Utils.castView(view, R.id.tv_city, "field 'city'", TextView.class);
    cityClickView = view;
    // The debouncing listener drops a repeated tap that arrives straight after the first, so
    // onCity is not called twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_team, "field 'team' and method 'onTeam'");
    target.team = Utils.castView(view, R.id.tv_team, "field 'team'", TextView.class);
    teamClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_plate_color, "field 'plateColor' and method 'onPlateColor'");
    target.plateColor = Utils.castView(view, R.id.tv_plate_color, "field 'plateColor'", TextView.class);
    plateColorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlateColor();
      }
    });
    // The checkbox and the tips text only need references, so they get no listener and no kept
    // view.
    target.article_policy = Utils.findRequiredViewAsType(source, R.id.cb_article_policy, "field 'article_policy'", CheckBox.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "method 'onRight'");
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_2, "method 'onNext'");
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplySettleVehicleActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.city = null;
    target.team = null;
    target.plateColor = null;
    target.article_policy = null;
    target.tips = null;

    // Removing each listener drops the views' link to the activity through the anonymous listener
    // classes.
    cityClickView.setOnClickListener(null);
    cityClickView = null;
    teamClickView.setOnClickListener(null);
    teamClickView = null;
    plateColorClickView.setOnClickListener(null);
    plateColorClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}
