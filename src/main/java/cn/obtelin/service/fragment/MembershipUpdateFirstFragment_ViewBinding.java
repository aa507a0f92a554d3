/*
 * Connects MembershipUpdateFirstFragment to its layout. It finds the card image, the level text
 * and the list, and binds tv_complete both to the next field and to onNext. unbind clears those
 * fields and the listener, and it throws if run twice.
 */
package cn.obtelin.service.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MembershipUpdateFirstFragment_ViewBinding implements Unbinder {
  private MembershipUpdateFirstFragment target;

  private View view7f0902ff;

  @UiThread
  public MembershipUpdateFirstFragment_ViewBinding(final MembershipUpdateFirstFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.iv_card, "field 'ivCard'", ImageView.class);
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tvCard'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // One view serves both as the next field, which setNextEnabled toggles, and as the click
    // source for onNext.
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'next' and method 'onNext'");
    target.next = view;
    view7f0902ff = view;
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
    MembershipUpdateFirstFragment target = this.target;
    // target is cleared first, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCard = null;
    target.tvCard = null;
    target.recyclerView = null;
    // Nulling next lets setNextEnabled skip any re-enable that was posted before unbind.
    target.next = null;

    view7f0902ff.setOnClickListener(null);
    view7f0902ff = null;
  }
}
