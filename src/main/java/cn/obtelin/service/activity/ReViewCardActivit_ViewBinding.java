/*
 * Binds ReViewCardActivit's view fields from a root view and wires the upload and back clicks to
 * its methods; unbind undoes this once. Each lookup requires its view, so binding must follow
 * setting the layout, and the two clickable views are kept so unbind can detach their listeners.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ReViewCardActivit_ViewBinding implements Unbinder {
  private ReViewCardActivit target;

  private View view2131297102;

  private View view2131296582;

  @UiThread
  public ReViewCardActivit_ViewBinding(ReViewCardActivit target) {
    // With no root given, lookups search the activity window's decor view, which holds the content
    // set in setLayout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReViewCardActivit_ViewBinding(final ReViewCardActivit target, View source) {
    this.target = target;

    View view;
    target.card_head_layout = Utils.findRequiredViewAsType(source, R.id.card_head_layout, "field 'card_head_layout'", RelativeLayout.class);
    target.txt_card_title = Utils.findRequiredViewAsType(source, R.id.txt_card_title, "field 'txt_card_title'", TextView.class);
    target.txt_card_review = Utils.findRequiredViewAsType(source, R.id.txt_card_review, "field 'txt_card_review'", TextView.class);
    target.txt_apply_car_info = Utils.findRequiredViewAsType(source, R.id.txt_apply_car_info, "field 'txt_apply_car_info'", TextView.class);
    // txt_afresh_upload is both a field and a click target, so it is found once as a plain View,
    // cast for the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.txt_afresh_upload, "field 'txt_afresh_upload' and method 'clickAfreshUpload'");
    target.txt_afresh_upload = Utils.castView(view, R.id.txt_afresh_upload, "field 'txt_afresh_upload'", TextView.class);
    view2131297102 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap opens the update
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAfreshUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'clickiv_back_page'");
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
    ReViewCardActivit target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_head_layout = null;
    target.txt_card_title = null;
    target.txt_card_review = null;
    target.txt_apply_car_info = null;
    target.txt_afresh_upload = null;

    view2131297102.setOnClickListener(null);
    view2131297102 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
