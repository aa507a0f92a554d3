/*
 * Connects ChooseReceiverAddressListActivity to its layout. The constructor looks up the list and
 * empty-state views into the activity's fields. It also attaches click listeners that call the
 * Done, back and add-address handlers, keeping each clicked view in a field. unbind reverses all
 * of this and may run only once.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ChooseReceiverAddressListActivity_ViewBinding implements Unbinder {
  private ChooseReceiverAddressListActivity target;

  private View view7f0902ee;

  private View view7f090146;

  private View view7f0902ff;

  @UiThread
  public ChooseReceiverAddressListActivity_ViewBinding(
      ChooseReceiverAddressListActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseReceiverAddressListActivity_ViewBinding(
      final ChooseReceiverAddressListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field or method when the id is absent from the
    // layout. A missing view is therefore caught at bind time rather than later as a null.
    target.recycler_choose_addr_list = Utils.findRequiredViewAsType(source, R.id.recycler_choose_addr_list, "field 'recycler_choose_addr_list'", RecyclerView.class);
    target.layout_empity = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layout_empity'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onClickNextStep'");
    view7f0902ee = view;
    // The debouncing listener drops a rapid repeat click, so one double tap does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_back, "method 'onClickBack'");
    view7f090146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_add_receiver_address, "method 'onAddReceiverAddress'");
    view7f0902ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddReceiverAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseReceiverAddressListActivity target = this.target;
    // A second unbind throws. The target is cleared first, then the views lose their listeners, so
    // nothing bound can still reach the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_choose_addr_list = null;
    target.layout_empity = null;

    view7f0902ee.setOnClickListener(null);
    view7f0902ee = null;
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
    view7f0902ff.setOnClickListener(null);
    view7f0902ff = null;
  }
}
