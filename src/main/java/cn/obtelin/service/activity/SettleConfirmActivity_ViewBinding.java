/*
 * Connects SettleConfirmActivity's @BindView fields and @OnClick methods to its layout. The
 * constructor looks each view up by id, casting it to the field's type, and hooks the back and
 * submit views to onBack and onSubmit; unbind reverses all of this. The one-argument constructor
 * searches the window's decor view, so it must run after the layout has been set.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

import com.google.android.exoplayer2.ui.PlayerView;

public class SettleConfirmActivity_ViewBinding implements Unbinder {
  private SettleConfirmActivity target;

  /**
   * Kept so unbind can remove the click listener on the back view.
   */
  private View view2131296582;

  /**
   * Kept so unbind can remove the click listener on the submit view.
   */
  private View view2131297071;

  @UiThread
  public SettleConfirmActivity_ViewBinding(SettleConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettleConfirmActivity_ViewBinding(final SettleConfirmActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.settleTitle = Utils.findRequiredViewAsType(source, R.id.settle_title, "field 'settleTitle'", TextView.class);
    target.serviceAgreement = Utils.findRequiredViewAsType(source, R.id.tv_service_agreement, "field 'serviceAgreement'", TextView.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'layoutVideo'", ConstraintLayout.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view2131296582 = view;
    // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
    // calls the target method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmit'");
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettleConfirmActivity target = this.target;
    // A second unbind fails at once instead of quietly clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settleTitle = null;
    target.serviceAgreement = null;
    target.layoutVideo = null;
    target.playerView = null;
    target.recyclerView = null;
    target.scrollView = null;

    // Clearing the listeners stops these views from holding on to the activity.
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
  }
}
