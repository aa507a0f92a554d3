/*
 * Wires the ButterKnife bindings for CardApplySucceedActivity: each annotated field is filled from
 * the given root view, and the recharge button's click is routed to clickCardRecharges. Each
 * lookup throws when the id is absent or the view has the wrong type, so the layout must contain
 * all of them. unbind reverses the work by clearing the fields and detaching the listener, and it
 * may run only once.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class CardApplySucceedActivity_ViewBinding implements Unbinder {
  private CardApplySucceedActivity target;

  private View cardRechargeView;

  @UiThread
  public CardApplySucceedActivity_ViewBinding(CardApplySucceedActivity target) {
    // Uses the activity's window decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardApplySucceedActivity_ViewBinding(final CardApplySucceedActivity target, View source) {
    this.target = target;

    View view;
    target.txt_apply_title = Utils.findRequiredViewAsType(source, R.id.txt_apply_title, "field 'txt_apply_title'", TextView.class);
    target.layout_oli_recharge = Utils.findRequiredViewAsType(source, R.id.layout_oli_recharge, "field 'layout_oli_recharge'", RelativeLayout.class);
    target.relative_buy_card_machine = Utils.findRequiredViewAsType(source, R.id.relative_buy_card_machine, "field 'relative_buy_card_machine'", RelativeLayout.class);
    target.recycler_service_price_list = Utils.findRequiredViewAsType(source, R.id.recycler_service_price_list, "field 'recycler_service_price_list'", RecyclerView.class);
    // One lookup serves both the field and the click method; the description names both so that a
    // failure message points at each.
    view = Utils.findRequiredView(source, R.id.btn_card_recharge, "field 'btn_card_recharge' and method 'clickCardRecharges'");
    target.btn_card_recharge = Utils.castView(view, R.id.btn_card_recharge, "field 'btn_card_recharge'", TextView.class);
    // The reference is kept only so that unbind can detach the listener later.
    cardRechargeView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap cannot post the
    // create-order request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCardRecharges();
      }
    });
    target.img_card_machine = Utils.findRequiredViewAsType(source, R.id.img_card_machine, "field 'img_card_machine'", ImageView.class);
    target.txt_card_machine_title = Utils.findRequiredViewAsType(source, R.id.txt_card_machine_title, "field 'txt_card_machine_title'", TextView.class);
    target.txt_card_machine_des2 = Utils.findRequiredViewAsType(source, R.id.txt_card_machine_des2, "field 'txt_card_machine_des2'", TextView.class);
    target.txt_card_machine_amount = Utils.findRequiredViewAsType(source, R.id.txt_card_machine_amount, "field 'txt_card_machine_amount'", TextView.class);
    target.checkbox_buy_machine = Utils.findRequiredViewAsType(source, R.id.checkbox_buy_machine, "field 'checkbox_buy_machine'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardApplySucceedActivity target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_apply_title = null;
    target.layout_oli_recharge = null;
    target.relative_buy_card_machine = null;
    target.recycler_service_price_list = null;
    target.btn_card_recharge = null;
    target.img_card_machine = null;
    target.txt_card_machine_title = null;
    target.txt_card_machine_des2 = null;
    target.txt_card_machine_amount = null;
    target.checkbox_buy_machine = null;

    // Detaching the listener stops the button from keeping a reference to the activity after
    // unbind.
    cardRechargeView.setOnClickListener(null);
    cardRechargeView = null;
  }
}
