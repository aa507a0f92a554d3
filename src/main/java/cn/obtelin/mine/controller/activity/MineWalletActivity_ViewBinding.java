/*
 * Binds MineWalletActivity to its layout with ButterKnife. It stores the balance text view in the
 * activity and attaches debounced listeners that call the matching click methods. These listeners
 * go on the bill, withdraw, security-setting and back views. Those four views are kept only in
 * private fields so that unbind can detach their listeners, and unbind throws if the binding was
 * already cleared.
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

public class MineWalletActivity_ViewBinding implements Unbinder {
  private MineWalletActivity target;

  private View view2131296705;

  private View view2131296645;

  private View view2131296683;

  private View view2131296582;

  @UiThread
  public MineWalletActivity_ViewBinding(MineWalletActivity target) {
    // Searches from the window's decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineWalletActivity_ViewBinding(final MineWalletActivity target, View source) {
    this.target = target;

    View view;
    target.txt_balance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txt_balance'", TextView.class);
    // The bill, withdraw and security entries are looked up only to attach click handlers; the
    // activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.layout_wallet_bill, "method 'onClickProfit'");
    view2131296705 = view;
    // Debouncing drops a tap that comes right after an accepted one, so a quick double tap starts
    // only one request or screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfit();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_get_cash, "method 'onClickGetCash'");
    view2131296645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGetCash();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_security_setting, "method 'onClickSecuritySetting'");
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecuritySetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'onClickBack'");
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
    MineWalletActivity target = this.target;
    // Throws on a second call, because the view fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_balance = null;

    // Removing each listener frees the anonymous listener, which holds the activity, before the
    // field is cleared.
    view2131296705.setOnClickListener(null);
    view2131296705 = null;
    view2131296645.setOnClickListener(null);
    view2131296645 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
