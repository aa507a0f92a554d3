/*
 * Connects UploadIdentifyHandActivity's annotated view fields and click handlers to the views
 * inside a root view, and later releases them. The one-argument constructor uses the activity
 * window's decor view as that root. Each clickable view is kept in its own field so unbind can
 * detach its listener. unbind also nulls the activity's view fields, which the activity's null
 * checks rely on to ignore late network responses.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class UploadIdentifyHandActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a second unbind call finds it null and throws.
   */
  private UploadIdentifyHandActivity target;

  /**
   * Each of these six fields holds one clicked view, kept only so unbind can remove its listener.
   */
  private View view2131296555;

  private View view2131296556;

  private View view2131296557;

  private View view2131296687;

  private View view2131296582;

  private View view2131297071;

  @UiThread
  public UploadIdentifyHandActivity_ViewBinding(UploadIdentifyHandActivity target) {
    // Uses the decor view so every id is looked up across the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UploadIdentifyHandActivity_ViewBinding(final UploadIdentifyHandActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field when the id is absent from the
    // layout.
    target.layoutService = Utils.findRequiredView(source, R.id.layout_service, "field 'layoutService'");
    target.serviceHead = Utils.findRequiredViewAsType(source, R.id.image_customer_head, "field 'serviceHead'", ImageView.class);
    target.serviceName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'serviceName'", TextView.class);
    target.serviceWechat = Utils.findRequiredViewAsType(source, R.id.txt_wechat, "field 'serviceWechat'", TextView.class);
    target.serviceCopy = Utils.findRequiredViewAsType(source, R.id.txt_copy_wechat, "field 'serviceCopy'", TextView.class);
    // The three photo views serve as both fields and click targets, each click forwarding to the
    // matching clickImgAttachment method.
    view = Utils.findRequiredView(source, R.id.img_attachment1, "field 'img_attachment1' and method 'clickImgAttachment1'");
    target.img_attachment1 = Utils.castView(view, R.id.img_attachment1, "field 'img_attachment1'", ImageView.class);
    view2131296555 = view;
    // The debouncing listener drops taps that follow too closely, so one tap opens the picker
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAttachment1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_attachment2, "field 'img_attachment2' and method 'clickImgAttachment2'");
    target.img_attachment2 = Utils.castView(view, R.id.img_attachment2, "field 'img_attachment2'", ImageView.class);
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAttachment2();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_attachment3, "field 'img_attachment3' and method 'clickImgAttachment3'");
    target.img_attachment3 = Utils.castView(view, R.id.img_attachment3, "field 'img_attachment3'", ImageView.class);
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAttachment3();
      }
    });
    // These three views are click targets only; no activity field keeps them.
    view = Utils.findRequiredView(source, R.id.layout_service_phone, "method 'onClickLayoutServicePhone'");
    view2131296687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutServicePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmit'");
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadIdentifyHandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's checks such as img_attachment1 == null are true, so
    // its callbacks stop touching views.
    target.layoutService = null;
    target.serviceHead = null;
    target.serviceName = null;
    target.serviceWechat = null;
    target.serviceCopy = null;
    target.img_attachment1 = null;
    target.img_attachment2 = null;
    target.img_attachment3 = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the activity.
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296687.setOnClickListener(null);
    view2131296687 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
  }
}
