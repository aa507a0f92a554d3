package cn.obtelin.mine.controller.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.base.BaseRefreshLayout;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainController;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.PermissionUtil;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.common.util.StringUtils;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.integral.activity.IntegralActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.AccountSetting;
import cn.obtelin.mine.controller.activity.AddressManageActivity;
import cn.obtelin.mine.controller.activity.BuyServiceListActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.mine.controller.activity.StewardsServiceActivity;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;
import cn.obtelin.service.activity.MessageActivity;
import cn.obtelin.service.model.ServiceModel;
import cn.obtelin.service.model.UnreadCountResult;
import cn.obtelin.uservehicleinfo.model.GetVehicleInfoFromServerResult;
import cn.obtelin.weidget.MineMembershipView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends BaseFragment {

    @BindView(R.id.layout_user_info)
    View layout_user_info;
    @BindView(R.id.layout_goto_login)
    View layout_goto_login;

    @BindView(R.id.txt_welcome_title)
    TextView txt_welcome_title;

    @BindView(R.id.phone)
    TextView phone;

    @BindView(R.id.tv_channel)
    TextView channel;

    @BindView(R.id.layout_card_info)
    MineMembershipView layout_card_info;// 会员卡

    @BindView(R.id.refresh_layout)
    BaseRefreshLayout refreshLayout;

    @BindView(R.id.txt_not_read_msg_num)
    TextView tvMessageCount;

    @BindView(R.id.view_tip)
    TextView view_tip;

    @BindView(R.id.txt_qianbao_tip)
    View txt_qianbao_tip;

    @BindView(R.id.txt_coupon_tip)
    View txt_coupon_tip;

    @BindView(R.id.img_ad_bg)
    ImageView img_ad_bg;

    @BindView(R.id.txt_examination_not_pass_tip)
    TextView txt_examination_not_pass_tip;

    private MainController mainController;

    private boolean isShowAdvert = false;

    @Override
    protected int setLayoutID() {
        return R.layout.mine_fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Pull-to-refresh runs the same requests as onResume.
        refreshLayout.setOnRefreshListener(() -> onRequest());
    }

    private void onRequest() {
        // The three account requests run only when logged in. The layout switch below runs on
        // every call, so a logout is reflected on the next resume or pull-to-refresh.
        if (SharePreferenceUtil.isLogin()) {
            requestMineDetailInfo();
            getVehicleLicenseInfo();
            onMessageUnreadCount();
        }
        if (!isShowAdvert) {
            requestAdInfo();
        }
        loginViewState(SharePreferenceUtil.isLogin());
    }

    /**
     * 根据登录状态切换显示的布局
     */
    private void loginViewState(boolean isLogin) {
        if (isLogin) {
            layout_goto_login.setVisibility(View.GONE);
            layout_card_info.setVisibility(View.VISIBLE);
            layout_user_info.setVisibility(View.VISIBLE);
            view_tip.setVisibility(View.VISIBLE);
        } else {
            layout_goto_login.setVisibility(View.VISIBLE);
            layout_card_info.setVisibility(View.GONE);
            layout_user_info.setVisibility(View.GONE);
            view_tip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so data changed on other screens, such as after login or in
        // account settings, shows when the user returns.
        onRequest();
    }

    /**
     * 请求个人中心的数据
     */
    private void requestMineDetailInfo() {
        HttpResponse httpResponse = new HttpResponse<DetaiUserInfoResult>(DetaiUserInfoResult.class) {
            @Override
            public void onSuccess(DetaiUserInfoResult result) {
                // The profile is cached in AppApplication before the views are filled, so other
                // screens see the same data as this page.
                if (result != null && result.getCode() == 0 && result.getResult() != null) {
                    AppApplication.setSelfInfo(result.getResult());
                    showSelfInfo(result);
                }
                // The refresh spinner is stopped on success and on error. Only this request stops
                // it, not the unread-count or vehicle requests started with it.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(String message) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        };
        getRequestData(AppConstant.BASE_URL + "/users/profile", httpResponse, true);
    }

    private void showSelfInfo(DetaiUserInfoResult result) {
        // The response can arrive after the view has been destroyed, and the bound views are then
        // null, so nothing is drawn.
        if (view_tip == null) {
            return;
        }

        if (!TextUtils.isEmpty(result.getResult().getSalutatory())) {
            view_tip.setText(result.getResult().getSalutatory());
        }

        String realName = result.getResult().getRealname();
        String phoneNum = result.getResult().getPhone();
        if (TextUtils.isEmpty(realName)) {
            if (TextUtils.isEmpty(phoneNum)) {
                txt_welcome_title.setText(R.string.obtelin_alert_you);
            } else {
                // The masked form keeps the first three and last four characters with four
                // asterisks between, so "13812345678" shows as "138****5678"; it assumes the
                // number has at least seven characters.
                txt_welcome_title.setText(phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 4) + "，卡拉易提醒您");
            }
            phone.setVisibility(View.GONE);
        } else {
            // Only the first character of the real name is kept, followed by "老板", so a
            // two-character name such as "张三" becomes "张老板".
            txt_welcome_title.setText(realName.substring(0, 1) + "老板");
            if (TextUtils.isEmpty(phoneNum)) {
                phone.setVisibility(View.GONE);
            } else {
                phone.setText(phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 4));
                phone.setVisibility(View.VISIBLE);
            }
        }
        // The channel code is shown only for this one phone number; every other account gets an
        // empty label.
        if(TextUtils.equals("13900000000", phoneNum)) {
            channel.setText(AppConstant.CHANNEL_CODE);
        } else {
            channel.setText("");
        }
        layout_card_info.showMembership(result);

        boolean isShowDot = false;

        // A badge counts as set only when the flag is exactly "Y"; any other value, including
        // lowercase, hides it.
        if (!StringUtils.isStringEmpty(result.getResult().getBonus_badge()) && result.getResult().getBonus_badge().equals("Y")) {
            txt_qianbao_tip.setVisibility(View.VISIBLE);
            isShowDot = true;
        } else {
            txt_qianbao_tip.setVisibility(View.GONE);
        }
        if (!StringUtils.isStringEmpty(result.getResult().getCoupon_badge()) && result.getResult().getCoupon_badge().equals("Y")) {
            txt_coupon_tip.setVisibility(View.VISIBLE);
            isShowDot = true;
        } else {
            txt_coupon_tip.setVisibility(View.GONE);
        }

        // The parent's red dot shows when either the wallet or the coupon badge is on, and it is
        // cleared when both are off.
        if (mainController != null) {
            mainController.showRedTip(isShowDot);
        }
    }

    /**
     * 获取消息未读数量
     */
    private void onMessageUnreadCount() {
        // Checked again here because the method may be called on its own, and an unread count
        // needs a logged-in header.
        if (!SharePreferenceUtil.isLogin())
            return;
        HttpResponse httpResponse = new HttpResponse<UnreadCountResult>(UnreadCountResult.class) {
            @Override
            public void onSuccess(UnreadCountResult unreadCountResult) {
                // Same guard against a response that arrives after the view has gone.
                if (tvMessageCount == null) {
                    return;
                }
                // A zero or negative count, a failed response or a missing result all hide the
                // badge rather than showing "0".
                if (unreadCountResult != null && unreadCountResult.success() && unreadCountResult.getResult() != null && unreadCountResult.getResult().getUnread_count() > 0) {
                    tvMessageCount.setVisibility(View.VISIBLE);
                    // The badge shows at most 99 even when the server reports more, so it never
                    // needs room for three digits.
                    int unreadCount = Math.min(unreadCountResult.getResult().getUnread_count(), 99);
                    tvMessageCount.setText(String.valueOf(unreadCount));
                } else {
                    tvMessageCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String message) {
                if (tvMessageCount != null) {
                    tvMessageCount.setVisibility(View.GONE);
                }
            }
        };
        netWorkUtil.doGet(AppConstant.BASE_URL + "/messages/get_unread_count", httpResponse, netWorkUtil.getHeader(true));
    }

    /**
     * 获取广告信息
     */
    private void requestAdInfo() {
        HttpResponse httpResponse = new HttpResponse<ServiceModel>(ServiceModel.class) {
            @Override
            public void onSuccess(ServiceModel result) {
                // Only the first result entry and its first advert are used; later entries are
                // ignored. A null or empty list or a null first entry leaves the current advert
                // view untouched.
                if (null == result || !result.success() || result.getResult() == null || result.getResult().isEmpty() || result.getResult().get(0) == null || result.getResult().get(0).getAdverts() == null) {
                    return;
                }
                // The catch covers an empty advert list, where get(0) throws instead of returning
                // null.
                try {
                    ServiceModel.ResultBean bean = result.getResult().get(0);
                    final ServiceModel.AdvertsBean item = bean.getAdverts().get(0);
                    // Checked before any view work so an advert response that arrives late does
                    // not touch a destroyed view.
                    if (img_ad_bg == null) {
                        return;
                    }
                    // An advert with no image URL hides the view but leaves isShowAdvert false, so
                    // the next resume asks again.
                    if (TextUtils.isEmpty(item.getImg_url())) {
                        img_ad_bg.setVisibility(View.GONE);
                        return;
                    }
                    // Once an advert image has loaded, onRequest stops asking for adverts until
                    // the fragment instance is recreated, so an advert changed on the server
                    // appears only after that.
                    isShowAdvert = true;
                    img_ad_bg.setVisibility(View.VISIBLE);
                    Glide.with(MineFragment.this).load(item.getImg_url()).into(img_ad_bg);
                    img_ad_bg.setOnClickListener(v ->
                            AppApplication.onClickCheckLogin(() -> {
                                // The advert's redirect path is appended to the H5 base URL, so it
                                // is expected to be a path, not a full URL.
                                if (getActivity() != null) {
                                    getActivity().startActivity(ZtWebViewActivity.newIntent(getActivity(), AppConstant.H5_TOTAL_URL + (item.getRedirect_url())));
                                }
                            }));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {

            }
        };
        getRequestData(AppConstant.BASE_URL + "/adverts?position_id=17", httpResponse, true);
    }

    /**
     * 消息中心
     */
    @OnClick(R.id.layout_message)
    public void onClickMessage() {
        AppApplication.onClickCheckLogin(() -> startActivity(new Intent(getActivity(), MessageActivity.class)));
    }

    /**
     * 专属管家服务
     */
    @OnClick(R.id.layout_stewards)
    public void onClickService() {
        AppApplication.onClickCheckLogin(() -> startActivity(new Intent(getActivity(), StewardsServiceActivity.class)));
    }

    /**
     * 跳转全部订单
     */
    @OnClick({R.id.txt_all_order, R.id.layout_all_order})
    public void onClickEnterAllOrders() {
        AppApplication.onClickCheckLogin(() -> startActivity(BuyServiceListActivity.all(getContext())));
    }

    /**
     * 跳转未支付订单
     */
    @OnClick({R.id.layout_need_pay})
    public void onClickEnterNeedPayOrders() {
        AppApplication.onClickCheckLogin(() -> startActivity(BuyServiceListActivity.unpayed(getContext())));
    }

    /**
     * 跳转已支付订单
     */
    @OnClick({R.id.layout_pay_over})
    public void onClickEnterPayOrders() {
        AppApplication.onClickCheckLogin(() -> startActivity(BuyServiceListActivity.paid(getContext())));
    }

    /**
     * 跳转进行中的订单
     */
    @OnClick({R.id.layout_pay_ing})
    public void onClickEnterPayIng() {
        AppApplication.onClickCheckLogin(() -> startActivity(BuyServiceListActivity.ing(getContext())));
    }

    /**
     * 跳转已完成订单
     */
    @OnClick({R.id.layout_evaluation})
    public void onClickEnterPayAfter() {
        AppApplication.onClickCheckLogin(() -> startActivity(BuyServiceListActivity.after(getContext())));
    }


    /**
     * 钱包
     */
    @OnClick(R.id.layout_wallet)
    public void onClickLayoutWallet() {
        // The wallet badge is hidden right away, even when the login check does not open the
        // wallet; the next profile response can show it again.
        AppApplication.onClickCheckLogin(() -> startActivity(MineWalletActivity.newIntent(getActivity())));
        txt_qianbao_tip.setVisibility(View.GONE);
    }

    /**
     * 积分
     */
    @OnClick(R.id.layout_integral)
    public void onClickLayoutIntegral() {
        AppApplication.onClickCheckLogin(() -> startActivity(IntegralActivity.newIntent(getActivity())));
    }

    /**
     * 优惠券
     */
    @OnClick(R.id.layout_coupon)
    public void onClickLayoutCoupon() {
        String couponH5Url = AppConstant.DEBUG ? "http://192.168.1.197:8080/pages/coupon/index/index" : AppConstant.H5_M_URL + "/pages/coupon/index/index";
        AppApplication.onClickCheckLogin(() -> startActivity(ZtWebViewActivity.newIntent(getActivity(), couponH5Url)));
    }

    /**
     * 合同列表
     */
    @OnClick(R.id.layout_concat_list)
    public void onClickContractList() {
        AppApplication.onClickCheckLogin(() -> startActivity(ZtWebViewActivity.newIntent(getActivity(), AppConstant.H5_TOTAL_URL + "/contracts")));
    }

    /**
     * 个人信息
     */
    @OnClick(R.id.layout_person_info)
    public void onClickLayoutPersonInfo() {
        AppApplication.onClickCheckLogin(() -> startActivity(AccountSetting.newIntent(getActivity())));
    }

    /**
     * 地址管理
     */
    @OnClick(R.id.layout_address_manage)
    public void onClickLayoutCarInfo() {
        AppApplication.onClickCheckLogin(() -> startActivity(AddressManageActivity.newIntent(getActivity())));
    }

    /**
     * 查看合同，跳转专属管家服务
     */
    @OnClick(R.id.layout_check_contract)
    public void onClickLayoutCheckContract() {
        // Unlike the steward entry above, this path has no login check.
        startActivity(new Intent(getActivity(), StewardsServiceActivity.class));
    }

    /**
     * 使用说明
     */
    @OnClick(R.id.layout_help)
    public void onClickLayoutHelp() {
        // The help page opens without a login check.
        startActivity(ZtWebViewActivity.newIntent(getActivity(), AppConstant.H5_TOTAL_URL + "/guide/video"));
    }

    /**
     * 关于我们
     */
    @OnClick(R.id.layout_about_us)
    public void onClickLayoutAboutUs() {
        if (AppConstant.CHANGE_DEBUG) {
            startActivity(ZtWebViewActivity.newIntent(getActivity(), "https://test.h5.app.example/test"));
        } else {
            startActivity(ZtWebViewActivity.newIntent(getActivity(), AppConstant.H5_TOTAL_URL + "/about"));
        }
    }

    /**
     * 客服电话
     */
    @OnClick(R.id.layout_service_phone)
    public void onClickLayoutServicePhone() {
        // Without the call permission no dialog is shown; permission is requested instead and the
        // user has to tap again.
        if (PermissionUtil.checkCallPhone()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.service_phone_title)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton(R.string.call, (dialog, which) -> {
                        // ACTION_CALL places the call directly without the dialer, which is why
                        // the permission check above is required.
                        startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse(getString(R.string.service_phone_uri))));
                        dialog.dismiss();
                    })
                    .show();
        } else {
            PermissionUtil.applyCallPhone(getActivity());
        }
    }

    /**
     * 去登录
     */
    @OnClick(R.id.layout_goto_login)
    public void onClickGotoLogin() {
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @Override
    public void postRequestData(String url, Map<String, ?> map, HttpResponse httpResponse, boolean isRequestHead) {
        Map<String, String> header = netWorkUtil.getHeader(isRequestHead);
        netWorkUtil.doPost(url, map, httpResponse, header);
    }

    /**
     * 获取车辆信息
     */
    private void getVehicleLicenseInfo() {
        HttpResponse<GetVehicleInfoFromServerResult> httpResponse = new HttpResponse<GetVehicleInfoFromServerResult>(GetVehicleInfoFromServerResult.class) {
            @Override
            public void onSuccess(GetVehicleInfoFromServerResult result) {
                // Guards against a vehicle response that arrives after the view is destroyed.
                if(txt_examination_not_pass_tip == null) {
                    return;
                }
                // A non-zero code or a missing result leaves the tip in whatever state it was in
                // before.
                if (result.getCode() == 0 && result.getResult() != null) {
                    GetVehicleInfoFromServerResult.GetVehicleInfoFromServerBean resultBean = result.getResult();
                    // The tip shows only when the audit status is "NO", in any letter case; a null
                    // status hides it.
                    if (resultBean.getAudit_status() != null && resultBean.getAudit_status().equalsIgnoreCase("NO")) {
                        txt_examination_not_pass_tip.setVisibility(View.VISIBLE);
                    } else {
                        txt_examination_not_pass_tip.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onError(String error) {

            }
        };
        getRequestData(AppConstant.BASE_URL + "/users/vehicle", httpResponse, true);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The main controller is set only when the host activity implements MainController;
        // otherwise the red-dot update in showSelfInfo is skipped.
        if (context instanceof MainController) {
            mainController = (MainController) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared when the fragment leaves the activity, so a late response cannot reach it
        // through a stale reference. Not with the views: a tab switch destroys them, and onAttach
        // does not run again when the tab comes back.
        mainController = null;
    }
}
