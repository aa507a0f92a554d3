/*
 * Connects the welcome page's start and back buttons to clickstart_apply and clickBack, and sets
 * no view fields on the activity. Both clicks go through DebouncingOnClickListener, and each view
 * is kept so unbind can remove its listener.
 */
package cn.obtelin.service.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class PartnerApplyWelcomActivity_ViewBinding implements Unbinder {
  private PartnerApplyWelcomActivity target;

  private View view2131297311;

  private View view2131296582;

  @UiThread
  public PartnerApplyWelcomActivity_ViewBinding(PartnerApplyWelcomActivity target) {
    // The window's decor view is the root searched for both ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerApplyWelcomActivity_ViewBinding(final PartnerApplyWelcomActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so the layout must contain both
    // txt_start_apply and img_back.
    view = Utils.findRequiredView(source, R.id.txt_start_apply, "method 'clickstart_apply'");
    view2131297311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickstart_apply();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "method 'clickBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerApplyWelcomActivity target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131297311.setOnClickListener(null);
    view2131297311 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
