/*
 * Connects a ChargeOilCardConfirmActivity to its views. The constructor fills fifteen view fields
 * and attaches debounced click handlers to the coupon row, the back icon and the submit button,
 * keeping those three views in private fields. unbind clears the fields and detaches the handlers,
 * and may run only once per binding.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ChargeOilCardConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as released.
   */
  private ChargeOilCardConfirmActivity target;

  /**
   * Views that received click handlers, kept only so unbind can remove those handlers.
   */
  private View view2131297071;

  private View view2131296637;

  private View view2131296582;

  /**
   * Uses the window's decor view as the search root, so the activity's layout must be set before
   * binding.
   */
  @UiThread
  public ChargeOilCardConfirmActivity_ViewBinding(ChargeOilCardConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeOilCardConfirmActivity_ViewBinding(final ChargeOilCardConfirmActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one not of the requested class, makes binding throw an exception that
    // names the field.
    target.ivCompany = Utils.findRequiredViewAsType(source, R.id.iv_company, "field 'ivCompany'", ImageView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvTruckNumber =
        Utils.findRequiredViewAsType(source, R.id.tv_truck_number, "field 'tvTruckNumber'", TextView.class);
    target.tvPrice =
        Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBonusTitle = Utils.findRequiredView(source, R.id.tv_bonus_title, "field 'tvBonusTitle'");
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.tvBonus =
        Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tvBonus'", TextView.class);
    // 优惠卷和实付
    target.divider_coupon = Utils.findRequiredView(source, R.id.divider_coupon, "field 'divider_coupon'");
    target.divider_relay = Utils.findRequiredView(source, R.id.divider_relay, "field 'divider_relay'");
    // The coupon row is both a field, whose visibility checkCoupon sets, and the tap target that
    // opens the coupon picker.
    view = Utils.findRequiredView(source, R.id.layout_coupon, "field 'layout_coupon' and method 'onClickCouponLayout'");
    target.layout_coupon = view;
    view2131296637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCouponLayout();
      }
    });
    target.layout_relay = Utils.findRequiredView(source, R.id.layout_relay, "field 'layout_relay'");
    target.coupon_count = Utils.findRequiredViewAsType(source, R.id.coupon_count, "field 'coupon_count'", TextView.class);
    target.coupon_money = Utils.findRequiredViewAsType(source, R.id.coupon_money, "field 'coupon_money'", TextView.class);
    target.coupon_percent = Utils.findRequiredViewAsType(source, R.id.coupon_percent, "field 'coupon_percent'", TextView.class);
    target.tv_relay = Utils.findRequiredViewAsType(source, R.id.tv_relay, "field 'tv_relay'", TextView.class);
    // 结束
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    // Submit is debounced, so a second tap that comes right after the first is dropped instead of
    // starting a second order request.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmit'");
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeOilCardConfirmActivity target = this.target;
    // A repeated unbind throws here instead of clearing everything twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivCompany = null;
    target.tvCompany = null;
    target.tvTruckNumber = null;
    target.tvPrice = null;
    target.tvBonusTitle = null;
    target.viewDivider = null;
    target.tvBonus = null;
    // 优惠卷和实付
    target.divider_coupon = null;
    target.divider_relay = null;
    target.layout_coupon = null;
    target.layout_relay = null;
    target.coupon_count = null;
    target.coupon_money = null;
    target.coupon_percent = null;
    target.tv_relay = null;
    // 结束
    view2131296637.setOnClickListener(null);
    view2131296637 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
  }
}
