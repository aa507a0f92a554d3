/*
 * Lets the user pick a licence-plate colour for the chosen city and submit it. initViews parses
 * the "citybean" JSON extra back into a city bean and lists that bean's plate colours, with no
 * network call. A tap stores the colour code in lastPlateColor. The next and skip buttons both
 * call clicktxt_next_step, which posts region_id, plate_color and motorcade_id to
 * POST_SETTLED_PREAFFILIATE and opens UploadIdentifyHandActivity on success.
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
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.StringUtils;
import cn.obtelin.mine.controller.activity.UploadIdentifyHandActivity;
import cn.obtelin.service.model.CityItemResult;
import cn.obtelin.weidget.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MountCompletionChooseLicenseplate extends BaseActivityX {

	@BindView(R.id.recycler_choose_licence_list)
	RecyclerView recycler_choose_licence_list;

	/**
	 * An empty string means no colour has been tapped, and it is sent as is when the user submits
	 * without choosing.
	 */
	private String lastPlateColor = "";
	private int regionId;
	private String service_id;
	private Gson gsonx;

	private String citybean;
	private CityItemResult.CityItemBean crbChoose;
	private int motorId;

	@Override
	protected void setLayout() {
		setContentView(R.layout.mount_completion_choose_licenseplate_layout);
	}

	@Override
	protected void initViews() {
		super.initViews();
		gsonx = new Gson();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			citybean = extras.getString("citybean");
			// Bundle.getInt returns 0 when the motorId key is absent.
			motorId = extras.getInt("motorId");
			service_id = extras.getString("serviceId");

			if (!StringUtils.isStringEmpty(citybean)) {
				// The TypeToken supplies the target type Gson needs to rebuild the bean from the
				// JSON string.
				Type typeCityBean = new TypeToken<CityItemResult.CityItemBean>() {
				}.getType();
				crbChoose = gsonx.fromJson(citybean, typeCityBean);
				if (crbChoose != null) {
					// plate_color_list is set only here. It stays null if the extras or citybean
					// are missing, and the list then stays empty.
					plate_color_list = crbChoose.getPlate_color_list();
				}
			}
		}

		LinearLayoutManager mlinearLayoutManager = new LinearLayoutManager(this);
		mlinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recycler_choose_licence_list.setLayoutManager(mlinearLayoutManager);
		recycler_choose_licence_list.addItemDecoration(new SpaceItemDecoration(0));

		HeaderFooterRecyclerBaseAdapter mCustomerRecyclerAdapter = new HeaderFooterRecyclerBaseAdapter<CityItemResult.PlateColorItem>(this, R.layout
				.question_choose_licenseplate_list_item) {
			@Override
			public void bindData(RecyclerBaseViewHolder holder, CityItemResult.PlateColorItem item, int position) {
				TextView txt_licenseplate_name = holder.getView(R.id.txt_licenseplate_name);
				txt_licenseplate_name.setText(item.getPlate_color_cn());

				// Compares colour codes by value; TextUtils.equals also handles null codes without
				// throwing.
				if (TextUtils.equals(lastPlateColor, item.getPlate_color())) {
					txt_licenseplate_name.setTextColor(getResources().getColor(R.color.yellow_F4B202));
					holder.setViewVisible(R.id.iv_selected, View.VISIBLE);
				} else {
					txt_licenseplate_name.setTextColor(getResources().getColor(R.color.black_70));
					holder.setViewVisible(R.id.iv_selected, View.INVISIBLE);
				}

				// A tap stores the code, then redraws every row so that only the matching row
				// stays highlighted.
				holder.setOnClickListener(R.id.layout_palte_color, plateItem -> {
					lastPlateColor = item.getPlate_color();
					notifyDataSetChanged();
				});
			}
		};
		recycler_choose_licence_list.setAdapter(mCustomerRecyclerAdapter);

		// The list is filled straight from the parsed bean; initRequest loads nothing.
		if (plate_color_list != null) {
			mCustomerRecyclerAdapter.setDataToAdapter(plate_color_list, false);
		}
	}

	@Override
	protected void initRequest() {
		super.initRequest();
	}

	@OnClick(R.id.iv_back_page)
	public void goBack() {
		finish();
	}

	/**
	 * Declared here but filled in initViews from the parsed city bean.
	 */
	List<CityItemResult.PlateColorItem> plate_color_list;

	/**
	 * The skip button runs the same submit, so it differs from next only when no colour has been
	 * tapped. In that case plate_color is sent as "".
	 */
	@OnClick({R.id.txt_next_step, R.id.txt_skip_step})
	public void clicktxt_next_step() {

		Dialog dialog = createRequestLoading(this);
		// The dialog is shown before the request is sent, and each callback dismisses it before
		// acting on the reply.
		dialog.show();

		Map<String, String> mParams = new HashMap<>();
		// region_id comes from the parsed city bean. For example, region 12 and motorId 5 with no
		// tap send region_id=12, plate_color= and motorcade_id=5.
		mParams.put("region_id", String.valueOf(crbChoose.getRegion_id()));
		mParams.put("plate_color", lastPlateColor);
		mParams.put("motorcade_id", String.valueOf(motorId));

		HttpResponse<RequestBaseResult> mRequestCheck = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
			@Override
			public void onSuccess(RequestBaseResult response) {
				if (dialog != null) {
					dialog.dismiss();
				}

				// On success the upload screen is opened on top, and this screen stays open
				// beneath it.
				if (response != null && response.success()) {

					Intent mIntent = new Intent(MountCompletionChooseLicenseplate.this, UploadIdentifyHandActivity.class);
					startActivity(mIntent);

				} else if (response != null) {
					ToastUtils.show(response.getMessage());
				} else {
					// With a null reply the generic error_tip string resource is shown.
					ToastUtils.show(R.string.error_tip);
				}
			}

			@Override
			public void onError(String errorMsg) {
				if (dialog != null) {
					dialog.dismiss();
				}
				ToastUtils.show(errorMsg);
			}
		};

		postRequestData(AppConstant.BASE_URL + AppConstant.POST_SETTLED_PREAFFILIATE, mParams, mRequestCheck, true);
	}
}
