/*
 * Lets the user pick a city for a service before choosing a fleet. initViews reads the serviceId,
 * customerCity and cityCode extras, shows the customer city or a prompt, and builds the region
 * list. initRequest sends two requests together: one loads the service's regions and preselects
 * the first whose name appears in the customer city, and the other fetches fleets for cityCode and
 * either preselects their first entry or opens NoVehicleGroupActivity. Both callbacks may write
 * crbChoose, so the one that finishes last decides the preselection. The next step serializes
 * crbChoose to JSON and passes it, with regionId and serviceId, to MountCompletionChooseMotorcade.
 */
package cn.obtelin.service.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import cn.obtelin.service.model.CityItemResult;
import cn.obtelin.truck.controller.activity.NoVehicleGroupActivity;
import cn.obtelin.weidget.ToastUtils;

import com.google.gson.Gson;

public class MountCompletionChooseCity extends BaseActivityX {

	@BindView(R.id.txt_city_choosed)
	TextView txt_city_choosed;

	@BindView(R.id.recycler_choose_city_list)
	RecyclerView recycler_choose_city_list;

	private String strCityCode;
	private String strCustomerCity;
	private HeaderFooterRecyclerBaseAdapter mFooterRecyclerAdapter;
	private LinearLayoutManager mlinearLayoutManager;
	/**
	 * The chosen region bean. Rows compare it by reference, so only a bean taken from the loaded
	 * list can highlight a row.
	 */
	private CityItemResult.CityItemBean crbChoose;
	/**
	 * Stays 0 until a row is tapped or a region name matches the customer city.
	 */
	private int regionId;
	private String service_id;

	@Override
	protected void setLayout() {
		setContentView(R.layout.mount_completion_choose_city_layout);
	}

	@Override
	protected void initViews() {
		super.initViews();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			service_id = extras.getString("serviceId");
			strCustomerCity = extras.getString("customerCity");
			strCityCode = extras.getString("cityCode");
			// A missing city, or the literal text "null" in any case with surrounding spaces (for
			// example " NULL "), shows the prompt instead.
			if (TextUtils.isEmpty(strCustomerCity)
					|| strCustomerCity.trim().toLowerCase().equals("null")) {
				txt_city_choosed.setText("请选择城市");
			} else {
				txt_city_choosed.setText(strCustomerCity);
			}
		}

		mlinearLayoutManager = new LinearLayoutManager(this);
		mlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycler_choose_city_list.setLayoutManager(mlinearLayoutManager);
		recycler_choose_city_list.addItemDecoration(new SpaceItemDecoration(0));

		mFooterRecyclerAdapter = new HeaderFooterRecyclerBaseAdapter<CityItemResult.CityItemBean>(this, R.layout
				.question_choose_city_list_item) {
			@Override
			public void bindData(RecyclerBaseViewHolder holder, CityItemResult.CityItemBean bean, int position) {

				TextView txt_city_name = holder.getView(R.id.txt_city_name);
				txt_city_name.setText(bean.getRegion_name());

				// Reference equality: a bean from the fleet request never equals a list item, even
				// when the two have the same content.
				if (crbChoose == bean) {
					txt_city_name.setTextColor(getResources().getColor(R.color.yellow_F4B202));
					holder.setViewVisible(R.id.iv_selected, View.VISIBLE);
				} else {
					txt_city_name.setTextColor(getResources().getColor(R.color.black_70));
					holder.setViewVisible(R.id.iv_selected, View.INVISIBLE);
				}

				// A tap updates the header text, the selection and regionId, then redraws every
				// row so the old highlight is cleared.
				holder.setOnClickListener(R.id.layout_region_item, regionItem -> {
					txt_city_choosed.setText(bean.getRegion_name());
					crbChoose = bean;
					regionId = bean.getRegion_id();
					notifyDataSetChanged();
				});
			}
		};

		recycler_choose_city_list.setAdapter(mFooterRecyclerAdapter);
	}

	@Override
	protected void initRequest() {
		super.initRequest();

		// One dialog is shared by both requests; whichever callback runs first dismisses it.
		Dialog dialog = createRequestLoading(this);

		HttpResponse<CityItemResult> mHttpResponse = new HttpResponse<CityItemResult>(CityItemResult.class) {
			@Override
			public void onSuccess(CityItemResult response) {
				if (response != null) {
					if (response.getCode() == 0) {
						if (mFooterRecyclerAdapter != null) {
							mFooterRecyclerAdapter.setDataToAdapter(response.getResult(), false);
							// With no customer city nothing is preselected. This return also skips
							// the dismiss call at the end of this callback.
							if (TextUtils.isEmpty(strCustomerCity)) {
								return;
							}
							// The first region whose name is contained in the customer city text
							// wins. For example, "Suzhou City" selects a region named "Suzhou". No
							// redraw follows, so the highlight appears when rows are next bound.
							for (CityItemResult.CityItemBean item : response.getResult()) {
								if (strCustomerCity.contains(item.getRegion_name())) {
									crbChoose = item;
									regionId = item.getRegion_id();
									break;
								}
							}
						}
					}
				}

				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onError(String errorMsg) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};

		// replace acts only on the path literal before it is joined to BASE_URL, so service_id "7"
		// gives BASE_URL + "/services/7/regions". A null id becomes "null".
		String request_url = AppConstant.BASE_URL + "/services/service_idx/regions".replace("service_idx", String.valueOf(service_id));
		getRequestData(request_url, mHttpResponse, true);
		if (dialog != null) {
			dialog.show();
		}

		// 向后台请求定位到的城市的专属车队，有的话默认选中
		HttpResponse<CityItemResult> hrMotorcadeData = new HttpResponse<CityItemResult>(CityItemResult.class) {
			@Override
			public void onSuccess(CityItemResult response) {
				if (response != null) {
					if (response.getCode() == 0) {
						if (mFooterRecyclerAdapter != null) {
							// A null or empty result opens the no-fleet screen; otherwise the first
							// entry is selected. regionId is not updated
							// here, so it may disagree with crbChoose.
							if (response.getResult() == null || response.getResult().isEmpty()) {
								Intent intent = new Intent(MountCompletionChooseCity.this,
										NoVehicleGroupActivity.class);
								intent.putExtra("cityName", strCustomerCity);
								MountCompletionChooseCity.this.startActivity(intent);
							} else {
								crbChoose = response.getResult().get(0);
							}
						}
					}
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}

			@Override
			public void onError(String errorMsg) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		};

		String motorcadeAPI = AppConstant.BASE_URL + "/services/service_idx/get_motorcades_bycode".replace("service_idx", String.valueOf(service_id));
		// cityCode is appended as written, so "320500" gives "?city_code=320500", and a null code
		// gives "city_code=null".
		getRequestData(motorcadeAPI + "?city_code=" + strCityCode, hrMotorcadeData, true);
	}


	@OnClick(R.id.iv_back_page)
	public void goBack() {
		finish();
	}

	@OnClick(R.id.txt_next_step)
	public void onClickNextStep() {

		// Next step is blocked until some region is selected, whether by a tap or by either
		// request.
		if (crbChoose == null) {
			ToastUtils.makeText("请选择城市").show();
			return;
		}

		Gson gsonx = new Gson();
		// The whole bean is sent as a JSON string, so the next screen gets every field of the
		// chosen region, not only its id.
		String jsoncitybean = gsonx.toJson(crbChoose);

		Intent intent = new Intent();
		intent.setClass(MountCompletionChooseCity.this, MountCompletionChooseMotorcade.class);

		Bundle bundle = new Bundle();
		bundle.putString("citybean", jsoncitybean);
		bundle.putInt("regionId", regionId);
		bundle.putString("serviceId", service_id);

		intent.putExtras(bundle);
		startActivity(intent);
	}
}
