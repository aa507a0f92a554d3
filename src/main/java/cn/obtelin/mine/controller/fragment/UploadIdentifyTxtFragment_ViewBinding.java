/*
 * Wires UploadIdentifyTxtFragment to its layout. The constructor finds the two inputs and the tip
 * text by ID and attaches click listeners that forward to onUploadPhoto, onBack and onNext, and
 * unbind reverses all of it. The clicked views are kept in fields so that unbind can remove their
 * listeners.
 */
package cn.obtelin.mine.controller.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class UploadIdentifyTxtFragment_ViewBinding implements Unbinder {
  private UploadIdentifyTxtFragment target;

  private View view2131296601;

  private View view2131296582;

  private View view2131297023;

  @UiThread
  public UploadIdentifyTxtFragment_ViewBinding(final UploadIdentifyTxtFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the ID is missing from the layout or the view has
    // another type. Assigning the fragment's fields directly requires them to be non-private.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.edit_input_name, "field 'inputName'", EditText.class);
    target.inputIdentity = Utils.findRequiredViewAsType(source, R.id.edit_input_identity, "field 'inputIdentity'", EditText.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_photo, "method 'onUploadPhoto'");
    view2131296601 = view;
    // DebouncingOnClickListener ignores quick repeat taps instead of forwarding each one, so a
    // double tap does not run the handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_back, "method 'onBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_submit, "method 'onNext'");
    view2131297023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadIdentifyTxtFragment target = this.target;
    // A second call to unbind throws. After the first call the fragment's view fields are null and
    // must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputName = null;
    target.inputIdentity = null;
    target.tip = null;

    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
  }
}
