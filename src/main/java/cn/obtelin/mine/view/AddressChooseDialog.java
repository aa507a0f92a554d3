/*
 * Dialog for picking a region level by level. Each request asks the regions endpoint for the
 * children of a parent code, starting from "0". Tapping a list item adds a tab for it to a
 * breadcrumb row and loads that item's children, and tapping an earlier tab cuts the row back to
 * that level. When a request returns a non-zero code or no result, or in city-only mode once two
 * levels are picked, the tab texts and codes are copied into the public fields and the dialog
 * dismisses itself. listTxtAddressShow is the shared state: the picked tabs in order, always
 * ending with the placeholder tab.
 */
package cn.obtelin.mine.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obtelin.R;
import cn.obtelin.common.base.HeaderFooterRecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.SpaceItemDecoration;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.NetWorkUtil;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.mine.model.bean.ProvinceAddressResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * description：省市选择
 */
public class AddressChooseDialog extends Dialog {
    private Context mContext;


    /**
     * Results for the caller to read after dismissal. They stay null until a final level is
     * reached, and city-only mode fills only province and city.
     */
    public String province;
    public String province_code;
    public String city;
    public String city_code;
    public String district;
    public String district_code;
    public String town;
    public String town_code;
    /**
     * Tab texts joined with no separator, so tabs "A", "B" and "C" give "ABC". It is reset to
     * empty before each collection.
     */
    public String finalAddress;


    private List<ProvinceAddressResult.ProvinceAddressBean> listProvinceAddressBean;

    @BindView(R.id.txt_shutdown)
    TextView txt_shutdown;
    @BindView(R.id.layout_city_town_selected)
    LinearLayout layout_city_town_selected;
    @BindView(R.id.recycler_city_town_list)
    RecyclerView recycler_city_town_list;
    /**
     * An item tap that comes less than 600 ms after the previous accepted tap is ignored, so one
     * pick cannot fire two adds and two requests.
     */
    private long lastClickTime = 0;
    private static final int FAST_CLICK_DELAY_TIME = 600;

    private HeaderFooterRecyclerBaseAdapter mFooterRecyclerAdapter;
    /**
     * Breadcrumb tabs in display order. Each picked region's tab carries its code as tag; the
     * placeholder has no tag and stays last.
     */
    private ArrayList<TextView> listTxtAddressShow = new ArrayList<>();
    private TextView tvPleaseChoose;

    private NetWorkUtil netWorkUtil;
    /**
     * Settle mode holds the breadcrumb at two picked levels: once two tabs exist, each further
     * pick replaces the second tab instead of adding a third.
     */
    private boolean isSettle = false;

    public AddressChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public void setSettle(boolean settle) {
        this.isSettle = settle;
    }

    /**
     * City-only mode finishes as soon as a request succeeds with two regions picked, instead of
     * showing the next level's list.
     */
    private boolean onlyChooseCity;

    public void setOnlyChooseCity(boolean onlyChooseCity) {
        this.onlyChooseCity = onlyChooseCity;
    }

    /**
     * Needs the views bound in onCreate. Sets up the list and its item click handler, loads the
     * top level with parent code "0", and adds the placeholder tab.
     */
    private void initViews() {
        netWorkUtil = NetWorkUtil.getInstance();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_city_town_list.setLayoutManager(mLayoutManager);
        recycler_city_town_list.addItemDecoration(new SpaceItemDecoration(0));

        mFooterRecyclerAdapter = new HeaderFooterRecyclerBaseAdapter<ProvinceAddressResult.ProvinceAddressBean>(mContext, R.layout.address_choose_dialog_layout_item) {

            @Override
            public void bindData(RecyclerBaseViewHolder holder, ProvinceAddressResult.ProvinceAddressBean register_carModelsBean, int itemPoistion) {
                holder.setText(R.id.txt_address_name, register_carModelsBean.getName());

                // Each bind installs a fresh click listener holding this row's own name, code and
                // parent code.
                String name = register_carModelsBean.getName();
                String code = register_carModelsBean.getCode();
                String parent_code = register_carModelsBean.getParent_code();
                holder.setOnClickListener(R.id.layout_address_item, v -> {

                    if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME)
                        return;
                    lastClickTime = System.currentTimeMillis();

                    if (isSettle) {
                        // With two tabs plus the placeholder in settle mode, the new pick replaces
                        // the second tab and takes the first tab's code as its parent. For
                        // example, [P, C, placeholder] followed by a pick of D gives [P, D,
                        // placeholder], and tapping D reloads the children of P.
                        if (listTxtAddressShow.size() == 3) {
                            addSelectedAddress((String) listTxtAddressShow.get(0).getTag(), name, code);
                            getVehicleChepaiPreInfo(code);
                        } else {
                            addSelectedAddress(parent_code, name, code);
                            getVehicleChepaiPreInfo(code);
                        }
                    } else {
                        addSelectedAddress(parent_code, name, code);
                        getVehicleChepaiPreInfo(code);
                    }
                });
            }
        };
        recycler_city_town_list.setAdapter(mFooterRecyclerAdapter);
        getVehicleChepaiPreInfo("0");


        txt_shutdown.setOnClickListener(view -> {
            dismiss();
        });


        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams2.gravity = Gravity.CENTER;
        int marginRight = UIUtils.dp2Px(10);
        linearParams2.setMargins(0, 0, marginRight, 0);


        tvPleaseChoose = new TextView(mContext);
        tvPleaseChoose.setLayoutParams(linearParams2);
        tvPleaseChoose.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tvPleaseChoose.setTextColor(mContext.getResources().getColor(R.color.color_FF4060));
        tvPleaseChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.red_line/*left, top, right, bottom*/);
        tvPleaseChoose.setText("请选择");
        listTxtAddressShow.add(tvPleaseChoose);

        showTheSelectedQueue();

    }

    /**
     * Each tab keeps the parent code of its level, so tapping it reloads the list it was picked
     * from.
     */
    private void addSelectedAddress(String parentCode, String name, String code) {
        // Tabs take their own width and the row's full height, are centered, and are spaced 10 dp
        // apart by a right margin.
        LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams2.gravity = Gravity.CENTER;
        int marginRight = UIUtils.dp2Px(10);
        linearParams2.setMargins(0, 0, marginRight, 0);


        TextView tvAddress = new TextView(mContext);
        tvAddress.setLayoutParams(linearParams2);
        tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        tvAddress.setText(name);
        tvAddress.setTag(code);
        tvAddress.setOnClickListener(v -> {
            // For example, with [P, C, D, placeholder], tapping C (index 1) removes C and then D,
            // leaving [P, placeholder], and the list reloads the children of P, which is C's
            // level.
            int index = listTxtAddressShow.indexOf(tvAddress);
            if (index < listTxtAddressShow.size() - 1) { //说明是前面的 address 地址
                // drop this entry and everything after it, keeping only the trailing placeholder
                while (index < listTxtAddressShow.size() - 1) {
                    listTxtAddressShow.remove(index);
                }
                showTheSelectedQueue();
            }
            getVehicleChepaiPreInfo(parentCode);
        });

        if (isSettle) {
            if (listTxtAddressShow.size() == 3) {
                listTxtAddressShow.set(1, tvAddress);
            } else {
                // Inserting at size - 1 keeps the placeholder at the end.
                listTxtAddressShow.add(listTxtAddressShow.size() - 1, tvAddress);
            }
        } else {
            listTxtAddressShow.add(listTxtAddressShow.size() - 1, tvAddress);
        }


        showTheSelectedQueue();
    }

    private void showTheSelectedQueue() {
        // The row is rebuilt from the list on every change, so the list alone decides which tabs
        // are shown.
        layout_city_town_selected.removeAllViews();
        for (TextView textView : listTxtAddressShow) {
            layout_city_town_selected.addView(textView);
        }
    }

    private void getVehicleChepaiPreInfo(String parentCode) {
        // Each request gets its own loading dialog.
        ProgressDialog progressLoading = createRequestLoading();
        progressLoading.show();
        HttpResponse<ProvinceAddressResult> httpResponse = new HttpResponse<ProvinceAddressResult>(ProvinceAddressResult.class) {
            @Override
            public void onSuccess(ProvinceAddressResult result) {
                if (result.getCode() == 0 && result.getResult() != null) {
                    // A size above 2 means two picked tabs come before the placeholder, and only
                    // indices 0 and 1 are copied.
                    if (onlyChooseCity && listTxtAddressShow!=null && listTxtAddressShow.size()>2){
                        finalAddress = "";
                        for (int i = 0; i < listTxtAddressShow.size(); i++) {
                            TextView tv = listTxtAddressShow.get(i);

                            if(tv.getTag()!=null){
                                finalAddress += tv.getText().toString().trim();
                                if(i==0){
                                    province = tv.getText().toString().trim();
                                    province_code = (String) tv.getTag();
                                }else if(i==1){
                                    city = tv.getText().toString().trim();
                                    city_code = (String) tv.getTag();
                                }
                            }
                            dismiss();
                        }
                    }else {
                        // Otherwise the children are shown so the user can pick the next level.
                        listProvinceAddressBean = result.getResult();
                        if(mFooterRecyclerAdapter!=null)
                            mFooterRecyclerAdapter.setDataToAdapter(result.getResult(), false);
                    }
                } else {
                    // A non-zero code or a null result is taken to mean there is no deeper level.
                    // Tabs 0 to 3 fill province, city, district and town, and the untagged
                    // placeholder is skipped.
                    finalAddress = "";
                    for (int i = 0; i < listTxtAddressShow.size(); i++) {
                        TextView tv = listTxtAddressShow.get(i);

                        if(tv.getTag()!=null){
                            finalAddress += tv.getText().toString().trim();
                            if(i==0){
                                province = tv.getText().toString().trim();
                                province_code = (String) tv.getTag();
                            }else if(i==1){
                                city = tv.getText().toString().trim();
                                city_code = (String) tv.getTag();
                            }else if(i==2){
                                district = tv.getText().toString().trim();
                                district_code = (String) tv.getTag();
                            }else if(i==3){
                                town = tv.getText().toString().trim();
                                town_code = (String) tv.getTag();
                            }
                        }
                        dismiss();
                    }
                }
                // The loading dialog is shown while the request runs, and the dismiss calls here
                // end it.
                if (progressLoading != null)
                    progressLoading.dismiss();
            }

            @Override
            public void onError(String message) {
                if (progressLoading != null)
                    progressLoading.dismiss();
            }
        };
        // true is passed on to getHeader as bWithToken.
        getRequestData(AppConstant.BASE_URL + AppConstant.Get_Regions + "?parent_code=" + parentCode, httpResponse, true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_choose_dialog_layout);
        // Binding must come after setContentView so the views can be found, and before initViews,
        // which uses them.
        ButterKnife.bind(this);
        initViews();
    }


    /**
     * Relies on netWorkUtil, which is set only in initViews, so this must not run before onCreate.
     * The header map from getHeader is passed as the params of doGet.
     */
    public void getRequestData(String url, HttpResponse httpResponse, boolean bWithToken) {
        Map<String, String> params = netWorkUtil.getHeader(bWithToken);
        netWorkUtil.doGet(url, httpResponse, params);
    }


    public ProgressDialog createRequestLoading() {
        ProgressDialog progressLoading = new ProgressDialog(mContext, R.style.ProgressLoadingTheme);
        // Cancelable, so a back press closes the spinner; the request's callbacks still run and
        // call dismiss on it.
        progressLoading.setCancelable(true);
        progressLoading.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        return progressLoading;
    }
}
