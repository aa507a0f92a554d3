/*
 * Shows the signed-in user's trucks, an advert carousel and each truck's services, and sends taps
 * on those services to the matching screen. Each resume or pull-to-refresh goes through
 * onRefreshInfo, which starts the advert request and the vehicle-list request only when a login is
 * stored. Their callbacks fill the ViewPager and the recycler adapter and stop the refresh
 * spinner. The adapter binds each vehicle either as a prompt to complete its data or as a card
 * whose rows come from createVehicleService. Those rows hand the vehicle and the tapped service to
 * onClickTransact. Both request callbacks return early when the bound view they check is null.
 */
package cn.obtelin.truck.controller.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.base.HeaderFooterRecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.ScreenUtil;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.CustomInformationCollect;
import cn.obtelin.service.activity.ChargeOilCardActivity;
import cn.obtelin.service.activity.ChooseReceiverAddressListActivity;
import cn.obtelin.service.activity.CompileCardActivity;
import cn.obtelin.service.activity.ReViewCardActivit;
import cn.obtelin.service.activity.TruckTeamConfirmInfoActivity;
import cn.obtelin.service.model.ServiceModel;
import cn.obtelin.truck.controller.activity.ApplySettleVehicleActivity;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.truck.controller.activity.VehicleInfoEditActivity;
import cn.obtelin.truck.model.bean.VehicleInfoResult;
import cn.obtelin.truck.model.bean.VehicleInfoResult.VehicleInfoBean;
import cn.obtelin.uservehicleinfo.activity.VehicleInfoUpdateActivity;
import cn.obtelin.weidget.NoScrollLinearLayoutManger;
import cn.obtelin.weidget.PageIndicator;
import cn.obtelin.weidget.ToastUtils;
import cn.obtelin.weidget.ViewPagerAdapter;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

public class TruckFragment extends BaseFragment {

	@BindView(R.id.txt_my_vehicle)
	TextView                                               txt_my_vehicle;
	@BindView(R.id.txt_add_vehicle)
	TextView                                               txt_add_vehicle;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout                                     refreshLayout;
	@BindView(R.id.recycler_vehicleln_list)
	RecyclerView                                           recycler_vehicleln_list;
	@BindView(R.id.txt_none_vehicleln)
	TextView                                               txt_none_vehicleln;
	@BindView(R.id.layout_settle_tips)
	RelativeLayout                                         layout_settle_tips;
	@BindView(R.id.txt_moment_no)
	TextView                                               txt_moment_no;
	@BindView(R.id.txt_settle_flow)
	TextView                                               txt_settle_flow;
	@BindView(R.id.viewpager_top_images)
	ViewPager                                              viewpager_top_images;
	@BindView(R.id.layout_advert)
	View                                                   layoutAdvert;
	@BindView(R.id.ll_indicator)
	LinearLayout                                           mIndicator;
	@BindView(R.id.layout_truck_header)
	View                                                   title;
	@BindView(R.id.layout_not_login)
	View                                                   layoutGotoLogin;
	/**
	 * Created once in initView and reused by every vehicle-list response, which replaces its data
	 * rather than building a new adapter.
	 */
	private HeaderFooterRecyclerBaseAdapter<VehicleInfoBean> adapter;
	/**
	 * Used only to serialise a vehicle's full service list into the extra passed to the edit
	 * screen.
	 */
	private Gson gson;
	/**
	 * Kept between advert responses so the next response can detach this listener from the
	 * ViewPager before attaching its own.
	 */
	private PageIndicator pageIndicator;

	@Override
	protected void initView() {
		// The parent call runs first, so the bound views are usable for the list setup below; no
		// data is loaded here, only in onRefreshInfo.
		super.initView();
		gson = new Gson();
		NoScrollLinearLayoutManger layoutManager = new NoScrollLinearLayoutManger(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycler_vehicleln_list.setLayoutManager(layoutManager);
		recycler_vehicleln_list.addItemDecoration(new SpaceItemDecoration(10));
		recycler_vehicleln_list.setFocusable(false);

		adapter = new HeaderFooterRecyclerBaseAdapter<VehicleInfoBean>(getActivity(), R.layout.truck_vehicle_item_expand) {
			@Override
			public void bindData(RecyclerBaseViewHolder holder, VehicleInfoBean data, int position) {
				// A vehicle_id of 0 selects the completion layout; any other id shows plate, state
				// and services. Both branches set the visibility of the same two layouts, so a
				// recycled holder never keeps the layout from its previous item.
				if (data.getVehicle_id() == 0) {
					showVehicleComplete(holder);
				} else {
					showVehicleInfo(holder, data);
				}
			}

			private void showVehicleComplete(RecyclerBaseViewHolder holder) {
				// Clears any state label a recycled holder still shows from an earlier vehicle.
				holder.setText(R.id.txt_vehicle_state, "");
				holder.setViewVisible(R.id.layout_vehicle_info_item, View.GONE);
				holder.setViewVisible(R.id.layout_vehicle_info_comple, View.VISIBLE);
				//点击完善行驶证
				holder.setOnClickListener(R.id.txt_btn_comple_ifno, containerView -> {
					Intent intent = new Intent(getActivity(), VehicleInfoUpdateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("fromPage","truck");
					intent.putExtras(bundle);
					// Started through the hosting activity with request code 1; whatever the
					// result, returning here resumes the fragment and onResume reloads the list.
					getActivity().startActivityForResult(intent, 1);
				});
			}

			private void showVehicleInfo(RecyclerBaseViewHolder holder, VehicleInfoBean data) {
				holder.setViewVisible(R.id.layout_vehicle_info_item, View.VISIBLE);
				holder.setViewVisible(R.id.layout_vehicle_info_comple, View.GONE);
				// The plate text joins the province abbreviation and the number, e.g. "京" and
				// "A12345" give "京A12345"; the same string is passed to the edit screen from the
				// more button.
				String vehicleNo = data.getProvince_abbr() + data.getPlate_number();
				TextView txt_vehicle_no = (TextView) holder.getView(R.id.txt_vehicle_no);
				txt_vehicle_no.setText(vehicleNo);
				//设置车牌状态
				switch (data.getTransfer_type()) {
					case 1:
						//过户/已交费
						holder.setText(R.id.txt_vehicle_state, "[过户/已交费]");
						break;
					case 2:
						//已过户
						holder.setText(R.id.txt_vehicle_state, "[已过户]");
						break;
					default:
						holder.setText(R.id.txt_vehicle_state, "");
						break;
				}

				//设置颜色
				String plateColor = TextUtils.isEmpty(data.getPlate_color()) ? "NONE" : data.getPlate_color();
				switch (plateColor) {
					case "BLUE"://蓝色
						txt_vehicle_no.setBackgroundResource(R.drawable.btn_blue_bg);
						// Only blue plates use white text; green, yellow and the gray default all
						// use the same dark text colour.
						txt_vehicle_no.setTextColor(Color.WHITE);
						break;
					case "GREEN"://绿色
						txt_vehicle_no.setBackgroundResource(R.drawable.btn_green_bg);
						txt_vehicle_no.setTextColor(getResources().getColor(R.color.black_70));
						break;
					case "YELLOW"://黄色
						txt_vehicle_no.setBackgroundResource(R.drawable.btn_yellow_bg);
						txt_vehicle_no.setTextColor(getResources().getColor(R.color.black_70));
						break;
					default:
						txt_vehicle_no.setBackgroundResource(R.drawable.btn_gray_bg);
						txt_vehicle_no.setTextColor(getResources().getColor(R.color.black_70));
						break;
				}

				LinearLayout layout_service_list = (LinearLayout) holder.getView(R.id.layout_service_list);
				createVehicleService(layout_service_list, data);

				//更多
				holder.setOnClickListener(R.id.iv_more, containerView -> {
					Intent intent = new Intent(getActivity(), VehicleInfoEditActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("vehicleNo", vehicleNo);
					// The whole service list is serialised, not only the up to three rows shown on
					// the card.
					bundle.putString("jsonServiceList", gson.toJson(data.getService_list()));
					intent.putExtras(bundle);
					startActivity(intent);
				});

			}
		};
		recycler_vehicleln_list.setAdapter(adapter);

		//刷新
		refreshLayout.setOnRefreshListener(this::onRefreshInfo);
	}

	@Override
	public void initRequest() {
	}

	private void requestAdInfo() {
		HttpResponse response = new HttpResponse<ServiceModel>(ServiceModel.class) {
			@Override
			public void onSuccess(ServiceModel res) {
				// The response may arrive after the views have been cleared; the null check stops
				// any view change then.
				if (layoutAdvert == null) return;
				if (res != null && res.success()) {
					// The adverts are read only from the first result entry; a null or empty result,
					// a null first entry or null adverts hides the advert area.
					if (res.getResult() == null || res.getResult().isEmpty() || res.getResult().get(0) == null
							|| res.getResult().get(0).getAdverts() == null) {
						layoutAdvert.setVisibility(View.GONE);
						return;
					}
					List<ServiceModel.AdvertsBean> list = res.getResult().get(0).getAdverts();
					// An empty advert list hides the area the same way as a missing list or an
					// unsuccessful response.
					if (list.size() > 0) {
						ViewPagerAdapter adapter = new ViewPagerAdapter(list, getContext());
						adapter.setRootPadding(ScreenUtil.dp2px(24), 0, ScreenUtil.dp2px(24), 0);
						viewpager_top_images.setAdapter(adapter);
						// The indicator container is emptied before a new PageIndicator is built
						// on it for list.size() pages, so repeated refreshes do not stack old
						// indicator views.
						mIndicator.removeAllViews();
						// Each refresh replaces the page change listener attached by the previous one.
						if (pageIndicator != null) {
							viewpager_top_images.removeOnPageChangeListener(pageIndicator);
						}
						pageIndicator = new PageIndicator(mIndicator, list.size(), false);
						viewpager_top_images.addOnPageChangeListener(pageIndicator);
						layoutAdvert.setVisibility(View.VISIBLE);
					} else {
						layoutAdvert.setVisibility(View.GONE);
					}
				} else {
					layoutAdvert.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(String error) {
				// A failed request hides the advert area, the same outcome as an unsuccessful
				// response.
				if (layoutAdvert == null) return;
				layoutAdvert.setVisibility(View.GONE);
			}
		};
		getRequestData(AppConstant.BASE_URL + "/adverts?position_id=28", response, true);
	}

	private void requestAllVehicle() {
		HttpResponse response = new HttpResponse<VehicleInfoResult>(VehicleInfoResult.class) {
			@Override
			public void onSuccess(VehicleInfoResult res) {
				if (refreshLayout == null) return;
				// The spinner stops for every response that reaches here, successful or not; an
				// unsuccessful or null result leaves the current list as it is.
				refreshLayout.setRefreshing(false);
				if (res != null && res.success() && res.getResult() != null) {
					showTrucks(res.getResult());
				}
			}

			private void showTrucks(VehicleInfoResult.ResultResBeanx result) {
				// A result with null data is treated like an empty list.
				if (result != null && result.getData() != null && result.getData().size() > 0) {
					// The stored truck count is the number of entries, including entries with
					// vehicle_id 0; two bound trucks and one incomplete entry give 3.
					AppApplication.setTruckCount(result.getData().size());
					txt_none_vehicleln.setVisibility(View.GONE);
					adapter.setDataToAdapter(result.getData(), false);
					recycler_vehicleln_list.setVisibility(View.VISIBLE);
				} else {
					AppApplication.setTruckCount(0);
					recycler_vehicleln_list.setVisibility(View.GONE);
					// The empty-state message is built from HTML so its line breaks and bold
					// phrases render in the TextView.
					txt_none_vehicleln.setText(noneVehicle());
					txt_none_vehicleln.setVisibility(View.VISIBLE);
				}
			}


			private Spanned noneVehicle() {
				String text = "您还没有添加您的卡车。<br /><br />" +
						"路安通可以为您节约车辆拉货、运营成本，您可以选择在路安通平台消费" +
						"<b>高折扣专车油卡、保险、机油、保养、配件等</b>，" +
						"路安通每年可为您节约<b>5000元到10000元的车辆运营、养护成本</b>。<br /><br />" +
						"点击右上角的“<b>添加卡车</b>”，进行车辆绑定。";
				return Html.fromHtml(text);
			}


			@Override
			public void onError(String error) {
				// The error text is shown as a toast; the spinner is stopped but the list keeps
				// its previous contents.
				ToastUtils.show(error);
				if (refreshLayout != null) {
					refreshLayout.setRefreshing(false);
				}
			}

			private void settleNotice(int isSettle) {
			}
		};
		getRequestData(AppConstant.BASE_URL + AppConstant.GET_ALL_VEHICLE, response, true);
	}

	/**
	 * 动态创建车辆服务
	 */
	private void createVehicleService(LinearLayout container, VehicleInfoBean data) {
		// The container belongs to a holder the RecyclerView reuses, so rows from the previous
		// bind are removed first.
		container.removeAllViews();
		// The issue-date and holder rows are added only when their text is non-empty, so a vehicle
		// may show zero, one or two of them.
		if (!TextUtils.isEmpty(data.getStart_date())) {
			View View = LayoutInflater.from(getContext()).inflate(R.layout.truck_vehicle_service_item, container, false);
			ImageView imageView = View.findViewById(R.id.image_server_icon);
			imageView.setImageResource(R.mipmap.icon_truck_date);
			TextView txt_server_name = View.findViewById(R.id.txt_server_name);
			txt_server_name.setText("发证日期");
			TextView txt_transact_status = View.findViewById(R.id.txt_transact_status);
			txt_transact_status.setText(data.getStart_date());
			container.addView(View);
		}

		if (!TextUtils.isEmpty(data.getHolder())) {
			View View = LayoutInflater.from(getContext()).inflate(R.layout.truck_vehicle_service_item, container, false);
			ImageView imageView = View.findViewById(R.id.image_server_icon);
			imageView.setImageResource(R.mipmap.icon_truck_office);
			TextView txt_server_name = View.findViewById(R.id.txt_server_name);
			txt_server_name.setText("公司");
			TextView txt_transact_status = View.findViewById(R.id.txt_transact_status);
			txt_transact_status.setText(data.getHolder());
			container.addView(View);
		}

		if (data.getService_list() != null && data.getService_list().size() > 0) {
			// Clears the start-date and holder rows added just above, so a non-empty service list
			// replaces them entirely. Rows from a previous bind of a recycled holder were
			// already cleared at the start of this method.
			container.removeAllViews();
			List<VehicleInfoResult.VehicleinfoService> services;
			// At most the first three services are taken, as a subList view; five services give
			// entries 0 to 2.
			if (data.getService_list().size() > 3) {
				services = data.getService_list().subList(0, 3);
			} else {
				services = data.getService_list();
			}
			for (int index = 0, len = services.size(); index < len; index++) {
				VehicleInfoResult.VehicleinfoService vehService = services.get(index);
				// Only service types 0 and 1 get a row, and filtering happens after the cut to
				// three. So [type 2, type 0, type 1, type 0] shows just two rows, and the fourth
				// entry is never considered.
				if (vehService.getType() == 0 || vehService.getType() == 1) {
					View itemView = LayoutInflater.from(getContext()).inflate(R.layout.truck_vehicle_service_item, container, false);
					ImageView imageView = itemView.findViewById(R.id.image_server_icon);
					TextView txt_server_name = itemView.findViewById(R.id.txt_server_name);
					TextView txt_transact_status = itemView.findViewById(R.id.txt_transact_status);
					View imageEnter = itemView.findViewById(R.id.iv_enter);
					txt_server_name.setText(vehService.getTitle());
					txt_transact_status.setText(vehService.getStatus_label());
					// Glide is tied to this fragment, so the icon load follows the fragment's
					// lifecycle.
					Glide.with(this).load(vehService.getIcon()).into(imageView);
					//对可办理的服务显示进入箭头
					if (vehService.getService_id() == 3			//油卡服务
							|| vehService.getService_id() == 2		//ETC卡服务
							|| vehService.getService_id() == 8		//保险服务
							|| vehService.getService_id() == 11	//车队服务
							|| vehService.getService_id() == 1
							) {
						imageEnter.setVisibility(View.VISIBLE);
					} else {
						imageEnter.setVisibility(View.GONE);
					}
					//点击事件
					txt_transact_status.setOnClickListener(containerView -> onClickTransact(data, vehService));
					imageEnter.setOnClickListener(containerView -> onClickTransact(data, vehService));
					container.addView(itemView);
				}
			}
		}
	}

	//点击办理事件
	private void onClickTransact(VehicleInfoBean data, VehicleInfoResult.VehicleinfoService vehService) {
		// The service id picks the flow and, for some ids, the status string picks the step within
		// it. Statuses not named in a case do nothing.
		switch (vehService.getService_id()) {
			case 1:
				// For id 1, a renew status only shows a toast. An apply status opens the
				// information form with request code 1, passing the id as the string "1".
				if (vehService.getStatus().equals("SERVICE_RENEW")) {
					ToastUtils.show("暂不支持续费");
				} else if (vehService.getStatus().equals("SERVICE_APPLY")) {
					startActivityForResult(CustomInformationCollect.newIntent(getActivity(),String.valueOf(vehService.getService_id())), 1);
				}
				break;
			case 8:									//保险服务
				if (vehService.getStatus().equals("SERVICE_APPLY")) {
					// The insurance page gets the service id and a quick flag in its query, e.g.
					// H5_TOTAL_URL + "/insurance?serviceId=8&isQuick=Y".
					startActivity(ZtWebViewActivity.newIntent(getActivity(), AppConstant.H5_TOTAL_URL + "/insurance?serviceId=" + vehService.getService_id() + "&isQuick=Y"));
				} else if (vehService.getStatus().equals("SERVICE_UNPAID")) {
					ToastUtils.show("请联系客服缴费");
				}
				break;
			case 3:									//油卡服务
				// The oil card screen opens whatever the service status is, keyed by the vehicle
				// id as a string.
				startActivity(ChargeOilCardActivity.newIntent(getContext(), String.valueOf(data.getVehicle_id()), 1));
				break;
			case 2:									//ETC服务
				switch (vehService.getStatus()) {
					case "SERVICE_APPLY":
						// Applying for an ETC card starts at choosing a receiver address, with the
						// card type and vehicle id passed as strings.
						Intent intent = new Intent(getActivity(), ChooseReceiverAddressListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("cardType", "ETC_CARD");
						bundle.putString("vehicleId", String.valueOf(data.getVehicle_id()));
						intent.putExtras(bundle);
						startActivity(intent);
						break;
					case "SERVICE_HANDLING":		//办卡进行中
						// While the card is under review, a toast is shown and then the review page
						// opens with the truck the card was applied for.
						ToastUtils.show("卡片核中");
						startActivity(new Intent(getActivity(), ReViewCardActivit.class).putExtra("type", "ETC_CARD")
								.putExtra("plate_number", data.getPlate_number()).putExtra("province_abbr", data.getProvince_abbr()));
						break;
					case "SERVICE_INUSE":		//办卡完成
						startActivity(ZtWebViewActivity.newIntent(getContext(), AppConstant.H5_TOTAL_URL + "/smallprogram/etcRecharge"));
						break;
					case "SERVICE_UNBIND":
						// An unbound card opens the card editing screen with the same card type
						// and vehicle id extras used when applying.
						Intent compileCardIntent = new Intent(getActivity(), CompileCardActivity.class);
						compileCardIntent.putExtra("type", "ETC_CARD");
						compileCardIntent.putExtra("vehicleId", String.valueOf(data.getVehicle_id()));
						startActivity(compileCardIntent);
						break;

				}
				break;
			case 11:					//车队服务，不判断状态，直接跳转
				startActivity(TruckTeamConfirmInfoActivity.newIntent(getContext(), true, data.getVehicle_id()));
				break;
			default:
				break;

		}
	}

	@OnClick(R.id.txt_add_vehicle)
	public void onClickAddVehicle() {
		// The login check runs first and the vehicle chooser is opened only through its callback;
		// the result comes back with request code 1.
		AppApplication.onClickCheckLogin(() -> startActivityForResult(ChooseVehicleInfoActivity.newIntent(getActivity(), 2,"truck"), 1));
	}

	@OnClick(R.id.txt_moment_no)
	public void onClickMomentNo() {
		HttpResponse response = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
			@Override
			public void onSuccess(RequestBaseResult res) {
				// Only a response code of 0 hides the settlement tips. Any other code or an error
				// leaves them visible, and the error callback does nothing.
				if (res != null && res.getCode() == 0) {
					layout_settle_tips.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(String error) {
			}
		};
		// The skip request is posted with a null body; the endpoint path alone carries the action.
		postRequestData(AppConstant.BASE_URL + AppConstant.POST_SKIPAFFILIATE, null, response, true);
	}

	@OnClick(R.id.txt_settle_flow)
	public void onClickSettleFlow() {
		startActivity(new Intent(getContext(), ApplySettleVehicleActivity.class));
	}

	@OnClick(R.id.layout_goto_login)
	public void onClickGotoLogin() {
		startActivity(new Intent(getContext(), LoginActivity.class));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means returning from any screen started here refreshes the
		// adverts and the vehicle list without using onActivityResult.
		onRefreshInfo();
	}

	private void onRefreshInfo() {
		// When logged out, no request is sent and the list and header are hidden; the login
		// prompt's visibility is not changed here.
		if (SharePreferenceUtil.isLogin()) {
			requestAdInfo();
			requestAllVehicle();
			refreshLayout.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
		} else {
			refreshLayout.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected int setLayoutID() {
		// The fragment's layout must contain every view bound above, or binding the view fields
		// fails.
		return R.layout.truck_fragment;
	}


}
