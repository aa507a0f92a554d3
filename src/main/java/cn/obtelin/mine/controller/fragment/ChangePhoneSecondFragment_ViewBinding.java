/*
 * Connects ChangePhoneSecondFragment's layout views to its fields and sends clicks on send_code
 * and next to onSendCode and onNext through debouncing listeners. The constructor must run on the
 * UI thread and fails at once when a required view is missing from source. unbind reverses every
 * binding and may be called only once.
 */
package cn.obtelin.mine.controller.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ChangePhoneSecondFragment_ViewBinding implements Unbinder {
  private ChangePhoneSecondFragment target;

  private View view7f09026b;

  private View view7f0902ff;

  @UiThread
  public ChangePhoneSecondFragment_ViewBinding(final ChangePhoneSecondFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and is used in the error raised when the
    // view is absent.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onSendCode'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    // The clicked view is kept so unbind can remove its listener later.
    view7f09026b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendCode();
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNext'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    view7f0902ff = view;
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
    ChangePhoneSecondFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared so it no longer refers to the destroyed layout.
    target.sendCode = null;
    target.editPhone = null;
    target.editCode = null;
    target.next = null;

    // Removing the listeners ends the link from the views back to the fragment's click handlers.
    view7f09026b.setOnClickListener(null);
    view7f09026b = null;
    view7f0902ff.setOnClickListener(null);
    view7f0902ff = null;
  }
}
