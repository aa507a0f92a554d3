/*
 * Lists card types fetched from the server and sends a tap on each card to a matching screen, with
 * an optional advert banner shown as the list header. Cards are fetched on every resume and on
 * pull-to-refresh, while the advert is requested once from initRequest. Both responses feed the
 * same adapter: the cards as list data and the advert as a header view. A card whose status is 1
 * only shows its tip as a toast and does not navigate.
 */
package cn.obtelin.mine.controller.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.HeaderFooterRecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.ScreenUtil;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.model.bean.CardTypeResult;
import cn.obtelin.service.activity.ApplyOilCardActivity;
import cn.obtelin.service.model.ServiceModel;
import cn.obtelin.station.GasStationListActivity;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;

public class AddCardActivity extends BaseActivityX{

    @BindView(R.id.rv_data)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Shared by both requests: getCards fills its rows and requestAdInfo adds a header view to it.
     */
    private HeaderFooterRecyclerBaseAdapter<CardTypeResult.CardType> adapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_add_card);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A pull gesture reruns the same card fetch that onResume triggers, and the spinner is
        // cleared in both response callbacks.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter=new HeaderFooterRecyclerBaseAdapter<CardTypeResult.CardType>(this,R.layout.item_add_card) {
            @Override
            public void bindData(RecyclerBaseViewHolder holder, final CardTypeResult.CardType card, int position) {
                Glide.with(AddCardActivity.this).load(card.getIcon()).into((ImageView) holder.getView(R.id.iv_photo));
                holder.setText(R.id.card_name,(card.getTitle()));
                holder.setText(R.id.card_status,(card.getTip()));
                holder.setOnClickListener(R.id.item_root, v -> {
                    // Status 1 blocks navigation, so the user only sees the tip text; any other
                    // status goes through checkClick.
                    if(card.getCard_status()==1){
                        ToastUtils.show(card.getTip());
                    }else {
                        checkClick(card);
                    }

                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

    }

    /**
     * Picks the target by card id: 0 opens the station list and 3 opens the oil card application.
     * Any other id opens the web view at H5_TOTAL_URL plus the card's target_url. For example, id
     * 5 with target_url "abc" loads H5_TOTAL_URL + "abc".
     */
    private void checkClick(CardTypeResult.CardType card) {
        switch (card.getId()) {
            case 0:
                startActivity(new Intent(this, GasStationListActivity.class));
                break;
            case 3:
                startActivity(ApplyOilCardActivity.newIntent(this));
                break;
            default:
                startActivity(ZtWebViewActivity.newIntent(this,AppConstant.H5_TOTAL_URL+ card.getTarget_url()));
                break;
        }
    }

    /**
     * Builds a full-width image 80dp high, stretched with FIT_XY, and wraps it as a holder the
     * adapter can use as a header. A tap first passes through AppApplication.onClickCheckLogin
     * before the advert's redirect page opens in the web view.
     */
    private RecyclerBaseViewHolder createHeader(ServiceModel.AdvertsBean bean){
        ImageView ivIcon=new ImageView(this);
        ivIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(80)));
        ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(bean.getImg_url()).into(ivIcon);
        ivIcon.setOnClickListener(v -> AppApplication.onClickCheckLogin(() -> startActivity(ZtWebViewActivity.newIntent(AddCardActivity.this, AppConstant.H5_TOTAL_URL+ bean.getRedirect_url()))));

        return new RecyclerBaseViewHolder(this,ivIcon);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // Only the advert is requested here; the card list loads from onResume.
        requestAdInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume lets status changes made in the screens this activity launched
        // show up on return.
        onRefresh();
    }

    private void onRefresh(){
        getCards();
    }
    private void getCards(){

        HttpResponse<CardTypeResult> response=new HttpResponse<CardTypeResult>(CardTypeResult.class) {
            @Override
            public void onSuccess(CardTypeResult result) {
                // The callback may arrive after the views have been unbound, so it stops here if
                // they are gone.
                if(refreshLayout==null) return;
                refreshLayout.setRefreshing(false);
                if(result==null||!result.success()||result.getResult()==null){
                    // A null result falls back to the generic error string; otherwise the server's
                    // message is shown.
                    ToastUtils.show(result == null ? getString(R.string.error_tip) : result.getMessage());
                }else {
                    adapter.setDataToAdapter(result.getResult(),false);
                }
            }

            @Override
            public void onError(String msg) {
                // Stops the spinner so a failed pull-to-refresh does not keep spinning.
                refreshLayout.setRefreshing(false);
                ToastUtils.show(msg);
            }
        };
        getRequestData(AppConstant.BASE_URL+AppConstant.GET_CARD_TYPE,response);
    }
    private void requestAdInfo() {
        final HttpResponse<ServiceModel> httpResponse = new HttpResponse<ServiceModel>(ServiceModel.class) {
            @Override
            public void onSuccess(ServiceModel result) {
                // Only the first result and its first advert are used. An empty list is skipped
                // before get(0) is reached.
                if(result!=null&&result.success()&&result.getResult()!=null
                        &&!result.getResult().isEmpty()
                        &&result.getResult().get(0)!=null
                        &&result.getResult().get(0).getAdverts()!=null) {
                    try {
                        // An empty adverts list makes get(0) throw; the surrounding catch swallows
                        // it and no header is added.
                        ServiceModel.AdvertsBean bean=result.getResult().get(0).getAdverts().get(0);
                        if(recyclerView==null) return;
                        // A header is added only when the advert has an image URL.
                        if (!TextUtils.isEmpty(bean.getImg_url())) {
                            adapter.addHeadView(createHeader(bean));
                            // Redraws the whole list so the new header appears above the cards
                            // already loaded.
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(String msg) {
            }
        };
        getRequestData(AppConstant.BASE_URL + "/adverts?position_id=26",
                httpResponse,true);
    }
    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.iv_right)
    public void onClickRight() {
        startActivity(new Intent(this, StewardsServiceActivity.class));
    }
}
