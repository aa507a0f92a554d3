/*
 * Links ChooseOliCompanyActivity's two company labels and its next and back controls to views in
 * its layout, and undoes that link in unbind. Each company label is both stored in a field and
 * given a click listener. It is therefore looked up with findRequiredView and then cast with
 * castView, while next_step and back get listeners only. All four clickable views are kept in
 * fields so unbind can detach their listeners.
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

public class ChooseOliCompanyActivity_ViewBinding implements Unbinder {
  private ChooseOliCompanyActivity target;

  private View view2131297309;

  private View view2131297268;

  private View view2131297023;

  private View view2131296582;

  @UiThread
  public ChooseOliCompanyActivity_ViewBinding(ChooseOliCompanyActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseOliCompanyActivity_ViewBinding(final ChooseOliCompanyActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so an error for a missing view says
    // which binding failed; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.txt_sinopechina, "field 'txt_sinopechina' and method 'clicktxt_sinopechina'");
    target.txt_sinopechina = Utils.castView(view, R.id.txt_sinopechina, "field 'txt_sinopechina'", TextView.class);
    view2131297309 = view;
    // DebouncingOnClickListener ignores repeated taps in quick succession on each of these views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_sinopechina();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_petrochina, "field 'txt_petrochina' and method 'clicktxt_petrochina'");
    target.txt_petrochina = Utils.castView(view, R.id.txt_petrochina, "field 'txt_petrochina'", TextView.class);
    view2131297268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_petrochina();
      }
    });
    // next_step and back have no matching fields, so only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.next_step, "method 'clicknext_step'");
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicknext_step();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'clickback'");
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
    ChooseOliCompanyActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and the listeners removes the references in both directions: from the
    // activity to these views, and from the views back to the activity through the captured
    // target.
    target.txt_sinopechina = null;
    target.txt_petrochina = null;

    view2131297309.setOnClickListener(null);
    view2131297309 = null;
    view2131297268.setOnClickListener(null);
    view2131297268 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
