/*
 * Shows the vehicles that can get a fuel card from the company chosen in a horizontal strip, with
 * each vehicle's review state and a card-status button. Every onResume and every change of company
 * calls getCardList, which shows a loading dialog and requests the card list for the selected
 * company abbreviation and the optional vehicle id. The handler built in initRequest then fills
 * both lists, or clears the vehicle list and shows a toast when the request fails. The fields
 * cardCompany and companyIcon are shared by the company row binder, the request and the apply and
 * bind-card actions. Apply taps go to the host through ApplyOilCardController, and adding a truck
 * and going back act on the host activity.
 */
package cn.obtelin.service.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.base.RecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.custom.SpaceItemRightDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.ScreenUtil;
import cn.obtelin.service.activity.CompileCardActivity;
import cn.obtelin.service.adapter.RechargeCardAdapter;
import cn.obtelin.service.controller.ApplyOilCardController;
import cn.obtelin.service.model.OilCardListResult;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

/**
 * 申请油卡
 */
public class ApplyOilCardFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerCardCompany)
    RecyclerView recyclerCardCompany;
    @BindView(R.id.tv_apply_oil_card_tip)
    TextView tvApplyOilCardTip;

    /**
     * Binds one row per vehicle. Each row's button action depends on that vehicle's card status.
     */
    private RechargeCardAdapter<OilCardListResult.OilCardBean> adapter;
    private RecyclerBaseAdapter<OilCardListResult.Company> adapterCardCompany;

    private Dialog dialog;
    /**
     * Abbreviation of the selected company. It starts at a fixed value, so the first request and
     * the first highlight use it before any tap, and each company row compares its own
     * abbreviation against it.
     */
    private String cardCompany = "OLI_PEC";
    /**
     * vehicleId comes from the fragment arguments and stays null without them. companyIcon holds
     * the selected-image URL of the chosen company and stays null until that company's row is
     * bound or tapped.
     */
    private String vehicleId, companyIcon;
    private ApplyOilCardController controller;
    /**
     * Response handler for the card list. It is created in initRequest and reused by every
     * getCardList call, so it has to exist before the first request goes out.
     */
    private HttpResponse mHttpResCommon;
    /**
     * Built with no looper argument, so it runs posted work on the looper of the thread that
     * created the fragment; onError uses it for its cleanup.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The controller is set only when the host implements ApplyOilCardController. Otherwise
        // onApplyOilCard ignores apply taps.
        if (context instanceof ApplyOilCardController) {
            controller = (ApplyOilCardController) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onApplyOilCard does nothing once the fragment has left its host.
        controller = null;
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_apply_oil_card;
    }

    @Override
    protected void initView() {
        super.initView();
        String tipApplyOilCard = "<b>[添加卡车]</b>";
        // Html.fromHtml renders the bracketed add-truck label in bold inside the tip sentence.
        tvApplyOilCardTip.setText(Html.fromHtml("请点击右上角" + tipApplyOilCard + "，新增可开卡的车辆。" + "车辆信息审核通过后，就可以申请高折扣油卡啦~"));
        // vehicle_id is optional. When present and non-empty, getCardList appends it to every
        // request.
        if (getArguments() != null)
            vehicleId = getArguments().getString("vehicle_id");
        //油卡选择
        LinearLayoutManager linearlayoutManagerCompany = new LinearLayoutManager(getContext());
        linearlayoutManagerCompany.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearlayoutManagerCompany);
        // Vertical vehicle list with zero extra spacing between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration(0));
        //油卡公司
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getContext());
        linearlayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerCardCompany.setLayoutManager(linearlayoutManager);
        // Horizontal company strip with 10 dp of spacing to the right of each item.
        recyclerCardCompany.addItemDecoration(new SpaceItemRightDecoration(ScreenUtil.dp2px(10)));
        adapterCardCompany = new RecyclerBaseAdapter<OilCardListResult.Company>(getContext(), R.layout.item_apply_oil_card_company) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, OilCardListResult.Company company, int i) {
                View selectView = holder.getView(R.id.frame_select);
                TextView tvCompany = holder.getView(R.id.tv_company);
                ImageView ivCompany = holder.getView(R.id.iv_company);
                tvCompany.setText(company.getName());
                // A row is drawn as selected when its abbreviation equals cardCompany. Binding
                // that row also refreshes companyIcon, so the icon follows the company list each
                // time the list loads.
                if (TextUtils.equals(company.getAbbr(), cardCompany)) {
                    companyIcon = company.getSelected_img();
                    selectView.setSelected(true);
                    tvCompany.setSelected(true);
                    Glide.with(holder.getConvertView()).load(company.getSelected_img()).into(ivCompany);
                } else {
                    selectView.setSelected(false);
                    tvCompany.setSelected(false);
                    Glide.with(holder.getConvertView()).load(company.getUnselected_img()).into(ivCompany);
                }
                selectView.setOnClickListener(view -> {
                    // Tapping the company that is already selected does nothing, so no duplicate
                    // request is sent. Any other company becomes the selection, all rows rebind to
                    // move the highlight, and the card list reloads for that company.
                    if (!TextUtils.equals(company.getAbbr(), cardCompany)) {
                        cardCompany = company.getAbbr();
                        companyIcon = company.getSelected_img();
                        notifyDataSetChanged();
                        getCardList();
                    }
                });
            }
        };
        recyclerCardCompany.setAdapter(adapterCardCompany);
        //可开卡的
        adapter = new RechargeCardAdapter<OilCardListResult.OilCardBean>(getContext(), R.layout.item_apply_oil_card) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, OilCardListResult.OilCardBean bean, int i) {
                // Plate shown as the province abbreviation followed by the number; for example,
                // "A" and "12345" give "A12345".
                holder.setText(R.id.tv_truck_number, bean.getProvince_abbr() + bean.getPlate_number());
                // Maps the vehicle review state to a label. Any other value, including null,
                // leaves the label empty.
                if (TextUtils.equals(bean.getVehicle_status(), "UNREVIEWED"))
                    holder.setText(R.id.tv_truck_status, "车辆信息未审核");
                else if (TextUtils.equals(bean.getVehicle_status(), "PASS"))
                    holder.setText(R.id.tv_truck_status, "车辆信息审核通过");
                else if (TextUtils.equals(bean.getVehicle_status(), "REFUSE"))
                    holder.setText(R.id.tv_truck_status, "车辆信息审核失败");
                else
                    holder.setText(R.id.tv_truck_status, "");
                TextView tvCardStatus = holder.getView(R.id.tv_card_status);
                // Rows are recycled and the CARD_ALREADY branch removes the background, so the
                // orange background is restored on every bind before the switch decides.
                tvCardStatus.setBackground(getResources().getDrawable(R.drawable.shape_orange_radius_selector));
                TextView tvCardStatusTip = holder.getView(R.id.tv_card_status_tip);
                // The remark tip is shown only when a remark exists. The CANCEL branch below
                // overwrites it with its own text.
                if (TextUtils.isEmpty(bean.getRemark())) {
                    tvCardStatusTip.setText("");
                    tvCardStatusTip.setVisibility(View.GONE);
                } else {
                    tvCardStatusTip.setText(bean.getRemark());
                    tvCardStatusTip.setVisibility(View.VISIBLE);
                }
                // Each status sets the button text, its selected state and its click action. Every
                // branch sets or clears the listener, so a recycled row does not keep an earlier
                // row's action.
                switch (bean.getCard_status()) {
                    case "CARD_ALREADY":
                        tvCardStatus.setText("已办卡");
                        tvCardStatus.setSelected(true);
                        tvCardStatus.setBackground(null);
                        tvCardStatus.setOnClickListener(null);
                        break;
                    case "CANCEL":
                        tvCardStatus.setText("重新申请");
                        tvCardStatus.setSelected(true);
                        // A cancelled card always shows this tip, even when the vehicle has no
                        // remark.
                        tvCardStatusTip.setText("已注销");
                        tvCardStatusTip.setVisibility(View.VISIBLE);
                        tvCardStatus.setOnClickListener(view -> onApplyOilCard(bean));
                        break;
                    case "AUDIT_FAIL":
                        tvCardStatus.setText("重新申请");
                        tvCardStatus.setSelected(true);
                        tvCardStatus.setOnClickListener(view -> onApplyOilCard(bean));
                        break;
                    case "AUDIT_SUCCESS":
                        tvCardStatus.setText("去绑卡");
                        tvCardStatus.setSelected(true);
                        // The lambda reads cardCompany when tapped, not when bound. It opens card
                        // binding with a blank card number and holder for this vehicle and its
                        // card id.
                        tvCardStatus.setOnClickListener(view -> {
                            Intent intent = new Intent(getContext(), CompileCardActivity.class);
                            intent.putExtra("type", "OLI_CARD");
                            intent.putExtra("vehicleId", bean.getId());
                            intent.putExtra("cardId", bean.getCard_id());
                            intent.putExtra("card_company", cardCompany);
                            intent.putExtra("card_number", "");
                            intent.putExtra("card_holder", "");
                            intent.putExtra("vehicleNo", bean.getProvince_abbr() + bean.getPlate_number());
                            startActivity(intent);
                        });
                        break;
                    case "AUDIT_IN":
                        tvCardStatus.setText("油卡申请中");
                        // While an application is in progress, the button is unselected and has no
                        // action.
                        tvCardStatus.setSelected(false);
                        tvCardStatus.setOnClickListener(null);
                        break;
                    case "CAN_APPLY":
                    // CAN_APPLY and any status not listed above both offer the apply action.
                    default:
                        tvCardStatus.setText("申请油卡");
                        tvCardStatus.setSelected(true);
                        tvCardStatus.setOnClickListener(view -> onApplyOilCard(bean));
                        break;
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passes the selected company abbreviation, its icon URL and the tapped vehicle row to the
     * host. It does nothing while the fragment is detached.
     */
    private void onApplyOilCard(OilCardListResult.OilCardBean bean) {
        if (controller != null)
            controller.onApplyOilCardClick(cardCompany, companyIcon, bean);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        mHttpResCommon = new HttpResponse<OilCardListResult>(OilCardListResult.class) {
            @Override
            public void onSuccess(OilCardListResult result) {
                dialog.dismiss();
                if (result != null && result.success()) {
                    adapter.setDataToAdapter(result.getResult().getCard_list());
                    // The company list is refreshed only on success. Both failure branches clear
                    // just the vehicle list and leave the company strip as it was.
                    adapterCardCompany.setDataToAdapter(result.getResult().getCompany_list(), false);
                } else if (result != null) {
                    adapter.setDataToAdapter(null);
                    ToastUtils.show(result.getMessage());
                } else {
                    adapter.setDataToAdapter(null);
                    ToastUtils.show(getString(R.string.error_tip));
                }
            }

            @Override
            public void onError(String errorMessage) {
                // The cleanup is posted through handler rather than done inline, so it runs on
                // that handler's looper whatever thread reports the error.
                if (handler != null)
                    handler.post(() -> {
                        adapter.setDataToAdapter(null);
                        if (dialog != null)
                            dialog.dismiss();
                        ToastUtils.show(errorMessage);
                    });
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so statuses are current again when the user comes back from
        // card binding or from adding a truck.
        getCardList();
    }

    private void getCardList() {
        // The loading dialog is created once and reused for later requests.
        if (dialog == null)
            dialog = createRequestLoading(getContext());
        dialog.show();
        // For example, cardCompany "X" with vehicleId "12" gives "?card_company=X&vehicle_id=12",
        // which is appended to the list URL.
        StringBuilder params = new StringBuilder("?card_company=").append(cardCompany);
        if (!TextUtils.isEmpty(vehicleId))
            params.append("&vehicle_id=").append(vehicleId);
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_CARD_LIST + params.toString(), mHttpResCommon, true);
    }

    @OnClick(R.id.tv_complete)
    public void onAddTruck() {
        // The host activity starts the vehicle chooser with request code 1, so the result goes to
        // the host's onActivityResult and not to this fragment.
        if (getActivity() != null)
            getActivity().startActivityForResult(ChooseVehicleInfoActivity.newIntent(getActivity(), 4,
                    "apply_oil_card"), 1);
    }

    @OnClick(R.id.iv_back)
    public void onBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
