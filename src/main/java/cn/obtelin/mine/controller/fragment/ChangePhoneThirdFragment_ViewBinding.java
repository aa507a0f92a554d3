/*
 * Binds ChangePhoneThirdFragment's tv_phone view to its phone field and sends taps on tv_done to
 * onNext through a debouncing listener. tv_done gets no field and is kept only in view7f0902ee so
 * unbind can detach it, and unbind may run only once.
 */
package cn.obtelin.mine.controller.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ChangePhoneThirdFragment_ViewBinding implements Unbinder {
  private ChangePhoneThirdFragment target;

  private View view7f0902ee;

  @UiThread
  public ChangePhoneThirdFragment_ViewBinding(final ChangePhoneThirdFragment target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phone'", TextView.class);
    // The description mentions only the method because this view has no field to assign.
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onNext'");
    view7f0902ee = view;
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
    ChangePhoneThirdFragment target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone = null;

    // The listener is removed so tv_done can no longer call the fragment's onNext.
    view7f0902ee.setOnClickListener(null);
    view7f0902ee = null;
  }
}
