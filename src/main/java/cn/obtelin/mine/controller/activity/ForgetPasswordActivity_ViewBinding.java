/*
 * Connects ForgetPasswordActivity to its layout. The name and ID inputs are looked up as
 * TextViews, the next-step button calls clicktxt_next_step and the back icon calls clickback, each
 * through a debouncing listener. Both button views are kept in fields so that unbind can remove
 * their listeners, and unbind also nulls the activity's two input fields.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View view2131296582;

  private View view2131297023;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView, so a layout mismatch fails at bind time.
    target.edit_input_name = Utils.findRequiredViewAsType(source, R.id.edit_input_name, "field 'edit_input_name'", TextView.class);
    target.edit_input_identity = Utils.findRequiredViewAsType(source, R.id.edit_input_identity, "field 'edit_input_identity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_next_step, "method 'clicktxt_next_step'");
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_next_step();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'clickback'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_input_name = null;
    target.edit_input_identity = null;

    view2131297023.setOnClickListener(null);
    view2131297023 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
