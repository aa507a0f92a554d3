/*
 * Lists the user's oil cards, either all of them or those of one vehicle, and sends each card to
 * the next step its status allows. initViews reads the vehicle id and builds the list adapter, and
 * initRequest uses that id to fetch the cards, so it relies on initViews having run first. A
 * successful, non-empty response fills the adapter and goes to setData. setData groups the cards
 * by company into dataMap and builds one tab per company in layoutCompany; tapping a tab swaps the
 * adapter's list to that group. The button on each row calls onClickHolder, which picks the
 * follow-up screen from the card's status.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.ScreenUtil;
import cn.obtelin.service.model.CardListResult;
import cn.obtelin.weidget.CommonTitleBar;
import cn.obtelin.weidget.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseOliCardActivity extends BaseActivityX {

    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.layout_company)
    LinearLayout layoutCompany;
    @BindView(R.id.recycler_card_list)
    RecyclerView recycler_card_list;

    /**
     * Raw-typed adapter used by both the initial load and the company tabs; both call
     * setDataToAdapter with the same flag to put a whole list into it.
     */
    private HeaderFooterRecyclerBaseAdapter adapter;

    /**
     * Tab labels in display order: "全部" first, then each distinct company in the order it first
     * appears in the response.
     */
    List<String> allCompany = new ArrayList<>();

    /**
     * Null when the screen is opened through the no-argument newIntent; the full card list is then
     * requested, and the title-bar right item and company tabs stay visible.
     */
    private String vehicleId;
    /**
     * Tab padding, converted from dp once when the activity is constructed and reused for every
     * tab view.
     */
    private int paddingLeft = ScreenUtil.dp2px(20);
    private int paddingTop = ScreenUtil.dp2px(10);
    /**
     * Maps each tab label to the cards it shows: "全部" maps to the whole response list, and each
     * company maps to its own cards.
     */
    private HashMap<String, List<CardListResult.CardBean>> dataMap = new HashMap<>();

    /**
     * @param vehicleId 选中的车辆id
     */
    public static Intent newIntent(Context context, String vehicleId) {
        // Stores the id under "vehicle_id", the key initViews reads back.
        Intent intent = new Intent(context, ChooseOliCardActivity.class);
        intent.putExtra("vehicle_id", vehicleId);
        return intent;
    }

    public static Intent newIntent(Context context) {
        // With no extra, initViews leaves vehicleId null and the screen lists every card.
        return new Intent(context, ChooseOliCardActivity.class);
    }


    /**
     * Loading dialog created in initRequest and dismissed by both response callbacks; every use is
     * null-checked in case createRequestLoading returns null.
     */
    Dialog progressLoading;

    @Override
    protected void setLayout() {
        setContentView(R.layout.choose_oli_card_layout);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.vehicleId = getIntent().getStringExtra("vehicle_id");
        // A vehicle-specific list hides the title-bar right item and the company tab row.
        if (!TextUtils.isEmpty(vehicleId)) {
            titleBar.setRightVisibility(View.GONE);
            layoutCompany.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_card_list.setLayoutManager(layoutManager);
        recycler_card_list.addItemDecoration(new SpaceItemDecoration(0));
        // Each row shows the plate (province abbreviation plus plate number), the company, a
        // status-dependent card-number line and an action button whose tap goes to onClickHolder.
        adapter = new HeaderFooterRecyclerBaseAdapter<CardListResult.CardBean>(this, R.layout.choose_oli_card_item) {

            @Override
            public void bindData(RecyclerBaseViewHolder holder, CardListResult.CardBean datas, int position) {
                String vehicleNo = datas.getProvince_abbr() + datas.getPlate_number();
                String card_number = datas.getCard_number();
                holder.setText(R.id.txt_vehicle_no, vehicleNo);
                holder.setText(R.id.txt_card_company, datas.getCompany());
                // Button text is "加油" for status 5 and the server's status label for any other
                // status; for status 3 that label is overwritten below with "重新申请".
                if (datas.getStatus() == 5) {
                    holder.setText(R.id.txt_recharge, "加油");
                } else {
                    holder.setText(R.id.txt_recharge, datas.getStatus_label());
                }

                if (!TextUtils.isEmpty(card_number)) {
                    holder.setText(R.id.txt_card_no, card_number);
                }
                // The card-number line is set per status: 3 shows the status label in red, 1 and 4
                // show fixed red messages, and any other status shows the card number in grey.
                // Every branch sets the colour, so a recycled row never keeps the red of an
                // earlier card.
                if (datas.getStatus() == 3) {
                    holder.setText(R.id.txt_recharge, "重新申请");
                    holder.setText(R.id.txt_card_no, datas.getStatus_label());
                    holder.setTextColor(R.id.txt_card_no, getResources().getColor(R.color.card_red_color));
                } else if (datas.getStatus() == 1) {
                    holder.setText(R.id.txt_card_no, "审油卡核中");
                    holder.setTextColor(R.id.txt_card_no, getResources().getColor(R.color.card_red_color));
                } else if (datas.getStatus() == 4) {
                    holder.setText(R.id.txt_card_no, "已发卡，未绑定");
                    holder.setTextColor(R.id.txt_card_no, getResources().getColor(R.color.card_red_color));
                } else {
                    holder.setText(R.id.txt_card_no, card_number);
                    holder.setTextColor(R.id.txt_card_no, getResources().getColor(R.color.color_4A4A4A));
                }

                // The listener captures this row's card and is set again on every bind, so a
                // recycled view always acts on its current item.
                holder.setOnClickListener(R.id.txt_recharge, view -> {
                    onClickHolder(datas);
                });

            }
        };
        recycler_card_list.setAdapter(adapter);
    }

    /**
     * Statuses other than 1, 3, 4 and 5 do nothing. Status 4 opens CompileCardActivity, filled in
     * with the card's company, number, holder, ids and plate, and leaves this screen open.
     * Statuses 3 and 5 finish this screen after starting the next one.
     */
    private void onClickHolder(CardListResult.CardBean datas) {
        switch (datas.getStatus()) {

            case 1:
                //审油卡核中
                ToastUtils.makeText("审油卡核中").show();
                break;

            case 3:
                //重新申请
                startActivity(ApplyOilCardActivity.newIntent(this, vehicleId));
                finish();
                break;
            case 4:
                //已发卡，未绑定
                Intent intent = new Intent(this, CompileCardActivity.class);
                intent.putExtra("type", "OLI_CARD");
                intent.putExtra("card_company", datas.getCard_company());
                intent.putExtra("card_number", datas.getCard_number());
                intent.putExtra("card_holder", datas.getCard_holder());
                intent.putExtra("cardId", datas.getCard_id());
                intent.putExtra("vehicleId", datas.getVehicle_id());
                intent.putExtra("vehicleNo", datas.getProvince_abbr() + datas.getPlate_number());
                startActivity(intent);
                break;
            case 5:
                //加油
                startActivity(ChargeOilCardActivity.newIntent(this, datas.getVehicle_id(), datas.getCard_id()));
                finish();
                break;
        }
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // Created before the request so both callbacks can dismiss it; it is shown only after the
        // request has been issued.
        progressLoading = createRequestLoading(this);

        HttpResponse httpResponse = new HttpResponse<CardListResult>(CardListResult.class) {
            @Override
            public void onSuccess(CardListResult result) {
                if (progressLoading != null)
                    progressLoading.dismiss();
                // Only a non-empty list replaces the adapter and builds the tabs; an empty or null
                // list leaves the screen unchanged and shows no message. A failed result shows the
                // server's message, and a null result shows the generic error string.
                if (result != null && result.success()) {
                    if (result.getResult().getData() != null && result.getResult().getData().size() > 0) {
                        adapter.setDataToAdapter(result.getResult().getData(), false);
                        setData(result.getResult().getData());
                    }
                } else if (result != null)
                    ToastUtils.show(result.getMessage());
                else
                    ToastUtils.show(getString(R.string.error_tip));
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
                if (progressLoading != null)
                    progressLoading.dismiss();
            }
        };
        // Without a vehicle id the full list is requested; otherwise vehicle_id is added as a
        // query parameter to narrow the list to that vehicle.
        if (TextUtils.isEmpty(vehicleId)) {
            getRequestData(AppConstant.BASE_URL + AppConstant.GET_ALL_CARD_OIL, httpResponse, true);
        } else {
            getRequestData(AppConstant.BASE_URL + AppConstant.GET_ALL_CARD_OIL + "&vehicle_id=" + vehicleId, httpResponse, true);
        }

        if (progressLoading != null)
            progressLoading.show();

    }

    /**
     * Example: cards from companies A, B, A give allCompany ["全部", A, B] and dataMap {全部: all
     * three, A: first and third, B: second}. The old tab views are removed before rebuilding, and
     * "全部" starts selected to match the full list the adapter already shows.
     */
    private void setData(List<CardListResult.CardBean> data) {
        dataMap.put("全部", data);
        allCompany.add("全部");
        for (CardListResult.CardBean cardBean : data) {
            String company = cardBean.getCompany();
            if (!allCompany.contains(company)) {
                allCompany.add(company);
            }
            // Gets or creates the company's list; repeating put is harmless because it stores the
            // same list object again.
            List<CardListResult.CardBean> cardlist = dataMap.get(company);
            if (cardlist == null) {
                cardlist = new ArrayList<>();
            }
            cardlist.add(cardBean);
            dataMap.put(company, cardlist);
        }

        layoutCompany.removeAllViews();
        for (String s : allCompany) {
            TextView textView = new TextView(this);
            textView.setText(s);
            textView.setSelected(TextUtils.equals("全部", s));
            textView.setBackgroundResource(R.drawable.orange_bottom_indicator_selector);
            textView.setTextColor(getResources().getColor(R.color.color_4A4A4A));
            textView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
            textView.setTextSize(16);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            // Selection is exclusive: every tab is cleared, then this one is selected, and the
            // adapter gets the group stored under label s.
            textView.setOnClickListener(v -> {
                int childCount = layoutCompany.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    layoutCompany.getChildAt(i).setSelected(false);
                }
                textView.setSelected(true);
                adapter.setDataToAdapter(dataMap.get(s), false);
            });
            layoutCompany.addView(textView);
        }

    }

    /**
     * Uses the one-argument ApplyOilCardActivity.newIntent, so no vehicle id is passed, and closes
     * this screen.
     */
    @OnClick(R.id.next_step)
    public void onClickApplyOilCard() {
        startActivity(ApplyOilCardActivity.newIntent( ChooseOliCardActivity.this));
        finish();
    }

    @OnClick(R.id.back)
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String setAnnounceType() {
        return "CHOOSE_OIL_CARD";
    }
}
