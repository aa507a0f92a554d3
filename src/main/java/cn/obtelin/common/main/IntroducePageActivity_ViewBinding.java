/*
 * Connects the activity's pager field to the view with that id, searched in the window's decor
 * view unless another root is passed, and clears the field again on unbind. A second unbind throws
 * IllegalStateException because the target reference is already null.
 */
package cn.obtelin.common.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obtelin.R;
import cn.obtelin.common.custom.CustomViewPager;

public class IntroducePageActivity_ViewBinding implements Unbinder {
  private IntroducePageActivity target;

  @UiThread
  public IntroducePageActivity_ViewBinding(IntroducePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroducePageActivity_ViewBinding(IntroducePageActivity target, View source) {
    this.target = target;

    // Fails with an exception when no view has this id or the view is not a CustomViewPager.
    target.viewpager_introduce_images = Utils.findRequiredViewAsType(source, R.id.viewpager_introduce_images, "field 'viewpager_introduce_images'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroducePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager_introduce_images = null;
  }
}
