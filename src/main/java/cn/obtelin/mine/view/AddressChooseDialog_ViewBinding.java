/*
 * Binds the three views AddressChooseDialog uses by looking them up in the dialog's view tree and
 * writing them into its fields; unbind clears them again.
 */
package cn.obtelin.mine.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class AddressChooseDialog_ViewBinding implements Unbinder {
  private AddressChooseDialog target;

  @UiThread
  public AddressChooseDialog_ViewBinding(AddressChooseDialog target) {
    // The one-argument form searches the window's decor view, so it finds the views only after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressChooseDialog_ViewBinding(AddressChooseDialog target, View source) {
    this.target = target;

    // Each lookup fails at once if the ID is absent or the view has another type.
    target.txt_shutdown = Utils.findRequiredViewAsType(source, R.id.txt_shutdown, "field 'txt_shutdown'", TextView.class);
    target.layout_city_town_selected = Utils.findRequiredViewAsType(source, R.id.layout_city_town_selected, "field 'layout_city_town_selected'", LinearLayout.class);
    target.recycler_city_town_list = Utils.findRequiredViewAsType(source, R.id.recycler_city_town_list, "field 'recycler_city_town_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressChooseDialog target = this.target;
    // A second call to unbind throws; afterwards the dialog's bound fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_shutdown = null;
    target.layout_city_town_selected = null;
    target.recycler_city_town_list = null;
  }
}
