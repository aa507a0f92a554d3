/*
 * Connects the motorcade activity's list field and its two click handlers to views in the layout,
 * and detaches them again. The one-argument constructor searches the activity's decor view. The
 * two-argument constructor looks up the RecyclerView and both buttons in the given root and wraps
 * goBack and click_next_step in debouncing listeners. unbind clears the field, removes both
 * listeners and drops its view references.
 */
package cn.obtelin.service.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MountCompletionChooseMotorcade_ViewBinding implements Unbinder {
  private MountCompletionChooseMotorcade target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View view2131296582;

  /**
   * Kept only so unbind can remove the next-step button's listener.
   */
  private View view2131297250;

  @UiThread
  public MountCompletionChooseMotorcade_ViewBinding(MountCompletionChooseMotorcade target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MountCompletionChooseMotorcade_ViewBinding(final MountCompletionChooseMotorcade target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has the wrong
    // type, so a layout change fails at bind time.
    target.recycler_choose_motorcade_list = Utils.findRequiredViewAsType(source, R.id.recycler_choose_motorcade_list, "field 'recycler_choose_motorcade_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_img_view, "method 'goBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_next_step, "method 'click_next_step'");
    view2131297250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_next_step();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MountCompletionChooseMotorcade target = this.target;
    // unbind works only once; a second call finds target cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_choose_motorcade_list = null;

    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131297250.setOnClickListener(null);
    view2131297250 = null;
  }
}
