/*
 * Wires a BuyMemberActivity to its views. The constructor looks up the member RecyclerView and the
 * title TextView by id, then attaches debounced click listeners that call onClickNextStep and
 * onBack. unbind reverses all of this. The two clickable views are kept in fields only so that
 * unbind can detach their listeners.
 */
package cn.obtelin.truck.controller.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class BuyMemberActivity_ViewBinding implements Unbinder {
  private BuyMemberActivity target;

  private View view1647;

  private View view512;

  @UiThread
  public BuyMemberActivity_ViewBinding(BuyMemberActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyMemberActivity_ViewBinding(final BuyMemberActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_member_list = Utils.findRequiredViewAsType(source, R.id.recycler_member_list, "field 'recycler_member_list'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A missing view with this id makes findRequiredView throw, naming the bound method in its
    // message.
    view = Utils.findRequiredView(source, R.id.txt_next_step, "method 'onClickNextStep'");
    view1647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBack'");
    view512 = view;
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
    BuyMemberActivity target = this.target;
    // A second unbind call lands here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_member_list = null;
    target.tvTitle = null;

    view1647.setOnClickListener(null);
    view1647 = null;
    view512.setOnClickListener(null);
    view512 = null;
  }
}
