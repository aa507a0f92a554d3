/*
 * Butter Knife binding that assigns the address list, title and empty-state views from the layout
 * to the activity's fields. It also wires debounced click listeners on the add and back buttons to
 * onClickAddAddress and onClickBack. unbind releases these fields and listeners and throws if
 * called twice.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class AddressManageActivity_ViewBinding implements Unbinder {
  private AddressManageActivity target;

  /**
   * Kept so unbind can detach the add button's listener.
   */
  private View view2131296364;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View view2131296582;

  @UiThread
  public AddressManageActivity_ViewBinding(AddressManageActivity target) {
    // With no root given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressManageActivity_ViewBinding(final AddressManageActivity target, View source) {
    this.target = target;

    View view;
    target.recycler_address_list = Utils.findRequiredViewAsType(source, R.id.recycler_address_list, "field 'recycler_address_list'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // layoutNull is bound as a plain View because the activity only toggles its visibility.
    target.layoutNull = Utils.findRequiredView(source, R.id.layout_null, "field 'layoutNull'");
    view = Utils.findRequiredView(source, R.id.btn_add_address, "method 'onClickAddAddress'");
    view2131296364 = view;
    // The debouncing listener suppresses rapid repeat taps, so the editor is not launched twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClickBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressManageActivity target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references and listeners lets the destroyed activity's views be collected.
    target.recycler_address_list = null;
    target.tvTitle = null;
    target.layoutNull = null;

    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
