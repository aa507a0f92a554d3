/*
 * Binds SharePanelDialog's buttons. The first button is stored in the dialog's img_weixin field,
 * and all three get debounced click listeners that call the dialog's weixin, moments and cancel
 * handlers. unbind clears the field and the listeners once.
 */
package cn.obtelin.common.webview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class SharePanelDialog_ViewBinding implements Unbinder {
  private SharePanelDialog target;

  private View imgWeixinView;
  private View imgWeixinQuanView;
  private View txtCancleView;

  @UiThread
  public SharePanelDialog_ViewBinding(SharePanelDialog target) {
    // Uses the dialog window's decor view as the root, so it only works once the dialog's content
    // view has been set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePanelDialog_ViewBinding(final SharePanelDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_weixin, "field 'img_weixin' and method 'clickimg_weixin'");
    target.img_weixin = Utils.castView(view, R.id.img_weixin, "field 'img_weixin'", TextView.class);
    imgWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickimg_weixin();
      }
    });
    // No field is stored for this view or for txt_cancle; they are looked up only to attach click
    // handlers.
    view = Utils.findRequiredView(source, R.id.img_weixin_quan, "method 'clickimg_weixin_quan'");
    imgWeixinQuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickimg_weixin_quan();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancle, "method 'clicktxt_cancle'");
    txtCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicktxt_cancle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePanelDialog target = this.target;
    // A second unbind throws, since target is set to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_weixin = null;

    // Detaching the listeners stops clicks from reaching the dialog after unbinding.
    imgWeixinView.setOnClickListener(null);
    imgWeixinView = null;
    imgWeixinQuanView.setOnClickListener(null);
    imgWeixinQuanView = null;
    txtCancleView.setOnClickListener(null);
    txtCancleView = null;
  }
}
