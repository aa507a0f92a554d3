/*
 * Wires ChepaiPreDialog's five row containers to the views with matching ids and clears them again
 * on unbind. The one-argument constructor searches the dialog window's decor view, so it must run
 * after setContentView, as ChepaiPreDialog.onCreate does.
 */
package cn.obtelin.uservehicleinfo.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ChepaiPreDialog_ViewBinding implements Unbinder {
  private ChepaiPreDialog target;

  @UiThread
  public ChepaiPreDialog_ViewBinding(ChepaiPreDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChepaiPreDialog_ViewBinding(ChepaiPreDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view is not a LinearLayout, and
    // names the field in its message.
    target.layout_chepai_pre1 = Utils.findRequiredViewAsType(source, R.id.layout_chepai_pre1, "field 'layout_chepai_pre1'", LinearLayout.class);
    target.layout_chepai_pre2 = Utils.findRequiredViewAsType(source, R.id.layout_chepai_pre2, "field 'layout_chepai_pre2'", LinearLayout.class);
    target.layout_chepai_pre3 = Utils.findRequiredViewAsType(source, R.id.layout_chepai_pre3, "field 'layout_chepai_pre3'", LinearLayout.class);
    target.layout_chepai_pre4 = Utils.findRequiredViewAsType(source, R.id.layout_chepai_pre4, "field 'layout_chepai_pre4'", LinearLayout.class);
    target.layout_chepai_pre5 = Utils.findRequiredViewAsType(source, R.id.layout_chepai_pre5, "field 'layout_chepai_pre5'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChepaiPreDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's row fields are null, so any later code that adds tiles to them would
    // throw NullPointerException.
    target.layout_chepai_pre1 = null;
    target.layout_chepai_pre2 = null;
    target.layout_chepai_pre3 = null;
    target.layout_chepai_pre4 = null;
    target.layout_chepai_pre5 = null;
  }
}
