/*
 * Connects MineVehicleLicenseInfoActivity to its layout through ButterKnife. The constructor finds
 * each required view under the source root, casts it and writes it into the matching activity
 * field. Five views get debounced click listeners: the two attachment images, the plate prefix
 * text, the back icon and the save text. These listeners forward to the activity's click methods,
 * and the five views are also kept in private fields so that unbind can detach the listeners.
 * unbind nulls all thirteen activity fields and the five listeners, and it throws if it is called
 * twice.
 */
package cn.obtelin.mine.controller.activity;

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

public class MineVehicleLicenseInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind reads it to tell a live
   * binding from a cleared one.
   */
  private MineVehicleLicenseInfoActivity target;

  private View view2131296555;

  private View view2131296556;

  private View view2131296445;

  private View view2131296582;

  private View view2131297023;

  @UiThread
  public MineVehicleLicenseInfoActivity_ViewBinding(MineVehicleLicenseInfoActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run first or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineVehicleLicenseInfoActivity_ViewBinding(final MineVehicleLicenseInfoActivity target,
      View source) {
    this.target = target;

    // Scratch variable reused for each clickable view; each view is copied into its own field
    // before the variable is overwritten.
    View view;
    target.edit_input_chepaihao = Utils.findRequiredViewAsType(source, R.id.edit_input_chepaihao, "field 'edit_input_chepaihao'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_attachment1, "field 'img_attachment1' and method 'clickImgAttachment1'");
    // The same view object becomes the activity field and the click source; castView throws if the
    // view is not an ImageView.
    target.img_attachment1 = Utils.castView(view, R.id.img_attachment1, "field 'img_attachment1'", ImageView.class);
    view2131296555 = view;
    // The debouncing listener ignores taps that come too soon after an accepted one, so a fast
    // double tap calls clickImgAttachment1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAttachment1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_attachment2, "field 'img_attachment2' and method 'clickImgAttachment2'");
    target.img_attachment2 = Utils.castView(view, R.id.img_attachment2, "field 'img_attachment2'", ImageView.class);
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAttachment2();
      }
    });
    // Views with no click handler are found and cast in one step by findRequiredViewAsType.
    target.txt_progress_total_num = Utils.findRequiredViewAsType(source, R.id.txt_progress_total_num, "field 'txt_progress_total_num'", TextView.class);
    target.txt_progress_numx = Utils.findRequiredViewAsType(source, R.id.txt_progress_numx, "field 'txt_progress_numx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_input_chepaihao_pre, "field 'edit_input_chepaihao_pre' and method 'clickedit_input_chepaihao_pre'");
    // Bound as a TextView, not an EditText, and made clickable through
    // clickedit_input_chepaihao_pre.
    target.edit_input_chepaihao_pre = Utils.castView(view, R.id.edit_input_chepaihao_pre, "field 'edit_input_chepaihao_pre'", TextView.class);
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedit_input_chepaihao_pre();
      }
    });
    target.txt_change_message = Utils.findRequiredViewAsType(source, R.id.txt_change_message, "field 'txt_change_message'", TextView.class);
    target.tv_all_title = Utils.findRequiredViewAsType(source, R.id.tv_all_title, "field 'tv_all_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_page, "field 'iv_back_page' and method 'clickiv_back_page'");
    target.iv_back_page = Utils.castView(view, R.id.iv_back_page, "field 'iv_back_page'", ImageView.class);
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickiv_back_page();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'clicktv_save'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktv_save();
      }
    });
    // The final three views are display-only; the activity fills or toggles them itself.
    target.examination_style = Utils.findRequiredViewAsType(source, R.id.examination_style, "field 'examination_style'", ImageView.class);
    target.txt_rewrite_info = Utils.findRequiredViewAsType(source, R.id.txt_rewrite_info, "field 'txt_rewrite_info'", TextView.class);
    target.txt_next_step = Utils.findRequiredViewAsType(source, R.id.txt_next_step, "field 'txt_next_step'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineVehicleLicenseInfoActivity target = this.target;
    // Guards against a double unbind, since the view fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the activity drop its view references once the binding is
    // released.
    target.edit_input_chepaihao = null;
    target.img_attachment1 = null;
    target.img_attachment2 = null;
    target.txt_progress_total_num = null;
    target.txt_progress_numx = null;
    target.edit_input_chepaihao_pre = null;
    target.txt_change_message = null;
    target.tv_all_title = null;
    target.iv_back_page = null;
    target.tv_save = null;
    target.examination_style = null;
    target.txt_rewrite_info = null;
    target.txt_next_step = null;

    // Each listener is removed before its field is nulled, so the views no longer hold the
    // listener, which captures the activity.
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
  }
}
