/*
 * Binds the four text fields of MineProfitDetailActivity and routes the back button to clikback,
 * then undoes both on unbind. The heading field tv_title is found by the tv_title id, and the back
 * button by img_back. A second unbind throws, because target is cleared on the first call.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MineProfitDetailActivity_ViewBinding implements Unbinder {
  private MineProfitDetailActivity target;

  /**
   * Back button view; it is held only so unbind can detach its listener.
   */
  private View view2131296582;

  @UiThread
  public MineProfitDetailActivity_ViewBinding(MineProfitDetailActivity target) {
    // Searches the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineProfitDetailActivity_ViewBinding(final MineProfitDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.txt_price = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txt_price'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.txt_title2 = Utils.findRequiredViewAsType(source, R.id.txt_title2, "field 'txt_title2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'clikback'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clikback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineProfitDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.txt_price = null;
    target.txt_time = null;
    target.txt_title2 = null;

    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
