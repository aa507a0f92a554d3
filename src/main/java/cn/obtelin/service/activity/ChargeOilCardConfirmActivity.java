/*
 * Shows a confirmation screen for an oil card recharge built from intent extras, then creates the
 * recharge order and hands its order number to the payment screen. initViews reads the extras,
 * starts the optional bonus lookup and takes service_id from the first cart entry; initRequest
 * then asks the server for unused coupons for that service. The chosen coupon is held in
 * coupon_id. It is preselected from couponID when the coupon list arrives, replaced or cleared by
 * the web view result in onActivityResult, and sent with the order in onSubmit only when positive.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.model.CouponResult;
import cn.obtelin.service.model.GetBonusResult;
import cn.obtelin.service.model.RequestCart;
import cn.obtelin.service.model.ServiceOrderResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 确认充值
 */

public class ChargeOilCardConfirmActivity extends BaseActivityX {

  /**
   * Request code for the coupon web view; onActivityResult handles only this code.
   */
  private static final int REQUEST_CODE = 101;
  @BindView(R.id.iv_company)
  ImageView ivCompany;
  @BindView(R.id.tv_company)
  TextView tvCompany;
  @BindView(R.id.tv_truck_number)
  TextView tvTruckNumber;
  @BindView(R.id.tv_price)
  TextView tvPrice;
  @BindView(R.id.tv_bonus_title)
  View tvBonusTitle;
  @BindView(R.id.view_divider)
  View viewDivider;
  @BindView(R.id.tv_bonus)
  TextView tvBonus;
  @BindView(R.id.divider_coupon)
  View divider_coupon;
  @BindView(R.id.divider_relay)
  View divider_relay;
  @BindView(R.id.layout_coupon)
  View layout_coupon;
  @BindView(R.id.layout_relay)
  View layout_relay;
  @BindView(R.id.coupon_count)
  TextView coupon_count;
  @BindView(R.id.coupon_money)
  TextView coupon_money;
  @BindView(R.id.coupon_percent)
  TextView coupon_percent;
  @BindView(R.id.tv_relay)
  TextView tv_relay;

  /**
   * Values copied from the launching intent in initViews; cartList is a JSON array of cart entries
   * and is sent unchanged as cart_list on submit.
   */
  private String cartList, truckNumber, cardId, vehicleId, addressID, companyIcon;
  /**
   * couponID is the coupon to preselect and comes from the intent; coupon_id is the coupon
   * currently chosen and submitted, with 0 meaning none. service_id comes from the first cart
   * entry and stays 0 if cartList cannot be read.
   */
  private int selectDiscountPrice, couponID, coupon_id, selectPrice, service_id;
  /**
   * Unused coupons from the last successful checkCoupon reply; it is null until then, and
   * showCouponLayout searches it by id.
   */
  private List<CouponResult.Coupon> coupons;

  /**
   * Passes 0 as couponID, so no coupon is preselected.
   */
  public static Intent newIntentAddress(Context context, String truckNumber, String oilCompany,
                                        String cardId, String vehicleId, String cartList, int selectDiscountPrice,
                                        int selectItem, String addressID, String companyIcon, int selectPrice) {
    return newIntent(context, truckNumber, oilCompany, cardId, vehicleId, cartList,
        selectDiscountPrice, selectItem, addressID, companyIcon, selectPrice, 0);
  }

  /**
   * Passes an empty addressID, which initViews reads back as empty, so onSubmit leaves address_id
   * out of the request.
   */
  public static Intent newIntent(Context context, String truckNumber, String oilCompany,
                                 String cardId, String vehicleId, String cartList, int selectDiscountPrice,
                                 int selectItem, String companyIcon, int selectPrice, int couponID) {
    return newIntent(context, truckNumber, oilCompany, cardId, vehicleId, cartList,
        selectDiscountPrice, selectItem, "", companyIcon, selectPrice, couponID);
  }

  /**
   * Every overload ends here, and each extra name must match the name initViews reads.
   */
  public static Intent newIntent(Context context, String truckNumber, String oilCompany,
                                 String cardId, String vehicleId, String cartList, int selectDiscountPrice,
                                 int selectItem, String addressID, String companyIcon, int selectPrice, int couponID) {
    Intent intent = new Intent(context, ChargeOilCardConfirmActivity.class);
    intent.putExtra("truckNumber", truckNumber);
    intent.putExtra("oilCompany", oilCompany);
    intent.putExtra("cardId", cardId);
    intent.putExtra("vehicleId", vehicleId);
    intent.putExtra("cartList", cartList);
    intent.putExtra("selectDiscountPrice", selectDiscountPrice);
    intent.putExtra("selectItem", selectItem);
    intent.putExtra("addressID", addressID);
    intent.putExtra("companyIcon", companyIcon);
    intent.putExtra("selectPrice", selectPrice);
    intent.putExtra("couponID", couponID);
    return intent;
  }

  @Override
  protected void setLayout() {
    setContentView(R.layout.activity_charge_oil_card_confirm);
  }

  @Override
  protected void initViews() {
    super.initViews();
    String oilCompany = getIntent().getStringExtra("oilCompany");
    truckNumber = getIntent().getStringExtra("truckNumber");
    cardId = getIntent().getStringExtra("cardId");
    vehicleId = getIntent().getStringExtra("vehicleId");
    cartList = getIntent().getStringExtra("cartList");
    // Missing int extras read as 0, so an absent price is shown as ¥0.
    selectDiscountPrice = getIntent().getIntExtra("selectDiscountPrice", 0);
    addressID = getIntent().getStringExtra("addressID");
    companyIcon = getIntent().getStringExtra("companyIcon");
    selectPrice = getIntent().getIntExtra("selectPrice", 0);
    couponID = getIntent().getIntExtra("couponID", 0);
    // -1 means no selected item; only in that case is the bonus lookup skipped.
    int itemId = getIntent().getIntExtra("selectItem", -1);
    if(itemId != -1) {
      getBonus(itemId);
    } try {
      // Reads service_id from the first RequestCart in cartList. An empty list, bad JSON or a null
      // cartList throws here, the exception is caught, and service_id stays 0, which the coupon
      // queries then use.
      service_id = ((List<RequestCart>) new Gson().fromJson(cartList, new TypeToken<List<RequestCart>>(){}.getType()))
        .get(0).getService_id();
    } catch (Exception e) {e.printStackTrace();}

    if (!TextUtils.isEmpty(companyIcon)) {
      Glide.with(this).load(companyIcon).into(ivCompany);
    }
    // The company value can arrive as a code, a digit or a display name. Known values for each of
    // the two companies map to a fixed caption, and any other value is shown unchanged.
    String oldCompany = oilCompany;
    if (TextUtils.equals(oldCompany, "OLI_PEC") || TextUtils.equals(oldCompany, "SINOPEC") || TextUtils.equals(oldCompany, "1") || TextUtils.equals(oilCompany, "中石化")) {
      tvCompany.setText("中石化油卡充值");
    } else if (TextUtils.equals(oldCompany, "OLI_PET") || TextUtils.equals(oldCompany, "PETROCHINA") || TextUtils.equals(oldCompany, "2") || TextUtils.equals(oldCompany, "中石油")) {
      tvCompany.setText("中石油油卡充值");
    } else {
      tvCompany.setText(oilCompany);
    }
    tvTruckNumber.setText(truckNumber);
    // Shows the discounted price, which is the same amount later passed to the payment screen.
    tvPrice.setText("¥" + selectDiscountPrice);
  }

  /**
   * 返还消费获取
   */
  private void getBonus(int itemId) {
    // Asks the server for the bonus the selected item earns. The bonus text, its divider and its
    // title become visible only when the reply succeeds and marks the user as a member ("Y"); an
    // error changes nothing, so those views keep the visibility the layout gives them.
    String url = AppConstant.BASE_URL + AppConstant.GET_BONUS + "?item_id=" + itemId;
    getRequestData(url, new HttpResponse<GetBonusResult>(GetBonusResult.class) {
      @Override
      public void onSuccess(GetBonusResult getBonusResult) {
        if (getBonusResult != null && getBonusResult.success()
            && TextUtils.equals("Y", getBonusResult.getResult().getIs_member())) {
          tvBonus.setText(Html.fromHtml("根据您的会员等级，完成支付后可得 <b>"
              + getBonusResult.getResult().getBouns() + "元 “返还消费”</b>。"));
          viewDivider.setVisibility(View.VISIBLE);
          tvBonusTitle.setVisibility(View.VISIBLE);
          tvBonus.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onError(String msg) {
      }
    }, true);
  }

  @OnClick({R.id.iv_back})
  public void onBack() {
    finish();
  }

  @OnClick({R.id.tv_submit})
  public void onSubmit() {
    // The loading dialog is shown before the request and dismissed in both callbacks, so every
    // outcome closes it.
    Dialog dialog = createRequestLoading(this);
    dialog.show();

    HttpResponse<ServiceOrderResult> callback = new HttpResponse<ServiceOrderResult>(
        ServiceOrderResult.class) {
      @Override
      public void onSuccess(ServiceOrderResult serviceOrderResult) {
        if (dialog != null) {
          dialog.dismiss();
        }

        // A non-empty order number opens payment for that number with the OLI_CARD type and
        // selectDiscountPrice as the amount. An empty number shows a fixed message, a reply
        // without a result shows the server message, and no reply shows the generic error text.
        if (serviceOrderResult != null && serviceOrderResult.getResult() != null) {
          String code = serviceOrderResult.getResult().getOrder_number();
          if (!TextUtils.isEmpty(code)) {
            startActivity(PaymentFrontActivity.newIntent(ChargeOilCardConfirmActivity.this, code,
                "OLI_CARD", String.valueOf(selectDiscountPrice)));
          } else {
            ToastUtils.show("订单创建失败，请联系客服");
          }
        } else if (serviceOrderResult != null) {
          ToastUtils.show(serviceOrderResult.getMessage());
        } else {
          ToastUtils.show(getString(R.string.error_tip));
        }
      }

      @Override
      public void onError(String msg) {
        if (dialog != null) {
          dialog.dismiss();
        }

        ToastUtils.show(msg);
      }
    };

    String url = AppConstant.BASE_URL + AppConstant.Post_Recharge_Create;

    HashMap<String, String> params = new HashMap<>();
    params.put("cart_list", cartList);
    params.put("vehicle_id", vehicleId);
    params.put("card_id", cardId);
    // address_id is sent only when an address came in the intent; the newIntent overload without
    // an address passes an empty string, which is skipped here.
    if(!TextUtils.isEmpty(addressID)) {
      params.put("address_id", addressID);
    }
    // coupon_id is positive only after showCouponLayout has found the coupon in the list;
    // layoutRelayGone resets it to 0, so no coupon is sent.
    if(coupon_id > 0) {
      params.put("coupon_id", String.valueOf(coupon_id));
    }
    postRequestData(url, params, callback, true);
  }

  // ---------- 优惠卷功能 ----------
  @OnClick({R.id.layout_coupon})
  public void onClickCouponLayout(){
    // Opens the coupon picker page for this service in a web view, with the base URL chosen by
    // AppConstant.DEBUG; the picker's answer comes back through onActivityResult under
    // REQUEST_CODE.
    String url = AppConstant.DEBUG ? "http://192.168.1.197:8080" : AppConstant.H5_M_URL;
    url += "/pages/coupon/show/show?service_id=" + service_id;
    startActivityForResult(ZtWebViewActivity.newIntent(this, url), REQUEST_CODE);
  }

  // 检查可用优惠券
  private void checkCoupon(){
    // Lists the user's unused coupons for service_id, which only initViews sets, so it depends on
    // initViews having parsed cartList.
    String url = AppConstant.BASE_URL + AppConstant.GET_ALL_COUPON;
    url += "?service_id=" + service_id + "&enable=COUPON_NOUSE";

    HttpResponse<CouponResult> respon = new HttpResponse<CouponResult>(CouponResult.class) {
      @Override
      public void onSuccess(CouponResult result) {
        // An unsuccessful or empty reply leaves the coupon row hidden and coupons unchanged.
        if (result == null || !result.success() || result.getResult() == null) return;
        CouponResult.Result coupon = result.getResult();
        coupons = result.getResult().getCoupon_list();

        // With at least one coupon, the row shows the count followed by a fixed label, and a
        // coupon preselected through couponID is applied at once.
        if (coupons != null && coupons.size() > 0 ) {
          coupon_count.setText(coupon.getCoupon_list().size() + " 可用 >>");
          divider_coupon.setVisibility(View.VISIBLE);
          layout_coupon.setVisibility(View.VISIBLE);
          if(couponID > 0){
            showCouponLayout(couponID);
          }
        }
      }

      @Override
      public void onError(String msg) {
      }
    };

    getRequestData(url, respon, true);
  }

  @Override
  protected void initRequest() {
    super.initRequest();
    // Fetches coupons at startup so that the coupon row and any preselected coupon are ready
    // before the user opens the picker.
    checkCoupon();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result with data is handled; cancelling the picker keeps the current
    // coupon.
    if (resultCode == RESULT_OK && data != null) {
      switch (requestCode) {
        case REQUEST_CODE:
          // An empty coupon list or an empty result clears the choice. Otherwise the returned JSON
          // coupon is matched by id against coupons, and a parse failure is caught and keeps the
          // earlier choice.
          if(coupons != null && coupons.size() != 0) {
            String result = data.getStringExtra("result");
            if(TextUtils.isEmpty(result)) {
              layoutRelayGone();
            }else {
              try {
                CouponResult.Coupon coupon = new Gson().fromJson(result,
                    new TypeToken<CouponResult.Coupon>(){}.getType());
                showCouponLayout(coupon.getId());
              } catch (Exception e) {e.printStackTrace();}
            }
          }else {
            layoutRelayGone();
          }
      }
    }
  }

  /**
   * Clears the chosen coupon and hides the payout row, so onSubmit sends no coupon_id.
   */
  private void layoutRelayGone() {
    coupon_id = 0;
    divider_relay.setVisibility(View.GONE);
    layout_relay.setVisibility(View.GONE);
  }

  /**
   * Applies a coupon only if its id is in coupons; an unknown id clears the choice instead.
   */
  private void showCouponLayout(int id) {
    CouponResult.Coupon coupon = null;
    for (CouponResult.Coupon next : coupons) {
      if (next.getId() == id) {
        coupon = next;
        break;
      }
    }
    if(coupon == null) {
      layoutRelayGone();
      return;
    }

    coupon_id = coupon.getId();
    coupon_percent.setText(coupon.getTitle());
    // The extra amount is the discounted price times the coupon's ratio, capped by the coupon's
    // amount. For example, with selectDiscountPrice 200, a ratio of 0.05 and an amount of 8,
    // min(10, 8) gives 8.
    coupon_money.setText("+¥" + Math.min(selectDiscountPrice * coupon.getDiscount_ratio(),
        coupon.getAmount()));
    // The payout line adds the same capped amount to selectPrice; with selectPrice 210 in the
    // example above it shows the sum 218.
    tv_relay.setText("¥" + (selectPrice + Math.min(selectDiscountPrice * coupon.getDiscount_ratio(),
        coupon.getAmount())));
    divider_relay.setVisibility(View.VISIBLE);
    layout_relay.setVisibility(View.VISIBLE);
  }
}
