/*
 * Connects SignatureInfoActivity to its layout. It looks up the signature image, agreement text
 * and action button by id, stores them into the activity's fields, and attaches debouncing click
 * listeners that call the activity's handlers. unbind clears the fields, detaches the listeners
 * and may run only once.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class SignatureInfoActivity_ViewBinding implements Unbinder {
  private SignatureInfoActivity target;

  private View viewPersonSignature;

  private View viewJumpToPay;

  private View viewBack;

  @UiThread
  public SignatureInfoActivity_ViewBinding(SignatureInfoActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignatureInfoActivity_ViewBinding(final SignatureInfoActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so it is found once, then cast for the field
    // and given the listener. The description names both so a missing-view error points at each.
    view = Utils.findRequiredView(source, R.id.img_person_signature, "field 'img_person_signature' and method 'clickimg_person_signature'");
    // castView throws if the found view is not an ImageView, naming the field in the message.
    target.img_person_signature = Utils.castView(view, R.id.img_person_signature, "field 'img_person_signature'", ImageView.class);
    viewPersonSignature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickimg_person_signature();
      }
    });
    target.txt_document_content = Utils.findRequiredViewAsType(source, R.id.txt_document_content, "field 'txt_document_content'", TextView.class);
    // The action button follows the same find-then-cast pattern, ending up as a TextView field and
    // a click target.
    view = Utils.findRequiredView(source, R.id.txt_jumpto_pay, "field 'txt_jumpto_pay' and method 'clicktxt_jumpto_pay'");
    target.txt_jumpto_pay = Utils.castView(view, R.id.txt_jumpto_pay, "field 'txt_jumpto_pay'", TextView.class);
    viewJumpToPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_jumpto_pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickbtn_back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickbtn_back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureInfoActivity target = this.target;
    // Clearing target first turns a repeated unbind into an IllegalStateException instead of a
    // null dereference on the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_person_signature = null;
    target.txt_document_content = null;
    target.txt_jumpto_pay = null;

    // Detaching the listeners drops the references the views hold back to the activity.
    viewPersonSignature.setOnClickListener(null);
    viewPersonSignature = null;
    viewJumpToPay.setOnClickListener(null);
    viewJumpToPay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
