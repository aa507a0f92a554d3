/*
 * Looks up the views of ZtWebViewActivity's layout by resource id, assigns them to the activity's
 * fields and attaches click handlers; unbind reverses all of it. The four clickable views are also
 * kept in private fields, so unbind can detach their listeners after the activity's fields are
 * cleared. Both iv_back_2 and img_back route to clickimg_back.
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

public class ZtWebViewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind clears it, which is how a second unbind is detected.
     */
    private ZtWebViewActivity target;

    private View viewIvBack2;
    private View viewImgWebviewEducation;
    private View viewHalfTranslucent;
    private View viewBack;

    @UiThread
    public ZtWebViewActivity_ViewBinding(ZtWebViewActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ZtWebViewActivity_ViewBinding(final ZtWebViewActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an error naming the quoted field when the id is
        // missing or the view is of another type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
        target.layout_network_error = Utils.findRequiredView(source, R.id.layout_network_error, "field 'layout_network_error'");
        // The single local view variable is reused for each view that gets a click listener.
        view = Utils.findRequiredView(source, R.id.iv_back_2, "field 'iv_back_2' and method 'clickimg_back'");
        target.iv_back_2 = view;
        viewIvBack2 = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession, so a
        // double tap runs clickimg_back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickimg_back();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.progress_bar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progress_bar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.img_webview_education, "field 'img_webview_education' and method 'clickimg_webview_education'");
        // castView checks that the view found for the click listener is an ImageView before it is
        // stored.
        target.img_webview_education = Utils.castView(view, R.id.img_webview_education, "field 'img_webview_education'", ImageView.class);
        viewImgWebviewEducation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickimg_webview_education();
            }
        });
        target.mZtWebView = Utils.findRequiredViewAsType(source, R.id.webview_custom, "field 'mZtWebView'", ZtWebViewEx.class);
        target.layout_reply_commentx = Utils.findRequiredViewAsType(source, R.id.layout_reply_commentx, "field 'layout_reply_commentx'", RelativeLayout.class);
        target.edit_comment_input = Utils.findRequiredViewAsType(source, R.id.edit_comment_input, "field 'edit_comment_input'", EditText.class);
        view = Utils.findRequiredView(source, R.id.view_half_translucent, "field 'view_half_translucent' and method 'clickview_half_translucent'");
        target.view_half_translucent = view;
        viewHalfTranslucent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickview_half_translucent();
            }
        });
        // img_back is bound only for its click handler and has no field on the activity.
        view = Utils.findRequiredView(source, R.id.img_back, "method 'clickimg_back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickimg_back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ZtWebViewActivity target = this.target;
        // Guards against a second unbind, since the fields and listeners have already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.layout_network_error = null;
        target.iv_back_2 = null;
        target.tvTitle = null;
        target.progress_bar = null;
        target.img_webview_education = null;
        target.mZtWebView = null;
        target.layout_reply_commentx = null;
        target.edit_comment_input = null;
        target.view_half_translucent = null;

        // The anonymous listeners capture target, so detaching them also drops their references to
        // the activity.
        viewIvBack2.setOnClickListener(null);
        viewIvBack2 = null;
        viewImgWebviewEducation.setOnClickListener(null);
        viewImgWebviewEducation = null;
        viewHalfTranslucent.setOnClickListener(null);
        viewHalfTranslucent = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
