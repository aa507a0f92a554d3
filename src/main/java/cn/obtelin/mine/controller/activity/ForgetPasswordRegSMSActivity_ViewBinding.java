/*
 * Binds ForgetPasswordRegSMSActivity to its layout. It looks up the phone and code EditTexts and
 * the send-code view, which is both stored in a field and given a click listener. The next-step
 * and back buttons get listeners only. Every listener is debouncing and calls the matching
 * activity method. The three clickable views are held so that unbind can clear their listeners
 * after nulling the activity's view fields.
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

public class ForgetPasswordRegSMSActivity_ViewBinding implements Unbinder {
  private ForgetPasswordRegSMSActivity target;

  private View view2131296567;

  private View view2131297023;

  private View view2131296582;

  @UiThread
  public ForgetPasswordRegSMSActivity_ViewBinding(ForgetPasswordRegSMSActivity target) {
    // Binding from the decor view requires the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordRegSMSActivity_ViewBinding(final ForgetPasswordRegSMSActivity target,
      View source) {
    this.target = target;

    View view;
    target.edit_input_name = Utils.findRequiredViewAsType(source, R.id.edit_input_name, "field 'edit_input_name'", EditText.class);
    // The send-code view is fetched once as a plain View and then used for both the field and the
    // listener, so the description names both uses in any missing-view error.
    view = Utils.findRequiredView(source, R.id.img_send_phone_sms, "field 'img_send_phone_sms' and method 'clickimg_send_phone_sms'");
    // castView throws if the view found is not a TextView, so the field is never assigned a view
    // of the wrong type.
    target.img_send_phone_sms = Utils.castView(view, R.id.img_send_phone_sms, "field 'img_send_phone_sms'", TextView.class);
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickimg_send_phone_sms();
      }
    });
    target.edit_input_regcode = Utils.findRequiredViewAsType(source, R.id.edit_input_regcode, "field 'edit_input_regcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_next_step, "method 'clicktxt_next_step'");
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_next_step();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'onBack'");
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
    ForgetPasswordRegSMSActivity target = this.target;
    // A repeated unbind fails here instead of running into the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_input_name = null;
    target.img_send_phone_sms = null;
    target.edit_input_regcode = null;

    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
