/*
 * Connects the views of an identity-card info screen to fields of MineIdentityCardInfoActivity and
 * routes their clicks to its methods, then undoes all of it on unbind. The constructor looks up
 * every view under the given root and fails with the quoted field or method name if one is missing
 * or has the wrong type. It installs debounced click listeners and keeps each clickable view in a
 * field of this binding as well, so unbind can remove the listeners later. unbind may run only
 * once: the first call clears target and a second call throws.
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

public class MineIdentityCardInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private MineIdentityCardInfoActivity target;

  /**
   * Clickable views are held here as well as in the activity, so unbind can detach their listeners
   * without relying on the activity's fields.
   */
  private View view2131296555;

  private View view2131296556;

  private View view2131297250;

  private View view2131297134;

  private View view2131297023;

  /**
   * Back button view; the activity has no field for it, so this is the only reference unbind can
   * use to detach its listener.
   */
  private View view2131296582;

  @UiThread
  public MineIdentityCardInfoActivity_ViewBinding(MineIdentityCardInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineIdentityCardInfoActivity_ViewBinding(final MineIdentityCardInfoActivity target, View source) {
    this.target = target;

    View view;
    target.edit_input_name = Utils.findRequiredViewAsType(source, R.id.edit_input_name, "field 'edit_input_name'", EditText.class);
    target.edit_input_identity = Utils.findRequiredViewAsType(source, R.id.edit_input_identity, "field 'edit_input_identity'", EditText.class);
    // One lookup serves both the field and the click handler, and the description names both so a
    // missing view reports each use.
    view = Utils.findRequiredView(source, R.id.img_attachment1, "field 'img_attachment1' and method 'clickImgAttachment1'");
    target.img_attachment1 = Utils.castView(view, R.id.img_attachment1, "field 'img_attachment1'", ImageView.class);
    view2131296555 = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // re-enable it posts after a click has run, so a fast double tap calls clickImgAttachment1
    // once.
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
    target.txt_progress_total_num = Utils.findRequiredViewAsType(source, R.id.txt_progress_total_num, "field 'txt_progress_total_num'", TextView.class);
    target.txt_progress_numx = Utils.findRequiredViewAsType(source, R.id.txt_progress_numx, "field 'txt_progress_numx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_next_step, "field 'txt_next_step' and method 'clicktxt_next_step'");
    target.txt_next_step = Utils.castView(view, R.id.txt_next_step, "field 'txt_next_step'", TextView.class);
    view2131297250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_next_step();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_message, "field 'txt_change_message' and method 'clicktxt_change_message'");
    target.txt_change_message = Utils.castView(view, R.id.txt_change_message, "field 'txt_change_message'", TextView.class);
    view2131297134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_change_message();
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
    target.tv_identitycard = Utils.findRequiredViewAsType(source, R.id.tv_identitycard, "field 'tv_identitycard'", TextView.class);
    // img_back is bound only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'clickiv_back_page'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickiv_back_page();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineIdentityCardInfoActivity target = this.target;
    // Guards against a second unbind, because every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_input_name = null;
    target.edit_input_identity = null;
    target.img_attachment1 = null;
    target.img_attachment2 = null;
    target.txt_progress_total_num = null;
    target.txt_progress_numx = null;
    target.txt_next_step = null;
    target.txt_change_message = null;
    target.tv_save = null;
    target.tv_identitycard = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // target.
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131297250.setOnClickListener(null);
    view2131297250 = null;
    view2131297134.setOnClickListener(null);
    view2131297134 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
