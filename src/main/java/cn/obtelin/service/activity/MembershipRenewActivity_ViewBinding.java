/*
 * Binds the title, card, badge, validity, price and next views of MembershipRenewActivity into its
 * fields, and routes next and back taps to onNext and onBack through debouncing listeners. unbind
 * nulls those fields, detaches both listeners, and throws if run twice.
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

public class MembershipRenewActivity_ViewBinding implements Unbinder {

  private MembershipRenewActivity target;
  private View nextView;
  private View backView;

  @UiThread
  public MembershipRenewActivity_ViewBinding(MembershipRenewActivity target) {
    // The decor view is the search root, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MembershipRenewActivity_ViewBinding(MembershipRenewActivity target, View source) {
    this.target = target;
    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNext'");
    // castView checks that the view found for next is a TextView, because the activity's field has
    // that type and its label is rewritten with the price. The uncast view is kept in nextView for
    // unbind.
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    // The debouncing listener drops a tap that comes while an earlier debounced tap is still being
    // handled.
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
    // The local copy keeps the activity reachable for nulling its fields after this.target is
    // cleared.
    MembershipRenewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.title = null;
    target.tvCard = null;
    target.ivCard = null;
    target.time = null;
    target.price = null;
    // Once this is null, setNextEnabled in the activity does nothing for responses that arrive
    // late.
    target.next = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
