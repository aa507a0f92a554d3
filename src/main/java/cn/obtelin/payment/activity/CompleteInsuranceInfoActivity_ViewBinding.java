/*
 * Wires the next-step button of CompleteInsuranceInfoActivity to clicktxt_jumpto_next and undoes
 * that wiring in unbind.
 */
package cn.obtelin.payment.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class CompleteInsuranceInfoActivity_ViewBinding implements Unbinder {
  private CompleteInsuranceInfoActivity target;

  private View view7f0903ca;

  @UiThread
  public CompleteInsuranceInfoActivity_ViewBinding(CompleteInsuranceInfoActivity target) {
    // Uses the activity window's decor view as the root in which the button is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteInsuranceInfoActivity_ViewBinding(final CompleteInsuranceInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists, using the quoted text in its
    // message.
    view = Utils.findRequiredView(source, R.id.txt_jumpto_next, "method 'clicktxt_jumpto_next'");
    view7f0903ca = view;
    // The debouncing listener drops taps that arrive before the previous one has been handled, so
    // a fast double tap opens the next screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_jumpto_next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; target is cleared first to mark the bindings as gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view7f0903ca.setOnClickListener(null);
    view7f0903ca = null;
  }
}
