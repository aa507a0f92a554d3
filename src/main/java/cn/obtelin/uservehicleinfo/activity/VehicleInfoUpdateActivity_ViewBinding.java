/*
 * Looks up the update screen's title, tip, two attachment images, next-step button and back view
 * in a view tree, stores them in the activity's fields, and sends debounced clicks to the
 * activity's handlers. The constructor must run after the activity's layout is in place. unbind
 * clears the fields and listeners, and it works only once.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

/**
 * 更新车辆信息
 */

public class VehicleInfoUpdateActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs; null marks the bindings as cleared.
   */
  private VehicleInfoUpdateActivity target;

  /**
   * Views with listeners are kept here so unbind can detach the listeners from the same instances.
   */
  private View view3;
  private View view4;
  private View view5;

  @UiThread
  public VehicleInfoUpdateActivity_ViewBinding(VehicleInfoUpdateActivity target) {
    // Uses the window's decor view as the search root, so every lookup covers the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleInfoUpdateActivity_ViewBinding(final VehicleInfoUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.tv_all_title = Utils.findRequiredViewAsType(source, R.id.tv_all_title, "field 'tv_all_title'", TextView.class);
    // The description string is only used in the error raised when the id is missing from the
    // tree.
    view = Utils.findRequiredView(source, R.id.img_attachment1, "field 'img_attachment1' and method 'clickImgAttachment1'");
    target.img_attachment1 = Utils.castView(view, R.id.img_attachment1, "field 'img_attachment1'", ImageView.class);
    view3 = view;
    // Each anonymous listener holds the target activity, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImgAttachment1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_attachment2, "field 'img_attachment2' and method 'clickImgAttachment2'");
    target.img_attachment2 = Utils.castView(view, R.id.img_attachment2, "field 'img_attachment2'", ImageView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImgAttachment2();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_next_step, "field 'txt_next_step' and method 'onClickSave'");
    target.txt_next_step = Utils.castView(view, R.id.txt_next_step, "field 'txt_next_step'", TextView.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSave();
      }
    });
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    // The back view gets only a click handler and no field on the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'clicback'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicback();
      }
    });
  }

  private View view2;

  @Override
  @CallSuper
  public void unbind() {
    VehicleInfoUpdateActivity target = this.target;
    // A second unbind call throws here, before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_all_title = null;
    target.img_attachment1 = null;
    target.img_attachment2 = null;
    target.txt_next_step = null;
    target.tv_tip = null;

    // Clearing each listener drops the view's reference to the activity.
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view2.setOnClickListener(null);
    view2 = null;

  }
}
