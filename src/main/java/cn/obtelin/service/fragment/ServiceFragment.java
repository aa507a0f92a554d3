package cn.obtelin.service.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseFragment;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.GridIconsAdapter;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.ScreenUtil;
import cn.obtelin.location.AddrSiftingsDialog;
import cn.obtelin.location.GetLocationService;
import cn.obtelin.location.RemoteService;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;
import cn.obtelin.service.activity.ApplyCardActivity;
import cn.obtelin.service.activity.ApplyOilCardActivity;
import cn.obtelin.service.activity.ContactCustomerServicePage;
import cn.obtelin.service.activity.PartnerApplyWelcomActivity;
import cn.obtelin.service.activity.RechargeRecordActivity;
import cn.obtelin.service.activity.VehicleInsuranceListPage;
import cn.obtelin.service.model.ServiceModel;
import cn.obtelin.weidget.PageIndicator;
import cn.obtelin.weidget.ViewPagerAdapter;

import java.util.List;

/**
 * 服务 (tab 0): the advert carousel at position 16, whose taps go through PageJumpUtil, and a grid
 * of the service entries. Entries that work on the user's own data go through the login check
 * first; the card intro pages check login themselves when the user applies.
 */
public class ServiceFragment extends BaseFragment {

    /**
     * Grid entries in display order; the icon and the click of a cell are picked by the same index.
     */
    private static final String[] ENTRY_TITLES = {"ETC办理", "油卡办理", "车辆保险", "选择油卡公司",
            "充值记录", "车队认证", "联系客服"};
    private static final int[] ENTRY_ICONS = {android.R.drawable.ic_menu_mapmode,
            android.R.drawable.ic_menu_compass, android.R.drawable.ic_menu_agenda,
            android.R.drawable.ic_menu_sort_by_size, android.R.drawable.ic_menu_recent_history,
            android.R.drawable.ic_menu_myplaces, android.R.drawable.ic_menu_call};

    private View layoutAdvert;
    private ViewPager viewpagerTopImages;
    private LinearLayout mIndicator;

    /**
     * Location reporting: while no choice is stored the user is asked whether location may
     * be used; once allowed, the reporting services, which MainActivity stops when it is
     * destroyed, are started again with the home tab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences location = requireActivity().getSharedPreferences("StoreOpenLocationFunction", Context.MODE_PRIVATE);
        if (!location.contains("OpenLocation")) {
            new AddrSiftingsDialog().showSiftingsDialog(getActivity());
        } else if (location.getBoolean("OpenLocation", false)) {
            getActivity().startService(new Intent(getActivity(), GetLocationService.class));
            getActivity().startService(new Intent(getActivity(), RemoteService.class));
        }
    }

    @Override
    protected int setLayoutID() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initView() {
        super.initView();
        View root = getView();
        layoutAdvert = root.findViewById(R.id.layout_advert);
        viewpagerTopImages = root.findViewById(R.id.viewpager_top_images);
        mIndicator = root.findViewById(R.id.ll_indicator);

        GridView gridService = root.findViewById(R.id.grid_service);
        gridService.setAdapter(new GridIconsAdapter(getContext()) {
            @Override
            public int getCount() {
                return ENTRY_TITLES.length;
            }

            @Override
            public Object getItem(int position) {
                return ENTRY_TITLES[position];
            }

            /**
             * The cell from GridIconsAdapter holds only the icon, so it is wrapped once with a
             * title line under it; a recycled wrapper is filled again for its new position.
             */
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout item = (LinearLayout) convertView;
                if (item == null) {
                    item = new LinearLayout(parent.getContext());
                    item.setOrientation(LinearLayout.VERTICAL);
                    item.setGravity(Gravity.CENTER_HORIZONTAL);
                    item.setPadding(0, ScreenUtil.dp2px(12), 0, ScreenUtil.dp2px(12));
                    item.addView(super.getView(position, null, item));
                    TextView title = new TextView(parent.getContext());
                    title.setGravity(Gravity.CENTER);
                    title.setTextSize(13);
                    title.setTextColor(getResources().getColor(R.color.txt_black));
                    item.addView(title);
                }
                ImageView icon = item.findViewById(R.id.img_test);
                icon.setImageResource(ENTRY_ICONS[position]);
                icon.setContentDescription(ENTRY_TITLES[position]);
                ((TextView) item.getChildAt(1)).setText(ENTRY_TITLES[position]);
                return item;
            }
        });
        gridService.setOnItemClickListener((parent, view, position, id) -> onClickEntry(position));
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        requestAdInfo();
    }

    private void onClickEntry(int position) {
        switch (position) {
            case 0:
                // ETC service id 2, oil card service id 3, as on the Truck tab.
                startActivity(ApplyCardActivity.newIntent(getActivity(), "ETC_CARD", "2"));
                break;
            case 1:
                startActivity(ApplyCardActivity.newIntent(getActivity(), "OLI_CARD", "3"));
                break;
            case 2:
                AppApplication.onClickCheckLogin(() -> startActivity(new Intent(getActivity(), VehicleInsuranceListPage.class)));
                break;
            case 3:
                // The oil card companies are chosen on the application list, which applies for
                // the card with the company (ChooseOliCompanyActivity hands its choice to no one).
                AppApplication.onClickCheckLogin(() -> startActivity(ApplyOilCardActivity.newIntent(getActivity())));
                break;
            case 4:
                AppApplication.onClickCheckLogin(() -> startActivity(new Intent(getActivity(), RechargeRecordActivity.class)));
                break;
            case 5:
                startActivity(new Intent(getActivity(), PartnerApplyWelcomActivity.class));
                break;
            case 6:
                AppApplication.onClickCheckLogin(this::openContactCustomerService);
                break;
            default:
                break;
        }
    }

    /**
     * The contact page shows the user's name and phone and, for service 1, offers to go on to the
     * membership steps.
     */
    private void openContactCustomerService() {
        Bundle bundle = new Bundle();
        DetaiUserInfoResult.DetaiUserInfoBean selfInfo = AppApplication.getSelfInfo();
        if (selfInfo != null) {
            bundle.putString("customerName", selfInfo.getRealname());
            bundle.putString("customerPhone", selfInfo.getPhone());
        }
        bundle.putString("serviceId", "1");
        Intent intent = new Intent(getActivity(), ContactCustomerServicePage.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void requestAdInfo() {
        HttpResponse response = new HttpResponse<ServiceModel>(ServiceModel.class) {
            @Override
            public void onSuccess(ServiceModel res) {
                // The response can arrive after the view is gone; nothing is drawn then.
                if (layoutAdvert == null || getView() == null) {
                    return;
                }
                if (res == null || !res.success() || res.getResult() == null || res.getResult().isEmpty()
                        || res.getResult().get(0) == null || res.getResult().get(0).getAdverts() == null
                        || res.getResult().get(0).getAdverts().isEmpty()) {
                    layoutAdvert.setVisibility(View.GONE);
                    return;
                }
                List<ServiceModel.AdvertsBean> list = res.getResult().get(0).getAdverts();
                viewpagerTopImages.setAdapter(new ViewPagerAdapter(list, getContext()));
                mIndicator.removeAllViews();
                viewpagerTopImages.addOnPageChangeListener(new PageIndicator(mIndicator, list.size(), false));
                layoutAdvert.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(String error) {
                if (layoutAdvert != null) {
                    layoutAdvert.setVisibility(View.GONE);
                }
            }
        };
        getRequestData(AppConstant.BASE_URL + "/adverts?position_id=16", response, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        layoutAdvert = null;
        viewpagerTopImages = null;
        mIndicator = null;
    }
}
