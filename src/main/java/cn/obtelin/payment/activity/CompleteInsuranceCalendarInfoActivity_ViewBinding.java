/*
 * Wires CompleteInsuranceCalendarInfoActivity to its layout. It fills the pager, the four year
 * tabs and the month bar fields, and routes clicks on the year tabs, the back view and the next
 * button to the activity's handlers. Every lookup is required, so a layout missing any of these
 * views fails when the binding is built. unbind clears the activity's fields and detaches each
 * listener once. A second unbind call throws.
 */
package cn.obtelin.payment.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class CompleteInsuranceCalendarInfoActivity_ViewBinding implements Unbinder {
  private CompleteInsuranceCalendarInfoActivity target;

  private View view2131297316;

  private View view2131297297;

  private View view2131297315;

  private View view2131297204;

  private View view2131296582;

  private View view2131297226;

  @UiThread
  public CompleteInsuranceCalendarInfoActivity_ViewBinding(
      CompleteInsuranceCalendarInfoActivity target) {
    // Binds against the window's decor view, so views are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteInsuranceCalendarInfoActivity_ViewBinding(
      final CompleteInsuranceCalendarInfoActivity target, View source) {
    // target is stored first so unbind can detect that it has already run. The anonymous listeners
    // capture the final parameter, not this field.
    this.target = target;

    View view;
    // The pager is only assigned, with no listener. The activity adds its own page-change listener
    // in initViews.
    target.viewpager_workdaily_list = Utils.findRequiredViewAsType(source, R.id.viewpager_workdaily_list, "field 'viewpager_workdaily_list'", ViewPager.class);
    // Each year tab is both a field and a click target. One lookup serves both: it is cast for the
    // field and kept in its view field so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.txt_this_year, "field 'txt_this_year' and method 'clicktxt_this_year'");
    target.txt_this_year = Utils.castView(view, R.id.txt_this_year, "field 'txt_this_year'", TextView.class);
    view2131297316 = view;
    // Debouncing drops a fast second tap, so one tap runs selectTargetYear once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_this_year();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_second_year, "field 'txt_second_year' and method 'clicktxt_second_year'");
    target.txt_second_year = Utils.castView(view, R.id.txt_second_year, "field 'txt_second_year'", TextView.class);
    view2131297297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_second_year();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_third_year, "field 'txt_third_year' and method 'clicktxt_third_year'");
    target.txt_third_year = Utils.castView(view, R.id.txt_third_year, "field 'txt_third_year'", TextView.class);
    view2131297315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_third_year();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_fourth_year, "field 'txt_fourth_year' and method 'clicktxt_fourth_year'");
    target.txt_fourth_year = Utils.castView(view, R.id.txt_fourth_year, "field 'txt_fourth_year'", TextView.class);
    view2131297204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_fourth_year();
      }
    });
    // The month bar only gets a field. Its item clicks go through MonthSelectRecyclerAdapter's
    // listener, which the activity sets.
    target.recycler_month_list = Utils.findRequiredViewAsType(source, R.id.recycler_month_list, "field 'recycler_month_list'", RecyclerView.class);
    // The id is the one in the activity's @OnClick for clickImgBack. The error message names the
    // method.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'clickImgBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgBack();
      }
    });
    // The next button only has a handler and no field. Its click runs the date check and the
    // submit.
    view = Utils.findRequiredView(source, R.id.txt_jumpto_next, "method 'clicktxt_jumpto_next'");
    view2131297226 = view;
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
    // The field is copied to a local and cleared first, so a repeated call throws before touching
    // any view.
    CompleteInsuranceCalendarInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets those views be collected even if the activity object is
    // still referenced.
    target.viewpager_workdaily_list = null;
    target.txt_this_year = null;
    target.txt_second_year = null;
    target.txt_third_year = null;
    target.txt_fourth_year = null;
    target.recycler_month_list = null;

    // Each listener holds the activity through its captured target. Removing it and dropping the
    // view reference ends that link.
    view2131297316.setOnClickListener(null);
    view2131297316 = null;
    view2131297297.setOnClickListener(null);
    view2131297297 = null;
    view2131297315.setOnClickListener(null);
    view2131297315 = null;
    view2131297204.setOnClickListener(null);
    view2131297204 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131297226.setOnClickListener(null);
    view2131297226 = null;
  }
}
