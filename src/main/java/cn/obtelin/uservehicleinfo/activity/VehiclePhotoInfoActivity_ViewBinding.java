/*
 * Connects a VehiclePhotoInfoActivity to its layout. The constructor finds the two image slots,
 * the change message and the next-step button by ID and stores them in the activity's fields. It
 * also attaches debounced click listeners that call the activity's handlers, including one on
 * btn_back. unbind reverses this once, clearing the fields and detaching each listener; the
 * activity checks img_attachment1 for null to notice that it has run.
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

public class VehiclePhotoInfoActivity_ViewBinding implements Unbinder {
  private VehiclePhotoInfoActivity target;

  private View imgAttachment1View;
  private View imgAttachment2View;
  private View nextStepView;
  private View backView;

  @UiThread
  public VehiclePhotoInfoActivity_ViewBinding(VehiclePhotoInfoActivity target) {
    // The decor view is the search root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehiclePhotoInfoActivity_ViewBinding(final VehiclePhotoInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the ID is absent from the layout or the view is not an ImageView, so a layout
    // missing either image slot fails at bind time.
    view = Utils.findRequiredView(source, R.id.img_attachment1, "field 'img_attachment1' and method 'clickImgAttachment1'");
    target.img_attachment1 = Utils.castView(view, R.id.img_attachment1, "field 'img_attachment1'", ImageView.class);
    imgAttachment1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAttachment1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_attachment2, "field 'img_attachment2' and method 'clickImgAttachment2'");
    target.img_attachment2 = Utils.castView(view, R.id.img_attachment2, "field 'img_attachment2'", ImageView.class);
    imgAttachment2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAttachment2();
      }
    });
    target.txt_change_message = Utils.findRequiredViewAsType(source, R.id.txt_change_message, "field 'txt_change_message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_next_step, "field 'txt_next_step' and method 'clicktxt_next_step'");
    target.txt_next_step = Utils.castView(view, R.id.txt_next_step, "field 'txt_next_step'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_next_step();
      }
    });
    // btn_back is bound for its click only; backView is the sole reference kept for unbinding it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickbtn_back'");
    backView = view;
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
    VehiclePhotoInfoActivity target = this.target;
    // A second call throws, because this.target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_attachment1 = null;
    target.img_attachment2 = null;
    target.txt_change_message = null;
    target.txt_next_step = null;

    // Each stored view is non-null here, because the constructor either sets all four or throws
    // before finishing.
    imgAttachment1View.setOnClickListener(null);
    imgAttachment1View = null;
    imgAttachment2View.setOnClickListener(null);
    imgAttachment2View = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
