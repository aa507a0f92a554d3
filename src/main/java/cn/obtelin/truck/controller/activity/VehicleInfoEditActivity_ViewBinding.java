/*
 * Connects VehicleInfoEditActivity's annotated fields to views found under a root view, and routes
 * clicks on the back view to onClickBack. Building the binding does every lookup at once. unbind
 * reverses it by clearing the fields and the click listener, and it may run only once per binding.
 */
package cn.obtelin.truck.controller.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class VehicleInfoEditActivity_ViewBinding implements Unbinder {
  private VehicleInfoEditActivity target;

  private View view2131296582;

  @UiThread
  public VehicleInfoEditActivity_ViewBinding(VehicleInfoEditActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this binding is built or the lookups will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleInfoEditActivity_ViewBinding(final VehicleInfoEditActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view is not of the given
    // class; the quoted string names the field in that error.
    target.layout_shortcut = Utils.findRequiredViewAsType(source, R.id.layout_shortcut, "field 'layout_shortcut'", LinearLayout.class);
    target.layout_other = Utils.findRequiredViewAsType(source, R.id.layout_other, "field 'layout_other'", LinearLayout.class);
    target.layout_member = Utils.findRequiredViewAsType(source, R.id.layout_member, "field 'layout_member'", RelativeLayout.class);
    target.txt_vehicle_no = Utils.findRequiredViewAsType(source, R.id.txt_vehicle_no, "field 'txt_vehicle_no'", TextView.class);
    target.txt_kj_service = Utils.findRequiredViewAsType(source, R.id.txt_kj_service, "field 'txt_kj_service'", TextView.class);
    target.txt_member_service = Utils.findRequiredViewAsType(source, R.id.txt_member_service, "field 'txt_member_service'", TextView.class);
    target.txt_other_service = Utils.findRequiredViewAsType(source, R.id.txt_other_service, "field 'txt_other_service'", TextView.class);
    target.txt_member_service_title = Utils.findRequiredViewAsType(source, R.id.txt_member_service_title, "field 'txt_member_service_title'", TextView.class);
    target.image_5g = Utils.findRequiredViewAsType(source, R.id.image_5g, "field 'image_5g'", ImageView.class);
    target.txt_5g_status = Utils.findRequiredViewAsType(source, R.id.txt_5g_status, "field 'txt_5g_status'", TextView.class);
    target.txt_apple = Utils.findRequiredViewAsType(source, R.id.txt_apple, "field 'txt_apple'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    // Kept so that unbind can remove the listener from the same view.
    view2131296582 = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still being handled, so a fast double tap calls onClickBack once.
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
    VehicleInfoEditActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_shortcut = null;
    target.layout_other = null;
    target.layout_member = null;
    target.txt_vehicle_no = null;
    target.txt_kj_service = null;
    target.txt_member_service = null;
    target.txt_other_service = null;
    target.txt_member_service_title = null;
    target.image_5g = null;
    target.txt_5g_status = null;
    target.txt_apple = null;

    // Removing the listener stops the back view from holding the activity through the anonymous
    // class after unbinding.
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
