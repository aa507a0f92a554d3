/*
 * Connects ApplyOilCardFragment to its layout. It finds the two lists and the tip text, and routes
 * taps on tv_complete and iv_back to onAddTruck and onBack. unbind reverses this by clearing the
 * fragment's fields and both listeners, and it may run only once.
 */
package cn.obtelin.service.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ApplyOilCardFragment_ViewBinding implements Unbinder {
  private ApplyOilCardFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View view7f0902ff;

  private View view7f090146;

  @UiThread
  public ApplyOilCardFragment_ViewBinding(final ApplyOilCardFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.recyclerCardCompany = Utils.findRequiredViewAsType(source, R.id.recyclerCardCompany, "field 'recyclerCardCompany'", RecyclerView.class);
    target.tvApplyOilCardTip = Utils.findRequiredViewAsType(source, R.id.tv_apply_oil_card_tip, "field 'tvApplyOilCardTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onAddTruck'");
    view7f0902ff = view;
    // DebouncingOnClickListener drops taps that arrive right after another tap, so quick repeated
    // taps do not each call onAddTruck.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddTruck();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view7f090146 = view;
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
    ApplyOilCardFragment target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerCardCompany = null;
    target.tvApplyOilCardTip = null;

    // Removing the listeners lets the views no longer call into the released fragment.
    view7f0902ff.setOnClickListener(null);
    view7f0902ff = null;
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
  }
}
