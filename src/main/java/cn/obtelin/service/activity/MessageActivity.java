/*
 * Shows the user's message list and lets them open a message. initViews sets up a vertical list
 * whose rows show each message's content. initRequest loads the messages from the server into that
 * list, or shows the empty-list view when there are none. Tapping a row first posts the message id
 * back to the server through postAlreadyReadToServer, then jumps to the page named by the
 * message's notice_url. The adapter field is shared by setup and the request callback, and the
 * callback skips filling the list while that field is still null.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.base.RecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.HomePageLinearLayoutManager;
import cn.obtelin.common.custom.InvestmentRecyclerView;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.PageJumpUtil;
import cn.obtelin.service.model.MessageModel;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageActivity extends BaseActivityX {

	@BindView(R.id.rv_message_layout)
	InvestmentRecyclerView rv_message_layout;

	@BindView(R.id.iv_back_page)
	ImageView iv_back_page;

	@BindView(R.id.tv_save)
	TextView tv_save;
	/**
	 * The empty-list view is only ever made visible here and is never hidden again.
	 */
	@BindView(R.id.tv_no_msg)
	View noMsg;
	/**
	 * Held as a field so the request callback can hand the loaded messages to the same adapter the
	 * list shows.
	 */
	private RecyclerBaseAdapter<MessageModel.ResultBean> mInvestmentHomeAdapter;

	@Override
	protected void setLayout() {
		setContentView(R.layout.message_layout);
	}

	@Override
	protected void initViews() {
		HomePageLinearLayoutManager linearLayoutManager = new HomePageLinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv_message_layout.setLayoutManager(linearLayoutManager);
		rv_message_layout.addItemDecoration(new SpaceItemDecoration(1));
		// getRecycleViewAdapter both stores the adapter in mInvestmentHomeAdapter and returns it,
		// so the list and the callback use one instance.
		RecyclerBaseAdapter mAdapter = getRecycleViewAdapter();
		rv_message_layout.setAdapter(mAdapter);
		// Turning off nested scrolling keeps the list from passing its scroll gestures to an
		// enclosing scrolling parent.
		rv_message_layout.setNestedScrollingEnabled(false);
		tv_save.setVisibility(View.GONE);
	}

	private RecyclerBaseAdapter getRecycleViewAdapter() {
		mInvestmentHomeAdapter = new RecyclerBaseAdapter<MessageModel.ResultBean>(MessageActivity.this, R.layout.message_item) {
			@Override
			public void bindData(RecyclerBaseViewHolder mHolder, MessageModel.ResultBean mAdapterItem, int position) {
				mHolder.setText(R.id.tv_message, mAdapterItem.getContent());
				// Read once per bind, so the click listener uses this row's URL even after rows
				// are rebound.
				final String notice_url = mAdapterItem.getNotice_url();
				// The read-mark request is sent without waiting for its reply, and the jump
				// follows at once.
				mHolder.setOnClickListener(R.id.layout_msg_item, r -> {
					postAlreadyReadToServer(mAdapterItem.getId());
					PageJumpUtil.getInstance().jumpBaseOnFunctionCode(MessageActivity.this, notice_url, null);
				});
			}
		};
		return mInvestmentHomeAdapter;
	}

	@Override
	protected void initRequest() {

		requestSendMileage();
	}

	/**
	 * 消息列表
	 */
	public void requestSendMileage() {
		// One loading dialog covers the request. It is shown right after the request is issued,
		// and each callback dismisses it.
		Dialog dialog = createRequestLoading(MessageActivity.this);
		HttpResponse<MessageModel> mHttpResponse = new HttpResponse<MessageModel>(MessageModel.class) {
			@Override
			public void onSuccess(MessageModel response) {
				if (response != null && response.success()) {
					List<MessageModel.ResultBean> listResult = response.getResult();
					if (mInvestmentHomeAdapter != null) {
						mInvestmentHomeAdapter.setDataToAdapter(listResult, false);
					}
					// Both a null result and an empty list, for example [], show the empty-list
					// view; the adapter has already been given that value.
					if (listResult==null||listResult.size()==0){
						noMsg.setVisibility(View.VISIBLE);
					}
				} else if (response != null) {
					ToastUtils.show(response.getMessage());
				} else {
					ToastUtils.show(getString(R.string.error_tip));
				}
				if (dialog != null) {
					dialog.dismiss();
				}

			}

			@Override
			public void onError(String errorMsg) {
				ToastUtils.show(errorMsg);
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};
		// The message list is fetched with a GET on BASE_URL + "/messages".
		getRequestData(AppConstant.BASE_URL + "/messages", mHttpResponse, true);
		if (dialog != null) {
			dialog.show();
		}
	}

	@OnClick(R.id.iv_back_page)
	public void clickiv_back_page() {
		finish();
	}

	/**
	 * Posts the id as a string form field to the same "/messages" path that lists messages, so id
	 * 42 is sent as message_id=42. Both callbacks are empty, so the reply is never shown to the
	 * user.
	 */
	public void postAlreadyReadToServer(int message_id) {
		Map<String, String> parmars = new HashMap<>();
		parmars.put("message_id", String.valueOf(message_id));
		HttpResponse<RequestBaseResult> mHttpResponse = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
			@Override
			public void onSuccess(RequestBaseResult response) {

			}

			@Override
			public void onError(String errorMsg) {

			}
		};
		postRequestData(AppConstant.BASE_URL + "/messages", parmars, mHttpResponse, true);
	}
}
