/*
 * Binds FinishCompleteInfoActivity's views with ButterKnife. The constructor looks up the
 * detail-info text view and wires the back and return-home buttons to the activity's click methods
 * through DebouncingOnClickListener, so taps in quick succession reach the handler once. The
 * clicked views are kept in fields only so that unbind can detach their listeners later. unbind
 * may run at most once.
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

public class FinishCompleteInfoActivity_ViewBinding implements Unbinder {
  private FinishCompleteInfoActivity target;

  private View view2131296582;

  private View view2131297292;

  @UiThread
  public FinishCompleteInfoActivity_ViewBinding(FinishCompleteInfoActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinishCompleteInfoActivity_ViewBinding(final FinishCompleteInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.tv_mine_detailinfo = Utils.findRequiredViewAsType(source, R.id.tv_mine_detailinfo, "field 'tv_mine_detailinfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'clickiv_back_page'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickiv_back_page();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_return_home, "method 'clicktxt_return_home'");
    view2131297292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_return_home();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinishCompleteInfoActivity target = this.target;
    // A second unbind throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's field drops its reference to the text view once the bindings are
    // released.
    target.tv_mine_detailinfo = null;

    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131297292.setOnClickListener(null);
    view2131297292 = null;
  }
}
