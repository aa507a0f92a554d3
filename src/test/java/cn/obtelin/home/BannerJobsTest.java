package cn.obtelin.home;

import static cn.obtelin.home.HomeJobsTest.started;
import static cn.obtelin.home.HomeJobsTest.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.AddCardActivity;
import cn.obtelin.mine.controller.activity.MineVehicleLicenseInfoActivity;
import cn.obtelin.service.activity.ApplyOilCardActivity;
import cn.obtelin.service.activity.ChargeOilCardActivity;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;

/** Advert banners: carousels on the home, shop and truck tabs, single pictures on Mine, oil recharge and add card. */
public class BannerJobsTest extends AppTest {

    static final String PHONE = "13800000007";

    JsonArray adverts(int position) {
        return server.catalogue().find("advert_positions", "position_id", String.valueOf(position)).getAsJsonArray("adverts");
    }

    /** The carousel of a tab once its adverts came: one dot per advert, each one big enough to see, and a picture. */
    ViewPager carousel(Fragment tab, int indicatorId, int position) {
        ViewPager pager = tab.getView().findViewById(R.id.viewpager_top_images);
        ViewGroup dots = tab.getView().findViewById(indicatorId);
        waitUntil(() -> dots.getChildCount() == adverts(position).size() && ((View) pager.getParent()).isShown());
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertTrue("dot " + i + " has no size", dots.getChildAt(i).getLayoutParams().height > 0);
            assertEquals(i == 0, dots.getChildAt(i).isSelected());
        }
        ImageView picture = page(pager).findViewById(R.id.img_introducex);
        waitUntil(() -> picture.getDrawable() != null);
        return pager;
    }

    /** The page the carousel shows now. */
    static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    @Test
    public void carouselsOnTheTabsOpenWhatTheirAdvertsName() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();

        // Home (16): its first advert is kalaeaction://1122, the oil card application.
        click(page(carousel(tab(main, 0), R.id.ll_indicator, 16)));
        assertEquals(ApplyOilCardActivity.class.getName(), startedClass(main));

        // Shop (27): 1004 opens the url it carries in the web view.
        click(page(carousel(tab(main, 2), R.id.ll_indicator, 27)));
        Intent web = started(main);
        assertEquals(ZtWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConstant.SERVER + "/m/pages/documents/integration/rule/rule", web.getStringExtra("strUrl"));

        // Truck (28): 1014 chooses the vehicle.
        click(page(carousel(tab(main, 3), R.id.layout_indicator, 28)));
        Intent choose = started(main);
        assertEquals(ChooseVehicleInfoActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("城市选择", choose.getStringExtra("serviceTitle"));
    }

    @Test
    public void swipingMovesTheDotAndTheCarouselGoesRoundAndAnEmptyPositionHides() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        Fragment truck = tab(main, 3);
        ViewPager pager = carousel(truck, R.id.layout_indicator, 28);
        ViewGroup dots = truck.getView().findViewById(R.id.layout_indicator);

        pager.setCurrentItem(1, false);
        waitUntil(() -> dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
        click(page(pager));
        Intent licence = started(main);
        assertEquals(MineVehicleLicenseInfoActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals(1, licence.getIntExtra("prepage", 0));

        // Past the last of the 3 adverts comes the first again.
        pager.setCurrentItem(3, false);
        waitUntil(() -> dots.getChildAt(0).isSelected() && !dots.getChildAt(2).isSelected());
        click(page(pager));
        assertEquals(ChooseVehicleInfoActivity.class.getName(), startedClass(main));

        // The truck position loses its adverts: back on the tab, the banner is gone.
        adverts(28).remove(0);
        adverts(28).remove(0);
        adverts(28).remove(0);
        tab(main, 0);
        tab(main, 3);
        settle();
        assertEquals(View.GONE, main.getSupportFragmentManager().findFragmentByTag("3").getView()
                .findViewById(R.id.layout_advert).getVisibility());
    }

    @Test
    public void singlePicturesOpenTheirWebPages() throws Exception {
        // Mine (17) shows its picture to everyone, but opening it asks a guest to log in.
        MainActivity main = openMain();
        ImageView mineAd = tab(main, 4).getView().findViewById(R.id.img_ad_bg);
        waitUntil(() -> mineAd.getVisibility() == View.VISIBLE && mineAd.getDrawable() != null);
        click(mineAd);
        assertEquals(LoginActivity.class.getName(), startedClass(main));
        signIn(PHONE);
        click(mineAd);
        assertEquals(AppConstant.H5_TOTAL_URL + "/applyMembers", started(main).getStringExtra("strUrl"));

        // Oil recharge (18): a row of pictures.
        Activity charge = start(ChargeOilCardActivity.newIntent(RuntimeEnvironment.getApplication()));
        RecyclerView row = charge.findViewById(R.id.recycler_ad);
        waitUntil(() -> row.getChildCount() == adverts(18).size());
        click(row.getChildAt(0).findViewById(R.id.image));
        assertEquals(AppConstant.H5_TOTAL_URL + "/guide/oiluse", started(charge).getStringExtra("strUrl"));

        // Add card (26): a picture above the card types.
        Activity add = start(new Intent(RuntimeEnvironment.getApplication(), AddCardActivity.class));
        RecyclerView list = add.findViewById(R.id.rv_data);
        waitUntil(() -> list.getChildCount() > 0 && list.getChildAt(0) instanceof ImageView);
        click(list.getChildAt(0));
        assertEquals(AppConstant.H5_TOTAL_URL + "/topic/etc", started(add).getStringExtra("strUrl"));
    }
}
