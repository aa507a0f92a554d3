/*
 * Binds the title and frame fields of MembershipUpdateActivity and routes back taps to onBack
 * through a debouncing listener. unbind clears those fields and the listener, and throws if called
 * twice.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MembershipUpdateActivity_ViewBinding implements Unbinder {

  private MembershipUpdateActivity target;
  private View backView;

  @UiThread
  public MembershipUpdateActivity_ViewBinding(MembershipUpdateActivity target) {
    // The decor view is the search root, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MembershipUpdateActivity_ViewBinding(MembershipUpdateActivity target, View source) {
    this.target = target;
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    backView = view;
    // The debouncing listener drops a back tap that comes while an earlier debounced tap is still
    // being handled.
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
    MembershipUpdateActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.title = null;
    target.frameLayout = null;
    // Detaching removes the view's reference to the listener, which holds the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
