/*
 * Binds CardBindSuccessActivity's three text fields and routes taps on the recharge view to
 * onClickRecharge. unbind clears the fields and the listener, and it throws if it is called a
 * second time.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class CardBindSuccessActivity_ViewBinding implements Unbinder {
  private CardBindSuccessActivity target;

  private View txtRechargeView;

  @UiThread
  public CardBindSuccessActivity_ViewBinding(CardBindSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardBindSuccessActivity_ViewBinding(final CardBindSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.tvTruckNumber = Utils.findRequiredViewAsType(source, R.id.tv_truck_number, "field 'tvTruckNumber'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tvCardNumber'", TextView.class);
    // The recharge view is looked up only for its click and is not stored on the activity, so it
    // is kept here solely so that it can be detached later.
    view = Utils.findRequiredView(source, R.id.txt_recharge, "method 'onClickRecharge'");
    txtRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecharge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardBindSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTruckNumber = null;
    target.tvCompany = null;
    target.tvCardNumber = null;

    // Removing the listener stops the view from calling back into the activity after unbind.
    txtRechargeView.setOnClickListener(null);
    txtRechargeView = null;
  }
}
