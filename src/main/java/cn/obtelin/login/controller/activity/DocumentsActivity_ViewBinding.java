/*
 * Binds DocumentsActivity's title and document text views and wires the back icon to onBackPage
 * through a debouncing listener. unbind clears those fields and removes the listener, and throws
 * if called a second time.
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

public class DocumentsActivity_ViewBinding implements Unbinder {
  private DocumentsActivity target;

  private View backPageView;

  @UiThread
  public DocumentsActivity_ViewBinding(DocumentsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocumentsActivity_ViewBinding(final DocumentsActivity target, View source) {
    this.target = target;

    View view;
    // Looked up by a literal numeric id, so the layout must hold a TextView with exactly that id.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.txt_document_content = Utils.findRequiredViewAsType(source, R.id.txt_document_content, "field 'txt_document_content'", TextView.class);
    // The back icon is kept only in backPageView; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onBackPage'");
    backPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DocumentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.txt_document_content = null;

    // Removed through the stored reference, since the activity has no field for this view.
    backPageView.setOnClickListener(null);
    backPageView = null;
  }
}
