/*
 * Connects InfoFrontActivity to its layout. The constructor looks up the title and tips text views
 * by id, stores them into the activity's fields, and wires three click targets to the activity's
 * handler methods through debouncing listeners. unbind reverses this by clearing the fields and
 * detaching the listeners, and it can run only once.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class InfoFrontActivity_ViewBinding implements Unbinder {
  private InfoFrontActivity target;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View viewStartCompleteInfo;

  private View viewBack;

  private View viewJumpToPay;

  @UiThread
  public InfoFrontActivity_ViewBinding(InfoFrontActivity target) {
    // With no explicit root, views are searched from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoFrontActivity_ViewBinding(final InfoFrontActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.txt_etc_tips = Utils.findRequiredViewAsType(source, R.id.txt_etc_tips, "field 'txt_etc_tips'", TextView.class);
    View view;
    // findRequiredView throws an exception naming the described member if the id is missing,
    // rather than returning null.
    view = Utils.findRequiredView(source, R.id.txt_start_complete_info, "method 'clicktxt_start_complete_info'");
    viewStartCompleteInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_start_complete_info();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickbtn_back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_jump_to_pay, "method 'clicktxt_jump_to_pay'");
    viewJumpToPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_jump_to_pay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFrontActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching the already-nulled
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.txt_etc_tips = null;

    viewStartCompleteInfo.setOnClickListener(null);
    viewStartCompleteInfo = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewJumpToPay.setOnClickListener(null);
    viewJumpToPay = null;
  }
}
