/*
 * Collects a vehicle settlement application in a fixed order. The region list is loaded from the
 * server when the screen starts. The user picks a city from it, and that city supplies the
 * motorcade and plate colour lists for the other two pickers. The user must then accept the
 * policy, either by ticking the box or by returning RESULT_OK from the agreement page. onNext
 * checks the form and calls upload, which posts the three selected ids and, on success, opens the
 * identity upload screen. The three pickers share one action sheet callback.
 */
package cn.obtelin.truck.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.ActionSheetDialog;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.controller.activity.StewardsServiceActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyHandActivity;
import cn.obtelin.service.model.CityItemResult;
import cn.obtelin.weidget.ToastUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own action sheet listener: each TYPE_ constant passed to showSettleOptions comes
 * back as position in onActionSheetClick, which tells apart the picker that fired.
 */
public class ApplySettleVehicleActivity extends BaseActivityX implements ActionSheetDialog.OnActionSheetSelected {

    private static final int TYPE_CITY = 0;
    private static final int TYPE_MOTOR = 1;
    private static final int TYPE_COLOR = 2;
    @BindView(R.id.tv_city)
    TextView city;
    @BindView(R.id.tv_team)
    TextView team;
    @BindView(R.id.tv_plate_color)
    TextView plateColor;
    @BindView(R.id.cb_article_policy)
    CheckBox article_policy;
    @BindView(R.id.tv_tips)
    TextView tips;
    /**
     * Current choices, read by upload; picking a new city clears selectedMotor and selectedColor.
     */
    private CityItemResult.CityItemBean selectedCity;
    private CityItemResult.PlateColorItem selectedColor;
    private CityItemResult.MotorcadeItem selectedMotor;
    /**
     * The motorcade and colour lists come from selectedCity. cityItemBeans stays null until the
     * regions request returns code 0.
     */
    private List<CityItemResult.MotorcadeItem> motorcadeItems;
    private List<CityItemResult.PlateColorItem> plateColorItems;
    private List<CityItemResult.CityItemBean> cityItemBeans;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_apply_settle_vehicle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Characters 4 to 18 of the policy sentence become the link, so the span indexes must be
        // rechecked whenever the string resource changes.
        SpannableString string = new SpannableString(getString(R.string.article_settle_policy));
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = AppConstant.H5_TOTAL_URL + "/agreement/tripart";
                // Request code 101 is matched in onActivityResult, where RESULT_OK from the
                // agreement page ticks the policy checkbox.
                startActivityForResult(ZtWebViewActivity.newIntent(ApplySettleVehicleActivity.this, url), 101);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.color_0090D8));
            }
        }, 4, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what makes the ClickableSpan react to taps. The transparent
        // highlight hides the background it paints behind the tapped text.
        tips.setHighlightColor(Color.TRANSPARENT);
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setText(string);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        Dialog progressLoading = createRequestLoading(ApplySettleVehicleActivity.this);
        HttpResponse httpResponse = new HttpResponse<CityItemResult>(CityItemResult.class) {
            @Override
            public void onSuccess(CityItemResult result) {
                // Only code 0 fills cityItemBeans. Otherwise the list stays null, and the next
                // city tap repeats this request.
                if (result != null && result.getCode() == 0) {
                    cityItemBeans = result.getResult();
                }
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String error) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };

        // Substituting the placeholder gives the path /services/1/regions.
        String url = "/services/service_idx/regions".replace("service_idx", "1");
        getRequestData(AppConstant.BASE_URL + url, httpResponse, true);
    }

    @OnClick(R.id.tv_city)
    public void onCity() {
        // With no region list yet, a tap starts the request again instead of opening an empty
        // sheet, and the user must tap again once it has loaded.
        if (cityItemBeans == null) {
            initRequest();
        } else {
            ActionSheetDialog.showSettleOptions(this, this, TYPE_CITY,
                    "请选择落户城市", selectedCity, cityItemBeans);
        }
    }

    @OnClick(R.id.tv_team)
    public void onTeam() {
        // Team and colour lists only exist once a city is chosen. The check reads the city label,
        // which only onActionSheetClick fills.
        if (TextUtils.isEmpty(city.getText().toString().trim())) {
            ToastUtils.show("请先选择落户城市");
            return;
        }

        ActionSheetDialog.showSettleOptions(this, this, TYPE_MOTOR,
                "请选择车队", selectedMotor, motorcadeItems);
    }

    @OnClick(R.id.tv_plate_color)
    public void onPlateColor() {
        if (TextUtils.isEmpty(city.getText().toString().trim())) {
            ToastUtils.show("请先选择落户城市");
            return;
        }
        ActionSheetDialog.showSettleOptions(this, this, TYPE_COLOR,
                "请选择车牌颜色", selectedColor, plateColorItems);
    }

    @OnClick(R.id.back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.iv_right)
    public void onRight() {
        Intent intent = new Intent(ApplySettleVehicleActivity.this, StewardsServiceActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_next_2)
    public void onNext() {
        // Checks run in the order city, team, colour, policy. The first failing one shows its
        // toast and stops.
        if (TextUtils.isEmpty(city.getText().toString().trim())) {
            ToastUtils.show("请选择落户城市");
            return;
        }

        if (TextUtils.isEmpty(team.getText().toString().trim())) {
            ToastUtils.show("请选择车队");
            return;
        }

        if (TextUtils.isEmpty(plateColor.getText().toString().trim())) {
            ToastUtils.show("请选择车牌类型");
            return;
        }

        if (!article_policy.isChecked()) {
            ToastUtils.show(getResources().getString(R.string.please_agree_article_policy));
            return;
        }

        upload();
    }

    /**
     * The labels checked in onNext are set together with selectedCity, selectedMotor and
     * selectedColor in onActionSheetClick, which is why those objects can be read here without
     * null checks.
     */
    private void upload() {
        Dialog progressLoading = createRequestLoading(ApplySettleVehicleActivity.this);
        progressLoading.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("region_id", String.valueOf(selectedCity.getRegion_id()));
        params.put("plate_color", selectedColor.getPlate_color());
        params.put("motorcade_id", String.valueOf(selectedMotor.getMotorcade_id()));
        postRequestData(AppConstant.BASE_URL + AppConstant.POST_SETTLED_PREAFFILIATE, params,
                new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {
                    @Override
                    public void onSuccess(RequestBaseResult httpResult) {
                        if (progressLoading != null) {
                            progressLoading.dismiss();
                        }
                        // On success it moves on to identity upload and leaves this screen open. A
                        // failed result shows the server message, and a null body shows the
                        // generic error text.
                        if (httpResult != null && httpResult.success()) {
                            startActivity(new Intent(ApplySettleVehicleActivity.this, UploadIdentifyHandActivity.class));
                        } else if (httpResult != null) {
                            ToastUtils.show(httpResult.getMessage());
                        } else {
                            ToastUtils.show(R.string.error_tip);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (progressLoading != null) {
                            progressLoading.dismiss();
                        }
                        ToastUtils.show(error);
                    }
                }, true);
    }

    @Override
    public void onActionSheetClick(int position, Object object) {
        switch (position) {
            case TYPE_CITY:
                selectedCity = (CityItemResult.CityItemBean) object;
                // A city choice swaps in that city's motorcade and colour lists. It also clears
                // the team and colour picked earlier, since those came from the previous city's
                // lists.
                motorcadeItems = selectedCity.getMotorcade_list();
                plateColorItems = selectedCity.getPlate_color_list();
                city.setText(selectedCity.getRegion_name());

                team.setText("");
                selectedMotor = null;

                plateColor.setText("");
                selectedColor = null;

                break;
            case TYPE_MOTOR:
                selectedMotor = (CityItemResult.MotorcadeItem) object;
                team.setText(selectedMotor.getMotorcade_name());
                break;
            case TYPE_COLOR:
                selectedColor = (CityItemResult.PlateColorItem) object;
                plateColor.setText(selectedColor.getPlate_color_cn());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the agreement page opened with code 101 can tick the box from here.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            article_policy.setChecked(true);
        }
    }
}
