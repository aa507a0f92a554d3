/*
 * Connects BindingBankcardActivity's next button to its click handler, and undoes that link
 * exactly once on unbind.
 */
package cn.obtelin.payment.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class BindingBankcardActivity_ViewBinding implements Unbinder {
  private BindingBankcardActivity target;

  private View view2131297226;

  @UiThread
  public BindingBankcardActivity_ViewBinding(BindingBankcardActivity target) {
    // With no root given, the window's decor view is used, so the button is looked up anywhere in
    // the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingBankcardActivity_ViewBinding(final BindingBankcardActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing, ButterKnife's required lookup throws, and the description string
    // names the handler in the error.
    view = Utils.findRequiredView(source, R.id.txt_jumpto_next, "method 'clicktxt_jumpto_next'");
    view2131297226 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap starts only one next screen.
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
    // A second unbind throws. The listener is removed because it holds the activity through the
    // captured target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297226.setOnClickListener(null);
    view2131297226 = null;
  }
}
