/*
 * Binds the two address text views of RecevieAddressSetCompleteActivity and routes clicks on the
 * back-to-vehicle view to clicktxt_back_vehicle, keeping that view so unbind can remove the
 * listener.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class RecevieAddressSetCompleteActivity_ViewBinding implements Unbinder {
  private RecevieAddressSetCompleteActivity target;

  private View view2131297111;

  @UiThread
  public RecevieAddressSetCompleteActivity_ViewBinding(
      RecevieAddressSetCompleteActivity target) {
    // Searches the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecevieAddressSetCompleteActivity_ViewBinding(
      final RecevieAddressSetCompleteActivity target, View source) {
    this.target = target;

    View view;
    target.txt_name_phone = Utils.findRequiredViewAsType(source, R.id.txt_name_phone, "field 'txt_name_phone'", TextView.class);
    target.txt_address_info = Utils.findRequiredViewAsType(source, R.id.txt_address_info, "field 'txt_address_info'", TextView.class);
    // The back-to-vehicle view has no field in the activity; it is found only to attach the
    // listener and is stored here.
    view = Utils.findRequiredView(source, R.id.txt_back_vehicle, "method 'clicktxt_back_vehicle'");
    view2131297111 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_back_vehicle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecevieAddressSetCompleteActivity target = this.target;
    // target is nulled on the first call, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_name_phone = null;
    target.txt_address_info = null;

    // Clearing the listener drops its reference to the activity.
    view2131297111.setOnClickListener(null);
    view2131297111 = null;
  }
}
