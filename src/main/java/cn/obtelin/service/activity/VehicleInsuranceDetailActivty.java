/*
 * Shows the insurance quote detail for one inquiry. initViews reads the inquiry id from the intent
 * and sets up a vertical list for the per-type price lines. initRequest fetches the inquiry detail
 * and fills the screen according to its audit status. That branch also sets playStatu, which
 * decides what the bottom action button does: it either opens a dialog with customer service
 * contact details or opens MainActivity. initRequest uses strInquiryId, so the id must be read
 * before the request is built.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import cn.obtelin.common.base.HeaderFooterRecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.mine.model.bean.CustomerServicesResult;
import cn.obtelin.service.model.InsuranceResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

/**
 * 车辆保险价格详情
 */
public class VehicleInsuranceDetailActivty extends BaseActivityX {

    @BindView(R.id.txt_cost)
    TextView txt_cost;

    @BindView(R.id.txt_cost_price)
    TextView txt_cost_price;

    @BindView(R.id.txt_company)
    TextView txt_company;

    @BindView(R.id.txt_time)
    TextView txt_time;

    @BindView(R.id.txt_play_status)
    TextView txt_play_status;

    @BindView(R.id.txt_reason)
    TextView txt_reason;

    @BindView(R.id.txt_contact_play)
    TextView txt_contact_play;
    @BindView(R.id.back_view)
    ImageView iv_back_page;

    @BindView(R.id.layout_insurance_info)
    RelativeLayout layout_insurance_info;

    @BindView(R.id.recycler_ins_lsit)
    RecyclerView recycler_ins_lsit;

    /**
     * Taken from the "inquiry_id" extra. If the intent has no extras it stays null, and string
     * concatenation then puts the text "null" into the request URL.
     */
    private String strInquiryId;

    /**
     * Set to "1" when the audit status is 1 or 2, and to "2" when it is 3 or 4. It stays null
     * before a response arrives, after an error, and for any other status; in those cases the
     * action button does nothing.
     */
    private String playStatu;

    /**
     * Each showDialog call creates a new Dialog and stores it here.
     */
    private Dialog alertDialog;

    private LinearLayoutManager mlinearLayoutManager;

    /**
     * A raw type, so setDataToAdapter takes the details list without a generic check.
     */
    private HeaderFooterRecyclerBaseAdapter mFooterRecyclerAdapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.vehicle_insurance_detail_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getString returns null when the bundle has no "inquiry_id" key.
            strInquiryId = bundle.getString("inquiry_id");
        }

        mlinearLayoutManager = new LinearLayoutManager(this);
        mlinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_ins_lsit.setLayoutManager(mlinearLayoutManager);
        // Zero spacing, so the price rows sit directly against each other.
        recycler_ins_lsit.addItemDecoration(new SpaceItemDecoration((0)));
        // Each row shows the insurance type label and the amount with the yuan sign in front.
        mFooterRecyclerAdapter = new HeaderFooterRecyclerBaseAdapter<InsuranceResult.InsuranceBean>(VehicleInsuranceDetailActivty.this, R.layout.vehicle_insurance_item) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, final InsuranceResult.InsuranceBean bean, int position) {
                holder.setText(R.id.txt_ins_name, bean.getInsurance_type_label());
                holder.setText(R.id.txt_ins_price, "￥" + String.valueOf(bean.getAmount()));
            }
        };
        recycler_ins_lsit.setAdapter(mFooterRecyclerAdapter);

    }

    @Override
    protected void initRequest() {
        super.initRequest();

        HttpResponse<InsuranceResult> httpResponse = new HttpResponse<InsuranceResult>(InsuranceResult.class) {
            @Override
            public void onSuccess(InsuranceResult insuranceResult) {
                // A null body, a failed result or a missing result leaves the screen as the layout
                // defined it.
                if (insuranceResult != null && insuranceResult.success() && insuranceResult.getResult() != null) {
                    // Statuses 1 and 2 are handled the same way. The screen shows the total fee,
                    // company, audit time and price lines with an unpaid label, and the button
                    // then opens the service dialog.
                    if (insuranceResult.getResult().getAudit_status() == 1 || insuranceResult.getResult().getAudit_status() == 2) {
                        txt_cost.setText("保险费");
                        txt_play_status.setText(R.string.un_payed);
                        txt_cost_price.setText(String.valueOf(insuranceResult.getResult().getTotal_amount()));
                        txt_time.setText(insuranceResult.getResult().getAudit_time());
                        txt_company.setText(String.valueOf(insuranceResult.getResult().getInsurance_company_name()));
                        // If details is null, the list keeps whatever it held before.
                        if (insuranceResult.getResult().getDetails() != null) {
                            mFooterRecyclerAdapter.setDataToAdapter(insuranceResult.getResult().getDetails(), false);
                        }
                        playStatu = "1";
                    } else if (insuranceResult.getResult().getAudit_status() == 3) {
                        layout_insurance_info.setVisibility(View.GONE);
                        txt_company.setVisibility(View.GONE);
                        txt_reason.setVisibility(View.VISIBLE);
                        iv_back_page.setVisibility(View.VISIBLE);
                        txt_cost.setText("保险费");
                        txt_play_status.setText("失败");
                        txt_time.setText(insuranceResult.getResult().getAudit_time());
                        txt_reason.setText(insuranceResult.getResult().getAudit_reason());
                        txt_contact_play.setText("返回车辆管理");
                        playStatu = "2";
                    } else if (insuranceResult.getResult().getAudit_status() == 4) {
                        layout_insurance_info.setVisibility(View.GONE);
                        txt_company.setVisibility(View.GONE);
                        txt_reason.setVisibility(View.VISIBLE);
                        iv_back_page.setVisibility(View.VISIBLE);
                        txt_play_status.setText("支付完成");
                        txt_reason.setText(insuranceResult.getResult().getAudit_reason());
                        txt_contact_play.setText("返回车辆管理");
                        playStatu = "2";
                    }
                }
            }

            @Override
            public void onError(String s) {

            }

        };
        // The id is appended as a query parameter without encoding.
        String url = AppConstant.BASE_URL + AppConstant.GET_INQUIRY_DETAIL + "?inquiry_id=" + strInquiryId;
        getRequestData(url, httpResponse, true);

    }

    /**
     * Builds a full-screen dialog that the user cannot cancel and fetches the customer service
     * list to fill it. The dialog is shown at once, and the avatar, name and WeChat id appear only
     * when the response arrives. Because setCancelable(false) blocks the back key and outside
     * taps, txt_enter_btn is the only way to close it.
     */
    private void showDialog() {
        alertDialog = new Dialog(this, R.style.CardDialogStyle);
        View contentView = LayoutInflater.from(this).inflate(R.layout.card_service_dialog, null);
        alertDialog.setContentView(contentView);
        alertDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        // Removes the decor view padding so that, together with MATCH_PARENT, the content reaches
        // the screen edges.
        alertDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

        TextView txtServicesInfo = contentView.findViewById(R.id.txt_services_info);
        TextView txt_enter_btn = contentView.findViewById(R.id.txt_enter_btn);

        ImageView img_service_head = contentView.findViewById(R.id.img_service_head);
        TextView txt_server_name = contentView.findViewById(R.id.txt_server_name);
        TextView txt_server_weixin = contentView.findViewById(R.id.txt_server_weixin);
        TextView txt_server_copyweixin = contentView.findViewById(R.id.txt_server_copyweixin);
        RelativeLayout layout_customer_info = contentView.findViewById(R.id.layout_customer_info);

        txtServicesInfo.setText("请您联系示例出行专属客服，在客服协助下购买车辆保险。");

        layout_customer_info.setVisibility(View.VISIBLE);
        HttpResponse<CustomerServicesResult> httpResponse = new HttpResponse<CustomerServicesResult>(CustomerServicesResult.class) {

            @Override
            public void onSuccess(CustomerServicesResult result) {
                if (result != null && result.getCode() == 0) {

                    // Only the first entry of the list is used. An empty or null list leaves the
                    // contact fields with their layout content.
                    if (result.getResult() != null && result.getResult().size() > 0) {
                        CustomerServicesResult.CustomerServicesRes customerServicesRes = result.getResult().get(0);
                        if (customerServicesRes != null) {

                            Glide.with(VehicleInsuranceDetailActivty.this)
                                    .load(customerServicesRes.getAvatar())
                                    .into(img_service_head);

                            txt_server_name.setText(customerServicesRes.getNick_name());
                            txt_server_weixin.setText(customerServicesRes.getKf_wechat());
                            // The copy listener is attached only after a successful response, so a
                            // tap before that does not copy anything from this code.
                            txt_server_copyweixin.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    copyTextToBoard(customerServicesRes.getKf_wechat());
                                }
                            });

                        }
                    }

                }
            }

            @Override
            public void onError(String errorMsg) {
            }

        };
        String url = AppConstant.BASE_URL + AppConstant.GET_CUSTOMERSERVICES_KE_FU;
        getRequestData(url, httpResponse, true);

        txt_enter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }

    }

    /**
     * Returns false and leaves the clipboard unchanged for null or empty text. Otherwise it puts
     * the text on the clipboard as plain text with the label "Label", shows a confirmation toast
     * and returns true. The caller here ignores the return value.
     */
    public boolean copyTextToBoard(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(clipData);
        ToastUtils.makeText("微信号已复制").show();
        return true;
    }

    @OnClick(R.id.back_view)
    public void clickiv_back_page() {
        finish();
    }

    @OnClick(R.id.txt_contact_play)
    public void click_txt_contact_play() {
        // Both checks call TextUtils.isEmpty first, so a null playStatu skips both branches
        // without throwing.
        if (!TextUtils.isEmpty(playStatu) && playStatu.equals("1")) {//支付保险费

            showDialog();
        } else if (!TextUtils.isEmpty(playStatu) && playStatu.equals("2")) {//返回车辆管理
            // Opens MainActivity with selectIndex 0. This activity is not finished here.
            Intent intent = new Intent(this, MainActivity.class);
            Bundle bundle1 = new Bundle();
            bundle1.putInt("selectIndex", 0);
            intent.putExtras(bundle1);
            startActivity(intent);
        }
    }

}
