/*
 * Wires the txt_complete_other_info button of CompleteOtherInfoActivity to
 * clicktxt_complete_other_info and removes that listener again in unbind.
 */
package cn.obtelin.payment.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class CompleteOtherInfoActivity_ViewBinding implements Unbinder {
  private CompleteOtherInfoActivity target;

  private View view7f090375;

  @UiThread
  public CompleteOtherInfoActivity_ViewBinding(CompleteOtherInfoActivity target) {
    // Searches for the button under the activity window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteOtherInfoActivity_ViewBinding(final CompleteOtherInfoActivity target, View source
      ) {
    this.target = target;

    View view;
    // Throws when the id is absent from the layout, with the quoted method name in the message.
    view = Utils.findRequiredView(source, R.id.txt_complete_other_info, "method 'clicktxt_complete_other_info'");
    view7f090375 = view;
    // Debouncing ignores a tap that comes before the previous tap has been processed, so one
    // double tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_complete_other_info();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Bindings can be cleared only once; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener releases the reference the anonymous listener holds to the activity.
    view7f090375.setOnClickListener(null);
    view7f090375 = null;
  }
}
