/*
 * Connects the address screen to its layout. It looks up each view by id, assigns it to the
 * activity's fields, and routes clicks on the save and back views to onClickSave and onClickback
 * through debouncing listeners. unbind reverses all of this and can run only once per binding.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MineAddressInfoActiviy_ViewBinding implements Unbinder {
  private MineAddressInfoActiviy target;

  private View viewSave;
  private View viewBack;

  @UiThread
  public MineAddressInfoActiviy_ViewBinding(MineAddressInfoActiviy target) {
    // The single-argument form searches the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineAddressInfoActiviy_ViewBinding(final MineAddressInfoActiviy target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when the id is missing or the view has another type, naming
    // the field in the message.
    target.edit_input_name = Utils.findRequiredViewAsType(source, R.id.edit_input_name, "field 'edit_input_name'", TextView.class);
    target.edit_input_phone = Utils.findRequiredViewAsType(source, R.id.edit_input_phone, "field 'edit_input_phone'", EditText.class);
    target.edit_input_city = Utils.findRequiredViewAsType(source, R.id.edit_input_city, "field 'edit_input_city'", EditText.class);
    target.edit_input_detail_address = Utils.findRequiredViewAsType(source, R.id.edit_input_detail_address, "field 'edit_input_detail_address'", EditText.class);
    target.view_translucent_mask_layer = Utils.findRequiredView(source, R.id.view_translucent_mask_layer, "field 'view_translucent_mask_layer'");
    target.switch_set_default = Utils.findRequiredViewAsType(source, R.id.switch_set_default, "field 'switch_set_default'", Switch.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClickSave'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    // The save and back views are kept so unbind can detach their listeners.
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_return, "method 'onClickback'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineAddressInfoActiviy target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_input_name = null;
    target.edit_input_phone = null;
    target.edit_input_city = null;
    target.edit_input_detail_address = null;
    target.view_translucent_mask_layer = null;
    target.switch_set_default = null;
    target.tv_save = null;

    // Clearing the listeners drops their references to the activity, which the anonymous listeners
    // capture.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
