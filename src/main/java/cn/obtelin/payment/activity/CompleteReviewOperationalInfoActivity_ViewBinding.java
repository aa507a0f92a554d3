/*
 * Binds CompleteReviewOperationalInfoActivity's ViewPager, RecyclerView and four year tabs into
 * its fields, and routes clicks on the year tabs, the back image and the finish button to the
 * matching activity methods. Each clickable view is also kept in a private field so unbind can
 * detach its listener. unbind nulls the activity fields and may run only once.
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

public class CompleteReviewOperationalInfoActivity_ViewBinding implements Unbinder {
  private CompleteReviewOperationalInfoActivity target;

  /**
   * Views that received a click listener; they are held only so unbind can clear them.
   */
  private View view7f090424;

  private View view7f090146;

  private View view7f090411;

  private View view7f090423;

  private View view7f0903b4;

  private View view7f0903b1;

  @UiThread
  public CompleteReviewOperationalInfoActivity_ViewBinding(
      CompleteReviewOperationalInfoActivity target) {
    // Binds against the activity window's decor view, so it must run after the layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteReviewOperationalInfoActivity_ViewBinding(
      final CompleteReviewOperationalInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a ViewPager; the quoted text names the field
    // in that error.
    target.viewpager_workdaily_list = Utils.findRequiredViewAsType(source, R.id.viewpager_workdaily_list, "field 'viewpager_workdaily_list'", ViewPager.class);
    // A year tab is both a field and a click target, so it is found once and then cast into the
    // field with castView.
    view = Utils.findRequiredView(source, R.id.txt_this_year, "field 'txt_this_year' and method 'clicktxt_this_year'");
    target.txt_this_year = Utils.castView(view, R.id.txt_this_year, "field 'txt_this_year'", TextView.class);
    view7f090424 = view;
    // Debouncing drops taps that come before the previous tap has been handled, so a fast double
    // tap triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_this_year();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_second_year, "field 'txt_second_year' and method 'clicktxt_second_year'");
    target.txt_second_year = Utils.castView(view, R.id.txt_second_year, "field 'txt_second_year'", TextView.class);
    view7f090411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_second_year();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_third_year, "field 'txt_third_year' and method 'clicktxt_third_year'");
    target.txt_third_year = Utils.castView(view, R.id.txt_third_year, "field 'txt_third_year'", TextView.class);
    view7f090423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_third_year();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_fourth_year, "field 'txt_fourth_year' and method 'clicktxt_fourth_year'");
    target.txt_fourth_year = Utils.castView(view, R.id.txt_fourth_year, "field 'txt_fourth_year'", TextView.class);
    view7f0903b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_fourth_year();
      }
    });
    // The month bar is only a field and gets no listener.
    target.recycler_month_list = Utils.findRequiredViewAsType(source, R.id.recycler_month_list, "field 'recycler_month_list'", RecyclerView.class);
    // img_back and txt_finish_complete get click listeners but no field in the activity.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'clickImgBack'");
    view7f090146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_finish_complete, "method 'clicktxt_finish_complete'");
    view7f0903b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_finish_complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the activity's fields can still be nulled after this.target is cleared;
    // a second unbind throws.
    CompleteReviewOperationalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so they no longer point at views after unbinding.
    target.viewpager_workdaily_list = null;
    target.txt_this_year = null;
    target.txt_second_year = null;
    target.txt_third_year = null;
    target.txt_fourth_year = null;
    target.recycler_month_list = null;

    // Removing each listener drops the anonymous class's reference to the activity.
    view7f090424.setOnClickListener(null);
    view7f090424 = null;
    view7f090411.setOnClickListener(null);
    view7f090411 = null;
    view7f090423.setOnClickListener(null);
    view7f090423 = null;
    view7f0903b4.setOnClickListener(null);
    view7f0903b4 = null;
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
    view7f0903b1.setOnClickListener(null);
    view7f0903b1 = null;
  }
}
