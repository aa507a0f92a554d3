/*
 * Connects CommonWebViewFragment's layout to its fields and click handlers. The constructor looks
 * up each view by id, stores it in the fragment's fields and attaches debounced click listeners
 * that call the fragment's handler methods. unbind reverses this exactly once, clearing the fields
 * and detaching the listeners.
 */
package cn.obtelin.common.webview;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class CommonWebViewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the marker that the bindings were already cleared.
   */
  private CommonWebViewFragment target;

  /**
   * These views are kept only so unbind can remove the click listeners attached here.
   */
  private View ivBack2View;
  private View layoutNetworkErrorView;
  private View imgWebviewEducationView;
  private View viewHalfTranslucentView;
  private View backClickView;

  @UiThread
  public CommonWebViewFragment_ViewBinding(final CommonWebViewFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the inflated layout, so a layout change
    // that drops a view fails here rather than later.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back_2, "field 'iv_back_2' and method 'clickimg_back'");
    target.iv_back_2 = view;
    ivBack2View = view;
    // The debouncing listener drops a click that arrives while a previous one is still pending, so
    // a double tap runs clickimg_back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickimg_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_network_error, "field 'layout_network_error' and method 'onClickNetworkError'");
    target.layout_network_error = view;
    layoutNetworkErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNetworkError();
      }
    });
    target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_webview_education, "field 'img_webview_education' and method 'clickimg_webview_education'");
    // castView checks that the found view is an ImageView before assigning it, and fails with the
    // description string if not.
    target.img_webview_education = Utils.castView(view, R.id.img_webview_education, "field 'img_webview_education'", ImageView.class);
    imgWebviewEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickimg_webview_education();
      }
    });
    // The layout must hold a ZtWebViewEx under this id; any other type fails this cast-checked
    // lookup.
    target.mZtWebView = Utils.findRequiredViewAsType(source, R.id.webview_custom, "field 'mZtWebView'", ZtWebViewEx.class);
    target.layout_reply_commentx = Utils.findRequiredViewAsType(source, R.id.layout_reply_commentx, "field 'layout_reply_commentx'", RelativeLayout.class);
    target.edit_comment_input = Utils.findRequiredViewAsType(source, R.id.edit_comment_input, "field 'edit_comment_input'", EditText.class);
    view = Utils.findRequiredView(source, R.id.view_half_translucent, "field 'view_half_translucent' and method 'clickview_half_translucent'");
    target.view_half_translucent = view;
    viewHalfTranslucentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickview_half_translucent();
      }
    });
    // back_click gets no field; it only shares the clickimg_back handler with iv_back_2, so both
    // views trigger the same handler.
    view = Utils.findRequiredView(source, R.id.back_click, "method 'clickimg_back'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickimg_back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWebViewFragment target = this.target;
    // A second unbind throws instead of running again, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the bound views.
    target.titleBar = null;
    target.tvTitle = null;
    target.iv_back_2 = null;
    target.layout_network_error = null;
    target.progress_bar = null;
    target.img_webview_education = null;
    target.mZtWebView = null;
    target.layout_reply_commentx = null;
    target.edit_comment_input = null;
    target.view_half_translucent = null;

    // Listeners are removed explicitly because the views may outlive this binding and would
    // otherwise still call into the fragment.
    ivBack2View.setOnClickListener(null);
    ivBack2View = null;
    layoutNetworkErrorView.setOnClickListener(null);
    layoutNetworkErrorView = null;
    imgWebviewEducationView.setOnClickListener(null);
    imgWebviewEducationView = null;
    viewHalfTranslucentView.setOnClickListener(null);
    viewHalfTranslucentView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
