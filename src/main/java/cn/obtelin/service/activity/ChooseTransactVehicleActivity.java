/*
 * Lets the user pick one of their vehicles, either before applying for a card or, when the
 * intent's type extra is "1", before an insurance inquiry. initViews reads the extras and builds
 * the list adapter. When a card type was passed, it also shows a blocking notice dialog that
 * fetches customer-service contact details. initRequest then loads the vehicle list into the
 * adapter. Tapping a row stores that vehicle's id in select_item_id and marks its position in the
 * adapter, unless the vehicle already holds a card of the requested type. The next-step button
 * uses that id to post an inquiry or to open the oil-card or ETC flow, and returning from the
 * add-vehicle screen reloads the list through the same response handler.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.mine.model.bean.CustomerServicesResult;
import cn.obtelin.service.adapter.RechargeCardAdapter;
import cn.obtelin.service.model.TransactVehicleResult;
import cn.obtelin.uservehicleinfo.activity.VehicleInfoUpdateActivity;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/**
 * des:申请办理无卡选择车辆界面
 */

public class ChooseTransactVehicleActivity extends BaseActivityX {

    @BindView(R.id.recycler_transact_cehicle_list)
    RecyclerView recycler_transact_cehicle_list;
    @BindView(R.id.layout_empty)
    RelativeLayout layout_empity;
    /**
     * Backs the vehicle rows; the adapter's stored position is the highlighted row, and bindData
     * compares each row's position against it.
     */
    private RechargeCardAdapter<TransactVehicleResult.VehicleBean> mFooterRecyclerAdapter;
    /**
     * 车辆id
     */
    private String select_item_id;
    /**
     * Kept in a field so onActivityResult can reissue the vehicle-list request with the same
     * handler, which reuses its selection-restoring logic.
     */
    HttpResponse mHttpResCommon;
    private Dialog alertDialog;//弹出框
    /**
     * cardType：申请类型（ETC_CARD电子标签 / OLI_CARD加油卡）
     */
    private String strCardType;
    @BindView(R.id.txt_add_vehicle)
    TextView txt_add_vehicle;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * 是否是询价车险办理
     */
    private String type;
    /**
     * 保险公司id
     */
    private String companyId;

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.choose_transact_vehicle_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Without extras, strCardType, type and companyId stay null: the notice dialog is skipped,
        // every row is selectable, and onClickNextStep takes the card branch.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            strCardType = mBundle.getString("cardType");

            type = mBundle.getString("type");

            companyId = mBundle.getString("insId");
        }

        // Only the exact string "1" switches the title and button text to the insurance-inquiry
        // wording; any other value, or none, keeps the card-application text.
        if (type != null && type.equals("1")) {
            tv_title.setText("选择核保车辆");
            txt_add_vehicle.setText("保险询价");
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // 设置布局管理器
        recycler_transact_cehicle_list.setLayoutManager(linearLayoutManager);
        //添加自定义分割线
        recycler_transact_cehicle_list.addItemDecoration(new SpaceItemDecoration(0));

        mFooterRecyclerAdapter = new RechargeCardAdapter<TransactVehicleResult.VehicleBean>(this, R.layout.choose_transact_vehicle_item) {

            @Override
            public void bindData(RecyclerBaseViewHolder holder, TransactVehicleResult.VehicleBean item, int position) {
                // Every bind sets the status label and selector visibility in both branches,
                // because recycled holders would otherwise keep the state of the row they showed
                // before.
                ImageView image_select_vehicle = ((ImageView) holder.getView(R.id.image_select_vehicle));
                holder.setText(R.id.txt_vehicle_no, item.getProvince_abbr() + item.getPlate_number());
                // Only the row whose position equals the adapter's stored position is selected; a
                // stored -1 selects none.
                image_select_vehicle.setSelected(position == getThisPosition());
                //获取车辆对应的办理的无卡类型列表item
                if (item.getCard_list() != null && item.getCard_list().size() > 0) {
                    holder.setViewVisible(R.id.txt_transact_status, View.GONE);
                    image_select_vehicle.setVisibility(View.VISIBLE);
                    // The first card whose type equals strCardType shows the done label, hides the
                    // selector and returns. For example, cards [OLI_CARD, ETC_CARD] with
                    // strCardType ETC_CARD match on the second entry, while a null strCardType
                    // never matches, so the selector stays visible.
                    for (int i = 0; i < item.getCard_list().size(); i++) {
                        //如果当前类型和外部传递的类型相同：无须选择，提示已办理
                        if (item.getCard_list().get(i).getType().equals(strCardType)) {
                            //已办理不可选择
                            holder.setText(R.id.txt_transact_status, "已办理");
                            holder.setViewVisible(R.id.txt_transact_status, View.VISIBLE);
                            image_select_vehicle.setVisibility(View.INVISIBLE);
                            return;
                        }
                    }
                } else {
                    holder.setViewVisible(R.id.txt_transact_status, View.GONE);
                    image_select_vehicle.setVisibility(View.VISIBLE);
                }

            }
        };
        mFooterRecyclerAdapter.setOnRecyclerViewItemClickListener(new RechargeCardAdapter.OnItemClickListener<TransactVehicleResult.VehicleBean>() {
            @Override
            public void onClick(int position, TransactVehicleResult.VehicleBean item) {
                // Mirrors bindData. With no card type, or a vehicle without cards, any row can be
                // chosen; otherwise a vehicle already holding strCardType is ignored, and
                // select_item_id and the highlight stay as they were.
                if (!TextUtils.isEmpty(strCardType)) {
                    if (item.getCard_list() != null && item.getCard_list().size() > 0) {
                        boolean ifSelect = true;
                        for (int i = 0; i < item.getCard_list().size(); i++) {
                            //如果当前类型和外部传递的类型相同：无须选择，提示已办理
                            if (item.getCard_list().get(i).getType().equals(strCardType)) {
                                //不可选择
                                ifSelect = false;
                                break;
                            }
                        }

                        if (ifSelect) {
                            select_item_id = item.getVehicle_id();
                            mFooterRecyclerAdapter.setThisPosition(position);
                            // Rebinding every row clears the old highlight as well as drawing the
                            // new one.
                            mFooterRecyclerAdapter.notifyDataSetChanged();
                        }
                    } else {
                        select_item_id = item.getVehicle_id();
                        mFooterRecyclerAdapter.setThisPosition(position);
                        mFooterRecyclerAdapter.notifyDataSetChanged();
                    }
                } else {
                    select_item_id = item.getVehicle_id();
                    mFooterRecyclerAdapter.setThisPosition(position);
                    mFooterRecyclerAdapter.notifyDataSetChanged();
                }


            }
        });
        recycler_transact_cehicle_list.setAdapter(mFooterRecyclerAdapter);

        // showDialog calls equals on strCardType, so it is only reached once this null check has
        // passed.
        if (strCardType != null) {
            //弹出服务人员协议dialog
            showDialog();
        }
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // Each successful load looks the previous selection up by vehicle id rather than by
        // position, so the highlight follows the same vehicle even when a reload moves it.
        mHttpResCommon = new HttpResponse<TransactVehicleResult>(TransactVehicleResult.class) {
            @Override
            public void onSuccess(TransactVehicleResult resultBaseBean) {
                if (resultBaseBean != null) {
                    if (resultBaseBean.success()) {
                        // The next-step button appears only when at least one vehicle is returned;
                        // an empty or missing list hides it and leaves the adapter's earlier data
                        // in place.
                        if (resultBaseBean.getResult().getData() != null && resultBaseBean.getResult().getData().size() > 0) {
                            txt_add_vehicle.setVisibility(View.VISIBLE);
                            if (select_item_id != null) {
                                int selected = -1;
                                for (int i = 0; i < resultBaseBean.getResult().getData().size(); i++) {
                                    if (select_item_id.equals(resultBaseBean.getResult().getData().get(i).getVehicle_id())) {
                                        selected = i;
                                        break;
                                    }
                                }
                                // If the chosen vehicle is gone, the id is cleared and -1 is
                                // stored so no row is lit. If it is found at index 2 of the new
                                // list, 2 is stored and that row stays highlighted.
                                if (selected == -1) {
                                    select_item_id = null;
                                }
                                mFooterRecyclerAdapter.setThisPosition(selected);
                            }
                            mFooterRecyclerAdapter.setDataToAdapter(resultBaseBean.getResult().getData());
                        } else {
                            txt_add_vehicle.setVisibility(View.GONE);
                        }


                    }
                }

            }

            @Override
            public void onError(String error) {
                ToastUtils.show(error);
            }
        };
        // The same request runs again from onActivityResult, and both runs share mHttpResCommon.
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_BATCHGET_VEHICLE, mHttpResCommon, true);
    }

//========================================= 数据处理 ==============================================

    @OnClick(R.id.txt_add_vehicle)
    public void onClickNextStep() {
        // Empty means no row has been chosen yet, or the earlier choice disappeared when the list
        // was reloaded.
        if (TextUtils.isEmpty(select_item_id)) {
            ToastUtils.show("请选择车辆");
            return;
        }
        if (type != null && type.equals("1")) {
            //保险询价
            Map<String, String> map = new HashMap<>();
            map.put("vehicle_id", select_item_id);
            map.put("insurance_company_id", companyId);
            // LicenseSuccessActivity opens only on a success response; a failure shows the
            // server's message, and a null result shows the generic error text.
            HttpResponse mHttpRes = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
                @Override
                public void onSuccess(RequestBaseResult resultBase) {
                    if (resultBase != null) {
                        if (resultBase.success()) {
                            startActivity(new Intent(ChooseTransactVehicleActivity.this, LicenseSuccessActivity.class));
                        } else {
                            ToastUtils.show(resultBase.getMessage());
                        }
                    } else {
                        ToastUtils.show(getString(R.string.error_tip));
                    }

                }

                @Override
                public void onError(String error) {
                    ToastUtils.show(error);
                }
            };
            postRequestData(AppConstant.BASE_URL + AppConstant.POST_INQUIRY_APPLY, map, mHttpRes, true);
        } else {
            //1.服务费类型是否是加油卡，如果是：跳转加油卡办理界面
            if (!TextUtils.isEmpty(strCardType) && strCardType.equals("OLI_CARD")) {
                startActivity(ApplyOilCardActivity.newIntent(ChooseTransactVehicleActivity.this, select_item_id));

                //2.服务费类型是否是ETC卡，如果是：跳转ETC办理界面
            } else if (!TextUtils.isEmpty(strCardType) && strCardType.equals("ETC_CARD")) {
                //跳转选择寄件地址界面
                Intent intent = new Intent(ChooseTransactVehicleActivity.this, ChooseReceiverAddressListActivity.class);
                Bundle eBunble = new Bundle();
                eBunble.putString("cardType", strCardType);
                eBunble.putString("vehicleId", select_item_id);
                intent.putExtras(eBunble);
                startActivity(intent);

            }
        }
    }

    @OnClick(R.id.layout_add_vehicle)
    public void onClickAddVehicle() {
        //跳转添加车辆界面
        Intent intent = new Intent(ChooseTransactVehicleActivity.this, VehicleInfoUpdateActivity.class);
        Bundle mBundel = new Bundle();
        mBundel.putString("cardType", strCardType);
        mBundel.putInt("prepage", 0);
        intent.putExtras(mBundel);
        // Request code 1 is the value onActivityResult checks before reloading the list.
        startActivityForResult(intent, 1);

    }


    @OnClick(R.id.layout_title_left)
    public void onClickBack() {
        finish();
    }

    /**
     * 弹出服务链接规则dialog
     */
    private void showDialog() {

        //1.弹窗
        alertDialog = new Dialog(this, R.style.CardDialogStyle);
        View mView = LayoutInflater.from(this).inflate(R.layout.card_service_dialog, null);

        alertDialog.setContentView(mView);

        // Back presses and outside touches cannot close the dialog; only the confirm button's
        // listener dismisses it.
        alertDialog.setCancelable(false);

        //处理弹框大小: 宽高全屏
        WindowManager.LayoutParams mParams = alertDialog.getWindow().getAttributes();
        // Width and height are both MATCH_PARENT, and together with the zeroed decor padding below
        // this makes the dialog cover the whole screen.
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(mParams);
        //取消默认内边距，达到全屏效果
        alertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        TextView mTxtServiceContent = mView.findViewById(R.id.txt_services_info);


        TextView mTxtEnterBtn = mView.findViewById(R.id.txt_enter_btn);

        //客服相关
        ImageView img_service_head = mView.findViewById(R.id.img_service_head);
        TextView txt_server_name = mView.findViewById(R.id.txt_server_name);
        TextView txt_server_weixin = mView.findViewById(R.id.txt_server_weixin);
        TextView txt_server_copyweixin = mView.findViewById(R.id.txt_server_copyweixin);
        RelativeLayout layout_customer_info = mView.findViewById(R.id.layout_customer_info);


        //2.服务链接内容加载
        if (strCardType.equals("ETC_CARD")) {

            mTxtServiceContent.setText(Html.fromHtml(
                    "卡拉易为您免费办理的ETC卡为专车专卡，如果您的" + "<b>" + "卡车已经办理过ETC" + "</b>" + "，请先" + "<b>" + "去开户网点销卡后" + "</b>" + "，再登录卡拉易App进行办理。"));

        } else if (strCardType.equals("OLI_CARD")) {
            layout_customer_info.setVisibility(View.VISIBLE);
            mTxtServiceContent.setText(Html.fromHtml("卡拉易为您提供的油卡为专属油卡，如果您" + "<b>" + "已经有专车油卡" + "</b>" +
                    "，请先" + "<b>" + "联系客服管家卡卡" + "</b>" + "协助您" + "<b>" + "注销已有油卡" + "</b>" + "，才可继续申请卡拉易为您提供的专车油卡。"));
        }

        //获取客服信息
        HttpResponse customerServiceHttpResponse = new HttpResponse<CustomerServicesResult>(CustomerServicesResult.class) {
            @Override
            public void onSuccess(CustomerServicesResult httpReponse) {
                // The contact views are filled only when the response has code 0 and a non-empty
                // list, and then only from its first entry; in any other case they keep the
                // layout's defaults.
                if (httpReponse != null && httpReponse.getCode() == 0
                        && httpReponse.getResult() != null && httpReponse.getResult().size() > 0) {
                    final CustomerServicesResult.CustomerServicesRes customerServicesRes = httpReponse.getResult().get(0);
                    if (customerServicesRes != null) {
                        //1.客服头像
                        Glide.with(ChooseTransactVehicleActivity.this)
                                .load(customerServicesRes.getAvatar())
                                .into(img_service_head);
                        //2.客服名称
                        txt_server_name.setText(customerServicesRes.getNick_name());
                        //3.客服微信号
                        txt_server_weixin.setText(customerServicesRes.getKf_wechat());
                        //4.复制微信号
                        txt_server_copyweixin.setOnClickListener(new View.OnClickListener() {
                            // The listener captures this entry, so the copied text is the same
                            // WeChat id shown in txt_server_weixin.
                            @Override
                            public void onClick(View v) {
                                copyTextToBoard(customerServicesRes.getKf_wechat());
                            }
                        });

                    }
                }

            }

            @Override
            public void onError(String error) {

            }
        };
        // The request is sent while the dialog is being built, so the contact views can fill in
        // after the dialog is already on screen.
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_CUSTOMERSERVICES_KE_FU, customerServiceHttpResponse, true);

        mTxtEnterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        //3.显示
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Returns false and touches nothing for null or empty text; otherwise it puts the text on the
     * clipboard as plain text under the label "Label", shows a toast and returns true.
     */
    public boolean copyTextToBoard(String text) {
        if (text != null && !text.isEmpty()) {
            final ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            final ClipData clipData = ClipData.newPlainText("Label", text);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.makeText("微信号已复制").show();
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list is reloaded for any result code from the add-vehicle screen, including a
        // cancel.
        if (requestCode == 1) {
            //刷新车辆列表
            getRequestData(AppConstant.BASE_URL + AppConstant.GET_BATCHGET_VEHICLE, mHttpResCommon, true);
        }
    }
}
