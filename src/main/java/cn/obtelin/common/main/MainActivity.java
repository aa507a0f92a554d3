/*
 * Hosts the app's five tabs and routes incoming intents to them. initViews builds the tab host
 * from parallel arrays of titles, fragment classes and selector drawables, then opens the tab
 * named by the selectIndex extra. initRequest and a successful login result both fetch the user
 * profile, whose badge flags drive the red tip. Both also run checkPushExtra, which consumes push
 * payload extras to open a web page, another screen or a tab. onNewIntent repeats the push check
 * and otherwise maps selectIndex through resetSelectIndex; onDestroy releases the static instance
 * and stops three services.
 */
package cn.obtelin.common.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.FragmentTabHost;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.util.LogUtils;
import cn.obtelin.common.util.NotificationUtil;
import cn.obtelin.common.util.PermissionUtil;
import cn.obtelin.common.util.SerializableMap;
import cn.obtelin.common.util.SharePreferenceUtil;
import cn.obtelin.common.util.StringUtils;
import cn.obtelin.common.util.SystemUtil;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.integral.activity.IntegralListActivity;
import cn.obtelin.location.GetLocationService;
import cn.obtelin.location.JobHandleService;
import cn.obtelin.location.RemoteService;
import cn.obtelin.mine.controller.activity.BuyServiceListActivity;
import cn.obtelin.mine.controller.activity.MineProfitListActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.mine.controller.fragment.CardFragment;
import cn.obtelin.mine.controller.fragment.MineFragment;
import cn.obtelin.mine.controller.fragment.ShopFragment;
import cn.obtelin.mine.model.bean.DetaiUserInfoResult;
import cn.obtelin.service.activity.ApplyOilCardActivity;
import cn.obtelin.service.activity.ChargeOilCardActivity;
import cn.obtelin.service.activity.ChooseOliCardActivity;
import cn.obtelin.service.activity.MembershipRenewActivity;
import cn.obtelin.service.activity.MembershipUpdateActivity;
import cn.obtelin.service.activity.MessageActivity;
import cn.obtelin.service.fragment.ServiceFragment;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import cn.obtelin.truck.controller.fragment.TruckFragment;
import cn.obtelin.weidget.ToastUtils;

import java.util.Map;

public class MainActivity extends BaseActivityX implements MainController {
    /**
     * Tab shown when no selectIndex extra arrives.
     */
    private final int defaultTab = 0;
    /**
     * Current tab position. At launch the extra is taken as is, while onNewIntent and push
     * handling first pass it through resetSelectIndex.
     */
    private int selectFrameLayout;

    FragmentTabHost mTabs;
    FrameLayout mTabContent;
    View txt_red_tip;

    /**
     * Public static state shared with other classes. mainThis holds the latest instance until it
     * is destroyed.
     */
    public static int forceUpdateIndex = -1;
    @SuppressLint("StaticFieldLeak")
    public static MainActivity mainThis;

    public static Intent newIntent(Context context, int selectIndex) {
        return new Intent(context, MainActivity.class)
                .putExtra("selectIndex", selectIndex);
    }

    /**
     * The one-argument form asks for index 2, which gives tab 2 on either path.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MainActivity.class)
                .putExtra("selectIndex", 2);
    }

    @Override
    public void showRedTip(boolean isShow) {
        if (txt_red_tip != null) {
            txt_red_tip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Drops the in-memory user and clears the stored login result, the gesture password and the
     * AppConstant.SP_XiaoShouLuYan_Show entry. The saved username and password are blanked only
     * when the remember flag is off.
     */
    public static void clearAllUserInfo() {
        AppApplication.setSelfInfo(null);
        String result = "";
        SharedPreferences rememberPasswordSP = UIUtils.getContext().getSharedPreferences("RememberUserPassword",
                Context.MODE_PRIVATE);
        boolean isRemember = rememberPasswordSP.getBoolean("isRemember", false);
        if (!isRemember) {
            rememberPasswordSP.edit().putString("username", result).apply();
            rememberPasswordSP.edit().putString("userpassword", result).apply();
        }
        SharePreferenceUtil.setLoginResult(result, result);

        SharedPreferences spGesturesPassword = UIUtils.getContext().getSharedPreferences("GesturesPassword",
                Context.MODE_PRIVATE);
        spGesturesPassword.edit().putString("strGesturesPassword", result).apply();
        SharedPreferences xiaoShouLuYanPrefs = UIUtils.getContext()
                .getSharedPreferences(AppConstant.SP_XiaoShouLuYan, Context.MODE_PRIVATE);
        xiaoShouLuYanPrefs.edit().putString(AppConstant.SP_XiaoShouLuYan_Show, result).apply();

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.app_main_activity);
    }

    @Override
    protected void initViews() {
        // Requests fine location when it is not yet granted; setup below continues without waiting
        // for the answer.
        if (!PermissionUtil.checkFineLocation()) {
            PermissionUtil.applyFineLocation(MainActivity.this);
        }

        // Set on each initViews, so the newest MainActivity replaces any earlier one.
        mainThis = this;

        // A missing bundle or a missing key both fall back to defaultTab; the value is not
        // range-checked here.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectFrameLayout = bundle.getInt("selectIndex", defaultTab);
        } else {
            selectFrameLayout = defaultTab;
        }

        txt_red_tip = findViewById(R.id.txt_red_tip);

        mTabs = findViewById(R.id.tabs);
        mTabContent = findViewById(R.id.tabContent);

        // 设置图标和标题
        String[] tabTitles = getResources().getStringArray(R.array.tabhost_title);
        // Indexed together with tabTitles, so the string array must not have more entries than
        // these five classes and drawables, or the loop runs past their ends.
        Class[] tabFragments = new Class[]{
                ServiceFragment.class,
                CardFragment.class,
                ShopFragment.class,
                TruckFragment.class,
                MineFragment.class};

        int[] tabDrawables = new int[]{R.drawable.service_tab_selector,
                R.drawable.cardholder_tab_selector, R.drawable.shop_selector, R.drawable.truck_tab_selector,
                R.drawable.mine_tab_selector};

        mTabs.setup(getApplicationContext(), getSupportFragmentManager(), R.id.tabContent);
        for (int i = 0; i < tabTitles.length; i++) {
            View view = View.inflate(getApplicationContext(), R.layout.app_item_tab, null);
            ((TextView) view.findViewById(R.id.title)).setText(tabTitles[i]);
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(tabDrawables[i]);

            // Each tab's tag is its index as text, such as "0" for the first tab.
            TabHost.TabSpec tabSpec = mTabs.newTabSpec("" + i)
                    .setIndicator(view);
            mTabs.addTab(tabSpec, tabFragments[i], null);
        }
        mTabs.setCurrentTab(selectFrameLayout);
        // A network state of 0 is taken as no connection and only shows a toast.
        int netState = SystemUtil.getNetworkState(this);
        if (netState == 0) {
            ToastUtils.show("没有网络，请检查网络状态");
        }
        //提示修改通知权限
        NotificationUtil.checkEnabledAndOpen(this);
    }

    @Override
    protected void initRequest() {
        super.initRequest();
        // The profile is fetched only for a logged-in user, but the push payload is checked either
        // way.
        if (SharePreferenceUtil.isLogin()) {
            requestMineDetailInfo();
        }
        checkPushExtra();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 carries a login result. loginstate 1 replays the push check and loads the
        // profile; any other value, or no extras at all, closes this activity.
        switch (requestCode) {
            case 3:
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    int intentType = bundle.getInt("loginstate", 0);
                    if (intentType == 1) {
                        //登录成功
                        checkPushExtra();
                        requestMineDetailInfo();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the push map and custom string, then removes both extras and stores the intent back,
     * so a later call from initRequest, the login result or onNewIntent finds nothing to replay.
     * Returns true only when a map was present and its handling threw nothing; a failure in any
     * step is printed and yields false.
     */
    private boolean checkPushExtra() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return false;
        }
        SerializableMap serializableMap = (SerializableMap) intent.getSerializableExtra("push_extra");
        intent.removeExtra("push_extra");
        String push_custom = intent.getStringExtra("push_custom");
        LogUtils.i("UmengMessage custom = " + push_custom);
        intent.removeExtra("push_custom");
        this.setIntent(intent);
        if (serializableMap != null && serializableMap.getMap() != null) {
            LogUtils.i("UmengMessage extra" + serializableMap.getMap().toString());
            try {
                Map<String, String> extra = serializableMap.getMap();
                String url = extra.get("url");
                // The url, open_page and select_index keys are handled independently, so one
                // payload can open a web page, another screen and a tab together.
                if (!TextUtils.isEmpty(url)) {
                    if (TextUtils.isEmpty(push_custom)) {
                        startActivity(ZtWebViewActivity.newIntent(this, url));
                    } else {
                        startActivity(ZtWebViewActivity.newIntent(this, url));
                    }
                }

                String open_page = extra.get("open_page");
                if (!TextUtils.isEmpty(open_page)) {
                    doPushOpenPage(open_page);
                }

                String select_index = extra.get("select_index");
                if (!TextUtils.isEmpty(select_index)) {
                    doPushSelectIndex(select_index);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Codes 0 to 13 pick a screen, with 12 and 13 sharing one; any other string is ignored.
     */
    private void doPushOpenPage(String openPage) {
        switch (openPage) {
            case "0":
                startActivity(ChargeOilCardActivity.newIntent(this));
                break;
            case "1":
                startActivity(ApplyOilCardActivity.newIntent(this));
                break;
            case "2":
                startActivity(ChooseOliCardActivity.newIntent(this));
                break;
            case "3":
                startActivity(ChooseVehicleInfoActivity.newIntent(this, 2, "truck"));
                break;
            case "4":
                startActivity(new Intent(this, MineWalletActivity.class));
                break;
            case "5":
                startActivity(new Intent(this, MineProfitListActivity.class));
                break;
            case "6":
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case "7":
                startActivity(BuyServiceListActivity.unpayed(this));
                break;
            case "8":
                startActivity(BuyServiceListActivity.all(this));
                break;
            case "9":
                startActivity(BuyServiceListActivity.paid(this));
                break;
            case "10":
                startActivity(MembershipRenewActivity.newIntent(this));
                break;
            case "11":
                startActivity(MembershipUpdateActivity.newIntent(this));
                break;
            case "12":
            case "13":
                startActivity(IntegralListActivity.newIntent(this));
                break;

        }
    }

    private void doPushSelectIndex(String selectIndex) {
        // A non-numeric value makes parseInt throw NumberFormatException, which checkPushExtra's
        // catch turns into a false result.
        selectFrameLayout = resetSelectIndex(Integer.parseInt(selectIndex));
        if (mTabs != null) {
            mTabs.setCurrentTab(selectFrameLayout);
        }
    }

    /**
     * Maps an outside index to a tab position: 0 to 3, 1 to 0, 2 to 2, 3 and 4 to 4, and anything
     * below 0 or at or past the tab count to 0. For example, a push with select_index 0 opens tab
     * 3, while the same index at launch opens tab 0.
     */
    private int resetSelectIndex(int index) {
        if (index < 0 || index >= mTabs.getTabSize()) {
            return 0;
        }
        switch (index) {
            case 0:
                return 3;
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("MainActivity onNewIntent " + intent.toString());
        this.setIntent(intent);
        // When the push map was handled, selectIndex is ignored for this intent.
        if (checkPushExtra()) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (mTabs != null) {
                // A bundle without selectIndex resets to defaultTab instead of keeping the current
                // tab.
                selectFrameLayout = bundle.containsKey("selectIndex")
                        ? resetSelectIndex(bundle.getInt("selectIndex", defaultTab)) : defaultTab;
                mTabs.setCurrentTab(selectFrameLayout);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i("MainActivity onDestroy");
        // Cleared only when it still points here, so destroying an older instance leaves a newer
        // one published.
        if (mainThis == this) {
            mainThis = null;
        }
        // Stops GetLocationService, JobHandleService and RemoteService each time this activity is
        // destroyed.
        Intent locationIntent = new Intent(this, GetLocationService.class);
        stopService(locationIntent);
        locationIntent = new Intent(this, JobHandleService.class);
        stopService(locationIntent);
        locationIntent = new Intent(this, RemoteService.class);
        stopService(locationIntent);
    }

    /**
     * 获得用户信息
     */
    private void requestMineDetailInfo() {
        HttpResponse callback = new HttpResponse<DetaiUserInfoResult>(DetaiUserInfoResult.class) {

            @Override
            public void onSuccess(DetaiUserInfoResult response) {
                // Code 0 is success. When a result is present, the red tip shows if either the
                // bonus or the coupon badge is exactly "Y", and is hidden otherwise.
                if (response.getCode() == 0) {
                    if (response.getResult() != null) {
                        AppApplication.setSelfInfo(response.getResult());
                        boolean showTip = false;

                        if (!StringUtils.isStringEmpty(response.getResult().getBonus_badge())
                                && response.getResult().getBonus_badge().equals("Y")) {
                            showTip = true;
                        }

                        if (!StringUtils.isStringEmpty(response.getResult().getCoupon_badge())
                                && response.getResult().getCoupon_badge().equals("Y")) {
                            showTip = true;
                        }
                        showRedTip(showTip);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showRedTip(false);
            }
        };
        getRequestData(AppConstant.BASE_URL + "/users/profile", callback, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the task to the background instead of finishing, so the activity and its tabs
        // survive to be resumed. moveTaskToBack(false) only acts when this activity is the task's
        // root; otherwise the key is still consumed and nothing happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击回到主页面
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected String setAnnounceType() {
        // The base class receives HOME as this screen's announce type.
        return "HOME";
    }
}
