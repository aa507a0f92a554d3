/*
 * Connects CompleteBankcardActivity's next button to clicktxt_jumpto_next, and undoes that link
 * once on unbind.
 */
package cn.obtelin.payment.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class CompleteBankcardActivity_ViewBinding implements Unbinder {
  private CompleteBankcardActivity target;

  private View view2131297226;

  @UiThread
  public CompleteBankcardActivity_ViewBinding(CompleteBankcardActivity target) {
    // Uses the decor view as the root, so the button can sit anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteBankcardActivity_ViewBinding(final CompleteBankcardActivity target, View source) {
    this.target = target;

    View view;
    // The required lookup throws if the layout lacks the view, and the message names the handler
    // that needed it.
    view = Utils.findRequiredView(source, R.id.txt_jumpto_next, "method 'clicktxt_jumpto_next'");
    view2131297226 = view;
    // A debouncing listener ignores fast repeat taps before calling the activity's handler.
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
    // Clearing target first makes a second unbind throw. Dropping the listener releases its
    // captured reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297226.setOnClickListener(null);
    view2131297226 = null;
  }
}
