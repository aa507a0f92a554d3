/*
 * Connects a VehicleLicenseInfoActivity to its layout. The constructor looks up each view by
 * resource ID and stores it in the activity's matching field. It also attaches click listeners
 * that call the activity's handler methods. The views that carry listeners are also kept here, so
 * that unbind can later detach those listeners and clear every field. The constructor must run
 * after the activity's content view is set, and unbind may run only once per binding.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class VehicleLicenseInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private VehicleLicenseInfoActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners. btn_back has no field on
   * the activity, so backView is its only reference here.
   */
  private View imgAttachment1View;
  private View imgAttachment2View;
  private View chepaihaoPreView;
  private View nextStepView;
  private View backView;

  @UiThread
  public VehicleLicenseInfoActivity_ViewBinding(VehicleLicenseInfoActivity target) {
    // Without an explicit root, the window's whole decor view is searched, so the layout must
    // already be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleLicenseInfoActivity_ViewBinding(final VehicleLicenseInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws at once if the ID is missing or the view is not an EditText; the quoted text names
    // the field in that error.
    target.edit_input_chepaihao = Utils.findRequiredViewAsType(source, R.id.edit_input_chepaihao, "field 'edit_input_chepaihao'", EditText.class);
    target.edit_input_chejiahao = Utils.findRequiredViewAsType(source, R.id.edit_input_chejiahao, "field 'edit_input_chejiahao'", EditText.class);
    target.edit_input_fadongjihao = Utils.findRequiredViewAsType(source, R.id.edit_input_fadongjihao, "field 'edit_input_fadongjihao'", EditText.class);
    // A view that has both a field and a handler is found once and then cast, so the same instance
    // gets the field and the listener.
    view = Utils.findRequiredView(source, R.id.img_attachment1, "field 'img_attachment1' and method 'clickImgAttachment1'");
    target.img_attachment1 = Utils.castView(view, R.id.img_attachment1, "field 'img_attachment1'", ImageView.class);
    imgAttachment1View = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap reaches
    // clickImgAttachment1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAttachment1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_attachment2, "field 'img_attachment2' and method 'clickImgAttachment2'");
    target.img_attachment2 = Utils.castView(view, R.id.img_attachment2, "field 'img_attachment2'", ImageView.class);
    imgAttachment2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAttachment2();
      }
    });
    target.txt_progress_total_num = Utils.findRequiredViewAsType(source, R.id.txt_progress_total_num, "field 'txt_progress_total_num'", TextView.class);
    target.txt_progress_numx = Utils.findRequiredViewAsType(source, R.id.txt_progress_numx, "field 'txt_progress_numx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_input_chepaihao_pre, "field 'edit_input_chepaihao_pre' and method 'clickedit_input_chepaihao_pre'");
    target.edit_input_chepaihao_pre = Utils.castView(view, R.id.edit_input_chepaihao_pre, "field 'edit_input_chepaihao_pre'", TextView.class);
    chepaihaoPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedit_input_chepaihao_pre();
      }
    });
    target.txt_change_message = Utils.findRequiredViewAsType(source, R.id.txt_change_message, "field 'txt_change_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_next_step, "field 'txt_next_step' and method 'clicktxt_next_step'");
    target.txt_next_step = Utils.castView(view, R.id.txt_next_step, "field 'txt_next_step'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_next_step();
      }
    });
    // btn_back is bound for its click only; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickbtn_back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn_back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleLicenseInfoActivity target = this.target;
    // A second unbind throws instead of clearing fields of an activity that may have been bound
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references into the view tree after unbind.
    target.edit_input_chepaihao = null;
    target.edit_input_chejiahao = null;
    target.edit_input_fadongjihao = null;
    target.img_attachment1 = null;
    target.img_attachment2 = null;
    target.txt_progress_total_num = null;
    target.txt_progress_numx = null;
    target.edit_input_chepaihao_pre = null;
    target.txt_change_message = null;
    target.txt_next_step = null;

    // Removing the listeners breaks the link from each view back to the target activity, whose
    // reference the anonymous listeners hold.
    imgAttachment1View.setOnClickListener(null);
    imgAttachment1View = null;
    imgAttachment2View.setOnClickListener(null);
    imgAttachment2View = null;
    chepaihaoPreView.setOnClickListener(null);
    chepaihaoPreView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
