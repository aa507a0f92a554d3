/*
 * Connects ReceiveCardAddressInfoActivity to its layout: the mask layer and the four address
 * inputs go to their fields, the back icon calls clickiv_back_page and the next button calls
 * clicktv_save, each through a debouncing listener. Both button views are kept so that unbind can
 * remove their listeners, and unbind may run only once.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ReceiveCardAddressInfoActivity_ViewBinding implements Unbinder {
  private ReceiveCardAddressInfoActivity target;

  private View viewIvBack;

  private View viewNext;

  @UiThread
  public ReceiveCardAddressInfoActivity_ViewBinding(ReceiveCardAddressInfoActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveCardAddressInfoActivity_ViewBinding(final ReceiveCardAddressInfoActivity target, View source) {
    this.target = target;

    View view;
    target.view_translucent_mask_layer = Utils.findRequiredView(source, R.id.view_translucent_mask_layer, "field 'view_translucent_mask_layer'");
    target.edit_input_name = Utils.findRequiredViewAsType(source, R.id.edit_input_name, "field 'edit_input_name'", TextView.class);
    target.edit_input_phone = Utils.findRequiredViewAsType(source, R.id.edit_input_phone, "field 'edit_input_phone'", EditText.class);
    target.edit_input_detail_address = Utils.findRequiredViewAsType(source, R.id.edit_input_detail_address, "field 'edit_input_detail_address'", EditText.class);
    target.edit_input_city = Utils.findRequiredViewAsType(source, R.id.edit_input_city, "field 'edit_input_city'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickiv_back_page'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickiv_back_page();
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'clicktv_save'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktv_save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveCardAddressInfoActivity target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_translucent_mask_layer = null;
    target.edit_input_name = null;
    target.edit_input_phone = null;
    target.edit_input_detail_address = null;
    target.edit_input_city = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
