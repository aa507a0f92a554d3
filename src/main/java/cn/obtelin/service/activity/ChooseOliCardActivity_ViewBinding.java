/*
 * Links ChooseOliCardActivity's annotated fields and click methods to views in its layout, and
 * undoes that link in unbind. The constructors look up the title bar, the company tab row and the
 * card list by id and store them in the activity's fields. They then attach click listeners that
 * call onClickApplyOilCard for next_step and onClickBack for back. The two clickable views are
 * kept in fields so unbind can detach their listeners.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;
import cn.obtelin.weidget.CommonTitleBar;

public class ChooseOliCardActivity_ViewBinding implements Unbinder {
  private ChooseOliCardActivity target;

  private View view2131297023;

  private View view2131296582;

  @UiThread
  public ChooseOliCardActivity_ViewBinding(ChooseOliCardActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseOliCardActivity_ViewBinding(final ChooseOliCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an error naming the field if a view is missing or of another
    // type, so the layout must keep these ids and view types.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    target.layoutCompany = Utils.findRequiredViewAsType(source, R.id.layout_company, "field 'layoutCompany'", LinearLayout.class);
    target.recycler_card_list = Utils.findRequiredViewAsType(source, R.id.recycler_card_list, "field 'recycler_card_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.next_step, "method 'onClickApplyOilCard'");
    view2131297023 = view;
    // DebouncingOnClickListener ignores repeated taps in quick succession, so a double tap does
    // not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickApplyOilCard();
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
    ChooseOliCardActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.layoutCompany = null;
    target.recycler_card_list = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, from views
    // that may outlive this binding.
    view2131297023.setOnClickListener(null);
    view2131297023 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
