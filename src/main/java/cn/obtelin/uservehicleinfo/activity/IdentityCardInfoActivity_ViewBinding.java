/*
 * Connects the activity's layout views to its fields and click handlers. The constructor looks up
 * each required id, casts it to the field's type and stores it on the activity. It also attaches
 * debounced click listeners that forward to the matching handler. unbind reverses this, clearing
 * the activity's fields and the listeners, and can run only once.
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

public class IdentityCardInfoActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind is detected.
   */
  private IdentityCardInfoActivity target;

  private View imgAttachment1View;

  private View imgAttachment2View;

  private View txtNextStepView;

  private View backView;

  @UiThread
  public IdentityCardInfoActivity_ViewBinding(IdentityCardInfoActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdentityCardInfoActivity_ViewBinding(final IdentityCardInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_attachment1, "field 'img_attachment1' and method 'clickImgAttachment1'");
    target.img_attachment1 = Utils.castView(view, R.id.img_attachment1, "field 'img_attachment1'", ImageView.class);
    // The View is kept so that unbind can later detach its listener.
    imgAttachment1View = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap opens the picker once.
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
    view = Utils.findRequiredView(source, R.id.txt_next_step, "field 'txt_next_step' and method 'clicktxt_next_step'");
    target.txt_next_step = Utils.castView(view, R.id.txt_next_step, "field 'txt_next_step'", TextView.class);
    txtNextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_next_step();
      }
    });
    // The title is bound without a click handler, so no View reference is kept for unbind.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The back button is bound only for its click and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_leftback, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdentityCardInfoActivity target = this.target;
    // A second unbind throws here rather than calling methods on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, img_attachment1 is null, which openLuban's compression callback checks before
    // using the views.
    target.img_attachment1 = null;
    target.img_attachment2 = null;
    target.txt_next_step = null;
    target.title = null;

    imgAttachment1View.setOnClickListener(null);
    imgAttachment1View = null;
    imgAttachment2View.setOnClickListener(null);
    imgAttachment2View = null;
    txtNextStepView.setOnClickListener(null);
    txtNextStepView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
