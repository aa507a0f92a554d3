/*
 * Connects AppFrontActivity's bound fields to views from the source view and clears them again.
 * The constructor fills tv_tips, txt_welcome_words, enterApp and version, and routes enterApp
 * clicks to onEnterApp. unbind nulls those fields and detaches the listener; a second unbind
 * throws.
 */
package cn.obtelin.login.controller.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class AppFrontActivity_ViewBinding implements Unbinder {
  private AppFrontActivity target;

  private View enterAppView;

  /**
   * Uses the window's decor view as the source, so setContentView must already have run.
   */
  @UiThread
  public AppFrontActivity_ViewBinding(AppFrontActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppFrontActivity_ViewBinding(final AppFrontActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, naming
    // the field in the message.
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.txt_welcome_words = Utils.findRequiredViewAsType(source, R.id.txt_welcome_words, "field 'txt_welcome_words'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_enter_app, "field 'enterApp' and method 'onEnterApp'");
    target.enterApp = view;
    enterAppView = view;
    // The debouncing listener drops rapid repeat taps, so onEnterApp is not triggered twice by one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnterApp();
      }
    });
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppFrontActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tips = null;
    target.txt_welcome_words = null;
    target.enterApp = null;
    target.version = null;

    // Uses the separately kept reference because target.enterApp has already been nulled above.
    enterAppView.setOnClickListener(null);
    enterAppView = null;
  }
}
