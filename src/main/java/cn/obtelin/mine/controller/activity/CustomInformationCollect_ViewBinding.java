/*
 * Wires CustomInformationCollect's three input fields and its mask view, plus its next-step, back
 * and service click handlers, to views in a layout, and undoes all of it in unbind. The
 * one-argument constructor searches the activity's decor view, so the content view must be set
 * first. Each lookup throws when its view is missing or has the wrong type.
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

public class CustomInformationCollect_ViewBinding implements Unbinder {
  private CustomInformationCollect target;

  private View view7f0902ff;

  private View view7f090146;

  private View view7f09015e;

  @UiThread
  public CustomInformationCollect_ViewBinding(CustomInformationCollect target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomInformationCollect_ViewBinding(final CustomInformationCollect target, View source) {
    this.target = target;

    View view;
    // edit_input_name is looked up as a TextView, matching its field type, while the city and
    // phone fields must be EditText.
    target.edit_input_name = Utils.findRequiredViewAsType(source, R.id.edit_input_name, "field 'edit_input_name'", TextView.class);
    target.edit_input_city = Utils.findRequiredViewAsType(source, R.id.edit_input_city, "field 'edit_input_city'", EditText.class);
    target.edit_customer_phone = Utils.findRequiredViewAsType(source, R.id.edit_customer_phone, "field 'edit_customer_phone'", EditText.class);
    // The mask is bound as a plain View with no type check beyond existing.
    target.view_translucent_mask_layer = Utils.findRequiredView(source, R.id.view_translucent_mask_layer, "field 'view_translucent_mask_layer'");
    // Each clickable view is kept in its own field so that unbind can remove exactly the listener
    // it set. Each listener ignores rapid repeat clicks before calling the activity method.
    view = Utils.findRequiredView(source, R.id.txt_next_step, "method 'onClickNextStep'");
    view7f0902ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'onClickBack'");
    view7f090146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_service, "method 'onClickService'");
    view7f09015e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickService();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomInformationCollect target = this.target;
    // Calling unbind twice throws. Fields are cleared through a local copy after target is nulled,
    // then all three listeners are removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_input_name = null;
    target.edit_input_city = null;
    target.edit_customer_phone = null;
    target.view_translucent_mask_layer = null;

    view7f0902ff.setOnClickListener(null);
    view7f0902ff = null;
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
    view7f09015e.setOnClickListener(null);
    view7f09015e = null;
  }
}
