/*
 * Connects ApplyCardActivity's annotated fields and click methods to views found under a root
 * view, and undoes that in unbind. The one-argument constructor uses the window's decor view as
 * that root. Each lookup fails at bind time if the id is absent or the view has the wrong type.
 * Clicks go through debouncing listeners that call the activity's handlers. unbind can run only
 * once; a second call throws.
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

public class ApplyCardActivity_ViewBinding implements Unbinder {
  private ApplyCardActivity target;

  /**
   * Views that received listeners are kept so unbind can detach those listeners.
   */
  private View clickApplyCardView;

  private View backPageView;

  private View backPage2View;

  @UiThread
  public ApplyCardActivity_ViewBinding(ApplyCardActivity target) {
    // Binding against the decor view covers every view in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyCardActivity_ViewBinding(final ApplyCardActivity target, View source) {
    this.target = target;

    View view;
    target.etc_head_layout = Utils.findRequiredViewAsType(source, R.id.etc_head_layout, "field 'etc_head_layout'", RelativeLayout.class);
    target.oli_head_layout = Utils.findRequiredViewAsType(source, R.id.oli_head_layout, "field 'oli_head_layout'", RelativeLayout.class);
    target.txt_card_title = Utils.findRequiredViewAsType(source, R.id.txt_card_title, "field 'txt_card_title'", TextView.class);
    target.txt_card_tips = Utils.findRequiredViewAsType(source, R.id.txt_card_tips, "field 'txt_card_tips'", TextView.class);
    target.txt_oli_tips = Utils.findRequiredViewAsType(source, R.id.txt_oli_tips, "field 'txt_oli_tips'", TextView.class);
    target.txt_card_transact_fun_info = Utils.findRequiredViewAsType(source, R.id.txt_card_transact_fun_info, "field 'txt_card_transact_fun_info'", TextView.class);
    // Looked up as a plain View first because it serves both as a field and as a click target;
    // castView then checks its type.
    view = Utils.findRequiredView(source, R.id.txt_apply_card_content, "field 'txt_apply_card_content' and method 'clickApplyCard'");
    target.txt_apply_card_content = Utils.castView(view, R.id.txt_apply_card_content, "field 'txt_apply_card_content'", TextView.class);
    clickApplyCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickApplyCard();
      }
    });
    // Both back ids route to the same onClickBackPage handler.
    view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'onClickBackPage'");
    backPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_page2, "method 'onClickBackPage'");
    backPage2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBackPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyCardActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call reaches the throw above.
    this.target = null;

    target.etc_head_layout = null;
    target.oli_head_layout = null;
    target.txt_card_title = null;
    target.txt_card_tips = null;
    target.txt_oli_tips = null;
    target.txt_card_transact_fun_info = null;
    target.txt_apply_card_content = null;

    // The listeners capture the activity, so detaching them stops the views from keeping it
    // reachable.
    clickApplyCardView.setOnClickListener(null);
    clickApplyCardView = null;

    backPageView.setOnClickListener(null);
    backPageView = null;
    backPage2View.setOnClickListener(null);
    backPage2View = null;
  }
}
