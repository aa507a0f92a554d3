/*
 * Looks up each view that MembershipJoinActivity binds, writes it into the activity's fields, and
 * connects next and back to onNext and onBack through debouncing listeners. unbind reverses this:
 * it nulls every field it set, detaches both listeners, and throws if run a second time.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MembershipJoinActivity_ViewBinding implements Unbinder {

  private MembershipJoinActivity target;
  private View nextView;
  private View backView;

  @UiThread
  public MembershipJoinActivity_ViewBinding(MembershipJoinActivity target) {
    // The decor view is the search root, so the activity's layout must already be set, or the
    // required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MembershipJoinActivity_ViewBinding(MembershipJoinActivity target, View source) {
    this.target = target;
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tip'", TextView.class);
    // next is both a bound field and a click target, so the same view is stored in target.next and
    // also kept in nextView for unbind.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNext'");
    target.next = view;
    nextView = view;
    // Debouncing drops a tap that arrives while an earlier debounced tap is still being handled,
    // which cuts down on duplicate onNext calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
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
    // Copies target into a local before clearing the field, so the activity's views can still be
    // nulled after this.target is null.
    MembershipJoinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.title = null;
    target.tvCard = null;
    target.ivCard = null;
    target.time = null;
    target.price = null;
    target.tip = null;
    // Once this is null, the activity's setNextEnabled finds no view and does nothing.
    target.next = null;
    // Detaching the listeners removes the views' references to listeners that hold the activity.
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
