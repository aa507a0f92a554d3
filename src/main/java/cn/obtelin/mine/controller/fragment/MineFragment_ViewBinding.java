/*
 * Binds MineFragment's views and menu rows. Every view looked up here is required, so a missing id
 * or a wrong view type in mine_fragment throws while binding. Each menu row calls its handler
 * through a debouncing listener; layout_goto_login is both a field and a click. Unbind may run only
 * once.
 */
package cn.obtelin.mine.controller.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseRefreshLayout;
import cn.obtelin.weidget.MineMembershipView;

/**
 * Mirrors MineFragment's annotated fields and click handlers one for one, so adding, renaming or
 * retyping one of them in MineFragment means the same change here and in mine_fragment. The
 * constructor fills the fragment's fields, and unbind empties them again.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: the constructor sets it and unbind sets it back to null.
   */
  private MineFragment target;

  /**
   * Views that carry a click listener, kept so unbind can detach their listeners.
   */
  private View viewLayoutMessage;
  private View viewLayoutStewards;
  private View viewTxtAllOrder;
  private View viewLayoutAllOrder;
  private View viewLayoutNeedPay;
  private View viewLayoutPayOver;
  private View viewLayoutPayIng;
  private View viewLayoutEvaluation;
  private View viewLayoutWallet;
  private View viewLayoutIntegral;
  private View viewLayoutCoupon;
  private View viewLayoutConcatList;
  private View viewLayoutPersonInfo;
  private View viewLayoutAddressManage;
  private View viewLayoutCheckContract;
  private View viewLayoutHelp;
  private View viewLayoutAboutUs;
  private View viewLayoutServicePhone;
  private View viewLayoutGotoLogin;

  /**
   * Runs on the UI thread while the fragment's view is being created. The source is the inflated
   * root, and every lookup below searches inside it, so it must already hold the full
   * mine_fragment hierarchy.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each click view in turn; its value is copied into a dedicated field right away so
    // unbind can reach that view again.
    View view;
    // Bound as a plain View with no click, so any view type in the layout is accepted here.
    target.layout_user_info = Utils.findRequiredView(source, R.id.layout_user_info, "field 'layout_user_info'");
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.layout_goto_login, "field 'layout_goto_login' and method 'onClickGotoLogin'");
    target.layout_goto_login = view;
    viewLayoutGotoLogin = view;
    // The debouncing listener drops a second tap that comes before the first has been handled, so
    // a fast double tap on a row starts its screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGotoLogin();
      }
    });
    // findRequiredViewAsType also casts: if R.id.txt_welcome_title is not a TextView in the
    // layout, binding fails at this line and names the field in its message.
    target.txt_welcome_title = Utils.findRequiredViewAsType(source, R.id.txt_welcome_title, "field 'txt_welcome_title'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.channel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'channel'", TextView.class);
    // The card area is the custom MineMembershipView, so the layout must use that class for
    // R.id.layout_card_info or the cast here fails.
    target.layout_card_info = Utils.findRequiredViewAsType(source, R.id.layout_card_info, "field 'layout_card_info'", MineMembershipView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", BaseRefreshLayout.class);
    target.tvMessageCount = Utils.findRequiredViewAsType(source, R.id.txt_not_read_msg_num, "field 'tvMessageCount'", TextView.class);
    target.view_tip = Utils.findRequiredViewAsType(source, R.id.view_tip, "field 'view_tip'", TextView.class);
    // Both wallet and coupon tips are taken as plain View, unlike the TextView tips above, so the
    // fragment can only show or hide them through this type.
    target.txt_qianbao_tip = Utils.findRequiredView(source, R.id.txt_qianbao_tip, "field 'txt_qianbao_tip'");
    target.txt_coupon_tip = Utils.findRequiredView(source, R.id.txt_coupon_tip, "field 'txt_coupon_tip'");
    target.img_ad_bg = Utils.findRequiredViewAsType(source, R.id.img_ad_bg, "field 'img_ad_bg'", ImageView.class);
    target.txt_examination_not_pass_tip = Utils.findRequiredViewAsType(source, R.id.txt_examination_not_pass_tip, "field 'txt_examination_not_pass_tip'", TextView.class);
    // From here on the rows are only click targets: none of them is stored in a fragment field,
    // only in this class's own view fields for unbind.
    view = Utils.findRequiredView(source, R.id.layout_message, "method 'onClickMessage'");
    viewLayoutMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_stewards, "method 'onClickService'");
    viewLayoutStewards = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickService();
      }
    });
    // The all-orders text and the all-orders row below both call onClickEnterAllOrders; each keeps
    // its own field so unbind can clear both listeners.
    view = Utils.findRequiredView(source, R.id.txt_all_order, "method 'onClickEnterAllOrders'");
    viewTxtAllOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterAllOrders();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_all_order, "method 'onClickEnterAllOrders'");
    viewLayoutAllOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterAllOrders();
      }
    });
    // The order-state rows each open a separate handler: need-pay, pay-over, pay-ing and
    // evaluation each call their own method on the fragment.
    view = Utils.findRequiredView(source, R.id.layout_need_pay, "method 'onClickEnterNeedPayOrders'");
    viewLayoutNeedPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterNeedPayOrders();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_over, "method 'onClickEnterPayOrders'");
    viewLayoutPayOver = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterPayOrders();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_pay_ing, "method 'onClickEnterPayIng'");
    viewLayoutPayIng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterPayIng();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_evaluation, "method 'onClickEnterPayAfter'");
    viewLayoutEvaluation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnterPayAfter();
      }
    });
    // Wallet, integral and coupon rows follow the same pattern: one required lookup, one stored
    // view, one debounced call.
    view = Utils.findRequiredView(source, R.id.layout_wallet, "method 'onClickLayoutWallet'");
    viewLayoutWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_integral, "method 'onClickLayoutIntegral'");
    viewLayoutIntegral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutIntegral();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coupon, "method 'onClickLayoutCoupon'");
    viewLayoutCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_concat_list, "method 'onClickContractList'");
    viewLayoutConcatList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContractList();
      }
    });
    // Each lookup here is required as well, so removing one of these rows from the layout makes
    // binding fail even though the fragment holds no field for it.
    view = Utils.findRequiredView(source, R.id.layout_person_info, "method 'onClickLayoutPersonInfo'");
    viewLayoutPersonInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutPersonInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_address_manage, "method 'onClickLayoutCarInfo'");
    viewLayoutAddressManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutCarInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_check_contract, "method 'onClickLayoutCheckContract'");
    viewLayoutCheckContract = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutCheckContract();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_help, "method 'onClickLayoutHelp'");
    viewLayoutHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about_us, "method 'onClickLayoutAboutUs'");
    viewLayoutAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutAboutUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_service_phone, "method 'onClickLayoutServicePhone'");
    viewLayoutServicePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLayoutServicePhone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is needed because this.target is cleared on the next lines while the fragment's
    // fields still have to be nulled.
    MineFragment target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other work, so a second call fails at the check above instead of running
    // the clearing twice.
    this.target = null;

    // Nulling the fragment's fields drops its references to the destroyed view tree; after this,
    // code in MineFragment that touches these fields gets null.
    target.layout_user_info = null;
    target.layout_goto_login = null;
    target.txt_welcome_title = null;
    target.phone = null;
    target.channel = null;
    target.layout_card_info = null;
    target.refreshLayout = null;
    target.tvMessageCount = null;
    target.view_tip = null;
    target.txt_qianbao_tip = null;
    target.txt_coupon_tip = null;
    target.img_ad_bg = null;
    target.txt_examination_not_pass_tip = null;

    // Listeners are removed so the rows no longer call into the unbound fragment.
    viewLayoutMessage.setOnClickListener(null);
    viewLayoutMessage = null;
    viewLayoutStewards.setOnClickListener(null);
    viewLayoutStewards = null;
    viewTxtAllOrder.setOnClickListener(null);
    viewTxtAllOrder = null;
    viewLayoutAllOrder.setOnClickListener(null);
    viewLayoutAllOrder = null;
    viewLayoutNeedPay.setOnClickListener(null);
    viewLayoutNeedPay = null;
    viewLayoutPayOver.setOnClickListener(null);
    viewLayoutPayOver = null;
    viewLayoutPayIng.setOnClickListener(null);
    viewLayoutPayIng = null;
    viewLayoutEvaluation.setOnClickListener(null);
    viewLayoutEvaluation = null;
    viewLayoutWallet.setOnClickListener(null);
    viewLayoutWallet = null;
    viewLayoutIntegral.setOnClickListener(null);
    viewLayoutIntegral = null;
    viewLayoutCoupon.setOnClickListener(null);
    viewLayoutCoupon = null;
    viewLayoutConcatList.setOnClickListener(null);
    viewLayoutConcatList = null;
    viewLayoutPersonInfo.setOnClickListener(null);
    viewLayoutPersonInfo = null;
    viewLayoutAddressManage.setOnClickListener(null);
    viewLayoutAddressManage = null;
    viewLayoutCheckContract.setOnClickListener(null);
    viewLayoutCheckContract = null;
    viewLayoutHelp.setOnClickListener(null);
    viewLayoutHelp = null;
    viewLayoutAboutUs.setOnClickListener(null);
    viewLayoutAboutUs = null;
    viewLayoutServicePhone.setOnClickListener(null);
    viewLayoutServicePhone = null;
    // The login view was bound first but is cleared last; the order of these pairs does not
    // matter, but each stored view must be non-null, which only a completed constructor
    // guarantees.
    viewLayoutGotoLogin.setOnClickListener(null);
    viewLayoutGotoLogin = null;
  }
}
