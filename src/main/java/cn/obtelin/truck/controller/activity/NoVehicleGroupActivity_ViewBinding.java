/*
 * Binds NoVehicleGroupActivity's message TextView and sets debounced click listeners on the
 * back-home and join-member views, which call click_back_home and click_join_vip. unbind nulls the
 * bound field, detaches both listeners and drops the stored views. It may run only once, since a
 * second call finds target cleared and throws.
 */
package cn.obtelin.truck.controller.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class NoVehicleGroupActivity_ViewBinding implements Unbinder {
  private NoVehicleGroupActivity target;

  private View view415;

  private View view394;

  @UiThread
  public NoVehicleGroupActivity_ViewBinding(NoVehicleGroupActivity target) {
    // Uses the decor view as the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoVehicleGroupActivity_ViewBinding(final NoVehicleGroupActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView, naming txt_no_group in the
    // message.
    target.txt_no_group = Utils.findRequiredViewAsType(source, R.id.txt_no_group, "field 'txt_no_group'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_back_home, "method 'click_back_home'");
    // Stored only so that unbind can detach its listener.
    view415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_back_home();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_join_vip, "method 'click_join_vip'");
    view394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_join_vip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoVehicleGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the check above.
    this.target = null;

    target.txt_no_group = null;

    view415.setOnClickListener(null);
    view415 = null;
    view394.setOnClickListener(null);
    view394 = null;
  }
}
