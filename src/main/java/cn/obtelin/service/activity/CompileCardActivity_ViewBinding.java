/*
 * Connects CompileCardActivity's annotated view fields and click handlers to views found under a
 * root view, and clears them again in unbind. The one-argument constructor uses the window's decor
 * view as that root. Each lookup throws if the id is missing or the view has the wrong type, so a
 * layout change breaks the screen at creation. The two clickable views are kept in fields so
 * unbind can detach their listeners.
 */
package cn.obtelin.service.activity;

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

public class CompileCardActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. That null is how a second unbind call is detected.
   */
  private CompileCardActivity target;

  /**
   * Back-button view, kept so unbind can remove its listener.
   */
  private View view2131296582;

  /**
   * Confirm-button view, kept for the same reason.
   */
  private View view2131297191;

  @UiThread
  public CompileCardActivity_ViewBinding(CompileCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompileCardActivity_ViewBinding(final CompileCardActivity target, View source) {
    this.target = target;

    View view;
    target.txt_card_title = Utils.findRequiredViewAsType(source, R.id.txt_card_title, "field 'txt_card_title'", TextView.class);
    target.txt_card_tips = Utils.findRequiredViewAsType(source, R.id.txt_card_tips, "field 'txt_card_tips'", TextView.class);
    target.txt_input_card_num = Utils.findRequiredViewAsType(source, R.id.txt_input_card_num, "field 'txt_input_card_num'", TextView.class);
    target.txt_input_card_num2 = Utils.findRequiredViewAsType(source, R.id.txt_input_card_num2, "field 'txt_input_card_num2'", TextView.class);
    target.edit_card_num = Utils.findRequiredViewAsType(source, R.id.edit_card_num, "field 'edit_card_num'", EditText.class);
    target.edit_card_num2 = Utils.findRequiredViewAsType(source, R.id.edit_card_num2, "field 'edit_card_num2'", EditText.class);
    // This view is both a field and a click target. It is looked up once, then cast for the field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.txt_enter_card_num, "field 'txt_enter_card_num' and method 'clickEnterCardNum'");
    target.txt_enter_card_num = Utils.castView(view, R.id.txt_enter_card_num, "field 'txt_enter_card_num'", TextView.class);
    view2131297191 = view;
    // Debounced, so a quick double tap runs clickEnterCardNum once and does not send the bind
    // request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnterCardNum();
      }
    });
    // Stored as a plain View, so no type cast is checked.
    target.layoutService = Utils.findRequiredView(source, R.id.layout_service, "field 'layoutService'");
    target.serviceHead = Utils.findRequiredViewAsType(source, R.id.image_customer_head, "field 'serviceHead'", ImageView.class);
    target.serviceName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'serviceName'", TextView.class);
    target.serviceWechat = Utils.findRequiredViewAsType(source, R.id.txt_wechat, "field 'serviceWechat'", TextView.class);
    target.serviceCopy = Utils.findRequiredViewAsType(source, R.id.txt_copy_wechat, "field 'serviceCopy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_back, "method 'onClickBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompileCardActivity target = this.target;
    // unbind works only once. A second call throws instead of clearing fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_card_title = null;
    target.txt_card_tips = null;
    target.txt_input_card_num = null;
    target.txt_input_card_num2 = null;
    target.edit_card_num = null;
    target.edit_card_num2 = null;
    target.txt_enter_card_num = null;
    target.layoutService = null;
    target.serviceHead = null;
    target.serviceName = null;
    target.serviceWechat = null;
    target.serviceCopy = null;

    // Removing the listeners drops the anonymous classes that hold the activity, after which the
    // views no longer reference it.
    view2131297191.setOnClickListener(null);
    view2131297191 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
