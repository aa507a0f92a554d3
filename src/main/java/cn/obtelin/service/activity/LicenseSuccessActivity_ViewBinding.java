/*
 * Connects the back-page view of LicenseSuccessActivity to its onClickBack handler and removes
 * that link again on unbind. unbind may run only once, because it clears target and a second call
 * then throws.
 */
package cn.obtelin.service.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class LicenseSuccessActivity_ViewBinding implements Unbinder {

  private LicenseSuccessActivity target;
  private View backPageView;

  @UiThread
  public LicenseSuccessActivity_ViewBinding(LicenseSuccessActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicenseSuccessActivity_ViewBinding(LicenseSuccessActivity target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, R.id.txt_back_page, "method 'onClickBack'");
    backPageView = view;
    // The debouncing listener ignores a tap that comes while an earlier debounced tap is still
    // being handled, so one quick double tap gives one onClickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    // Detaching the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    backPageView.setOnClickListener(null);
    backPageView = null;
  }
}
