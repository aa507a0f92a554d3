/*
 * Shows an HTML notice about an oil card application. On submit it has the user pick a delivery
 * address, then posts the application and moves on to the charge screen. The fragment's arguments
 * carry the card bean, the company and the icon; initView reads them and onActivityResult uses all
 * three. The address id comes back from ChooseReceiverAddressListActivity. Only a successful
 * response opens ApplyOilCardChargeActivity and finishes the host activity.
 */
package cn.obtelin.service.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.service.activity.ApplyOilCardChargeActivity;
import cn.obtelin.service.activity.ChooseReceiverAddressListActivity;
import cn.obtelin.service.model.ApplyOilCardResult;
import cn.obtelin.service.model.OilCardListResult;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;

public class ApplyOidCardSubmitFragment extends BaseFragment {

    @BindView(R.id.tv_content)
    TextView tvContent;
    private Handler handler = new Handler();
    private OilCardListResult.OilCardBean oilCardBean;
    private String cardCompany;
    private String companyIcon;

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_apply_oid_card_submit;
    }

    @Override
    protected void initView() {
        super.initView();
        // Arguments must be set before the fragment is shown. The bean is read back as a
        // Serializable and is dereferenced again once the address returns.
        oilCardBean = (OilCardListResult.OilCardBean) getArguments().getSerializable("OilCardBean");
        cardCompany = getArguments().getString("cardCompany");
        companyIcon = getArguments().getString("companyIcon");

        String content = "温馨提示：<br><br>卡拉易为您提供的高折扣油卡为中石化、中石油正规加油站的<b>专车油卡</b>，为了您的正常使用，<b>请勿把卡借与其他人使用，避免锁卡、加入黑名单等情况出现。</b><br><br>" +
                " 如卡片丢失，请及时联系客服挂失。";
        // Html.fromHtml turns the br tags into line breaks and the b spans into bold text.
        tvContent.setText(Html.fromHtml(content));
    }

    @OnClick({R.id.iv_back})
    public void onBack() {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            // Pops this fragment off the host's back stack at once instead of closing the
            // activity.
            getActivity().getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        handler = null;
    }

    @OnClick({R.id.tv_submit})
    public void onSubmit() {
        Intent intent = ChooseReceiverAddressListActivity.onApplyOilCard(getContext());
        // Request code 1 is checked in onActivityResult to recognise the returning address pick.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null Intent does nothing, and no request is
        // sent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String addressId = data.getStringExtra("address_id");
            LogUtils.i("addressId = " + addressId);
            // The dialog is shown before posting and dismissed in both onSuccess and onError.
            Dialog loadingDialog = createRequestLoading(getContext());
            loadingDialog.show();
            HashMap param = new HashMap<>();
            param.put("type", "OLI_CARD");
            param.put("vehicle_id", oilCardBean.getId());
            param.put("card_company", cardCompany);
            param.put("address_id", addressId);
            postRequestData(AppConstant.BASE_URL + AppConstant.POST_APPLY_CARD,
                    param, new HttpResponse<ApplyOilCardResult>(ApplyOilCardResult.class) {
                        @Override
                        public void onSuccess(ApplyOilCardResult result) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            if (result != null && result.success()) {
                                // The plate passed on joins the province abbreviation and the
                                // plate number with no separator, so "A" and "12345" become
                                // "A12345".
                                startActivity(ApplyOilCardChargeActivity.newIntent(getContext(), oilCardBean.getProvince_abbr() + oilCardBean.getPlate_number(),
                                        cardCompany, result.getResult().getCard_id(), oilCardBean.getId(), addressId, companyIcon));
                                if (getActivity() != null) {
                                    // Finishing the host takes this flow off the back stack, so
                                    // Back on the charge screen does not return here.
                                    getActivity().finish();
                                }
                            } else {
                                // A response that is not a success shows the server's message; a
                                // null result falls back to the generic error string.
                                if (result != null) {
                                    ToastUtils.show(result.getMessage());
                                } else {
                                    ToastUtils.show(getString(R.string.error_tip));
                                }
                            }
                        }

                        @Override
                        public void onError(String message) {
                            ToastUtils.show(message);
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    }, true);
        }

    }
}
