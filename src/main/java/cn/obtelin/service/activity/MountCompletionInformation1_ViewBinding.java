/*
 * Connects the information activity's two tip TextViews and its start and back buttons to views in
 * the layout, and detaches them again. The one-argument constructor searches the activity's decor
 * view. The two-argument constructor looks up each required view in the given root and wraps
 * clicktxt_mount_completion_start and goBack in debouncing listeners. unbind nulls the fields and
 * removes both listeners.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MountCompletionInformation1_ViewBinding implements Unbinder {
  private MountCompletionInformation1 target;

  /**
   * Kept only so unbind can remove the start button's listener.
   */
  private View view2131297241;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View view2131296582;

  @UiThread
  public MountCompletionInformation1_ViewBinding(MountCompletionInformation1 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MountCompletionInformation1_ViewBinding(final MountCompletionInformation1 target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not a TextView throws here, before the activity's initViews
    // can use txt_tips.
    target.txt_tips = Utils.findRequiredViewAsType(source, R.id.txt_tips, "field 'txt_tips'", TextView.class);
    target.txt_tips2 = Utils.findRequiredViewAsType(source, R.id.txt_tips2, "field 'txt_tips2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_mount_completion_start, "method 'clicktxt_mount_completion_start'");
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_mount_completion_start();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_img_view, "method 'goBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MountCompletionInformation1 target = this.target;
    // A second unbind call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_tips = null;
    target.txt_tips2 = null;

    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
