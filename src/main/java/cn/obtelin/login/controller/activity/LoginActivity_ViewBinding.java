/*
 * Wires LoginActivity to its layout. The constructor looks up each required view by id, casts it
 * into the activity's fields, and attaches debounced click listeners that call
 * clickimg_send_phone_sms and clickLogin. unbind reverses this by nulling the fields and detaching
 * both listeners, and it may run only once.
 */
package cn.obtelin.login.controller.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296567;

  private View view2131296366;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With no view given, lookups search the window's decor view, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'mEditPassword'", EditText.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mEditName'", EditText.class);
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.edit_invite_code, "field 'inviteCode'", EditText.class);
    // This view is both a field and a click target, so it is found once, then cast, and kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.img_send_phone_sms, "field 'img_send_phone_sms' and method 'clickimg_send_phone_sms'");
    target.img_send_phone_sms = Utils.castView(view, R.id.img_send_phone_sms, "field 'img_send_phone_sms'", TextView.class);
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickimg_send_phone_sms();
      }
    });
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.cbArticlePolicy = Utils.findRequiredViewAsType(source, R.id.cb_article_policy, "field 'cbArticlePolicy'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'clickLogin'");
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditPassword = null;
    target.mEditName = null;
    target.inviteCode = null;
    target.img_send_phone_sms = null;
    target.tv_tips = null;
    target.cbArticlePolicy = null;

    // Removing the listeners stops the views from holding the activity through them.
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
  }
}
