/*
 * Robolectric tests of the points screens, run against a stub server that each test drives through
 * shared per-user state. Helpers sign the test user in, open the points screen from the Mine tab,
 * and write earlier sign-in days straight into the server's record for that user. A screen reads
 * that record only when it loads, so seeding after a screen has opened shows up only on screens
 * started or refreshed later. Each test waits for the asynchronous loads with waitUntil, then
 * checks the texts shown, the toasts and the intents the screens start. pull fakes a finger drag
 * so that the refresh layout can refresh or load more.
 */
package cn.obtelin.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.integral.activity.IntegralActivity;
import cn.obtelin.integral.activity.IntegralGoodsActivity;
import cn.obtelin.integral.activity.IntegralListActivity;
import cn.obtelin.mine.controller.fragment.ShopFragment;
import stubserver.PointsApi;
import stubserver.State;

/** Daily sign-in and the points overview, points goods, points history, the shop tab. */
public class PointsJobsTest extends AppTest {

    /**
     * The user every test signs in as; signedInDaysAgo finds the server record by this same
     * number, so the two must match.
     */
    static final String PHONE = "13812345678";

    /**
     * Casts without checking, so an id that is not a TextView fails with ClassCastException.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view of a list's row, as laid out. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // scroll to the row and idle the looper first, as before row(list, 24).
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts every item the adapter holds, not only the rows on screen.
     */
    static int count(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /** The user signed in on these days (0 today, 1 yesterday, …), e.g. on another phone. */
    void signedInDaysAgo(int... daysAgo) {
        // Changes the stub server's state directly, as a sign-in made on another device would, so
        // the open screens do not see it until they load again.
        PointsApi.Points points = PointsApi.of(server.state().userByPhone(PHONE));
        for (int days : daysAgo) {
            // The argument is negated, so days 1, 2 and 4 become yesterday, the day before, and
            // four days back.
            points.signIns.add(State.formatDay(State.daysFromNow(-days)));
        }
    }

    /** Signed in, the user opens the app, the Mine tab and its points row. */
    IntegralActivity openPoints() throws Exception {
        // Sign-in comes before openMain so that the app starts as a signed-in user.
        signIn(PHONE);
        MainActivity main = openMain();
        // Tab index 4 is the Mine tab, whose layout_integral row starts the points screen that
        // next returns.
        View mine = tab(main, 4).getView();
        click(mine.findViewById(R.id.layout_integral));
        return next(main);
    }

    /** A finger drags down (dy > 0) or up (dy < 0) across the view and lets go. */
    static void pull(View view, float dy) {
        // All events share the down time; each move is 10 ms later, and the up comes at 110 ms.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten equal steps: with dy = -600 the finger moves 60 px up per step from the view's
            // center, ending 600 px above it.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs the work the gesture posted, such as the refresh or load-more callbacks, before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInDailyForPoints() throws Exception {
        IntegralActivity points = openPoints();
        // Waits for both the sign-in label and the goods list, because reading texts earlier could
        // miss either of them.
        waitUntil(() -> text(points, R.id.tv_integral).equals("点击签到") && count(points, R.id.recycler_goods) > 0);
        List<String> shown = texts(points.getWindow().getDecorView());
        // The reward strip of a new streak, the earn tasks and the points goods.
        assertTrue(shown.containsAll(Arrays.asList("+5", "1天", "+10", "2天", "+25", "5天")));
        assertTrue(shown.containsAll(Arrays.asList("观看服务视频", "去学习", "开通会员", "去开通")));
        assertTrue(shown.containsAll(Arrays.asList("车载手机支架", "300积分", "保温杯", "400积分 + 9.9元")));

        click(points, R.id.tv_integral);
        waitUntil(() -> text(points, R.id.tv_integral).equals("5"));
        assertEquals("签到成功，获得5积分", lastToast());
        assertFalse(points.findViewById(R.id.tv_integral).isEnabled());
        // After a first sign-in the streak is one day, so only the first slot of the strip is
        // selected.
        assertTrue(points.findViewById(R.id.one).isSelected());
        assertFalse(points.findViewById(R.id.two).isSelected());

        // Back the next time: signed in today, the total shows instead of the button.
        IntegralActivity again = start(IntegralActivity.newIntent(points));
        waitUntil(() -> text(again, R.id.tv_integral).equals("5") && count(again, R.id.recycler_send) == 3);
        assertFalse(again.findViewById(R.id.tv_integral).isEnabled());

        // An earn task leads to its tab: joining a membership to the shop tab.
        click(row(again.findViewById(R.id.recycler_send), 2).findViewById(R.id.tv_submit));
        Intent intent = shadowOf(again).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("selectIndex", -1));
        assertTrue(again.isFinishing());
    }

    @Test
    public void streakRaisesTheRewardAndASecondSignInIsRefused() throws Exception {
        IntegralActivity points = openPoints();
        // Days 1, 2 and 4 leave out day 3, so the streak counts only yesterday and the day before:
        // two days, with the second slot selected.
        signedInDaysAgo(1, 2, 4);
        // Two screens open before today's sign-in: the streak of yesterday and the day before.
        IntegralActivity other = start(IntegralActivity.newIntent(points));
        waitUntil(() -> text(other, R.id.tv_integral).equals("点击签到")
                && other.findViewById(R.id.two).isSelected());
        assertFalse(other.findViewById(R.id.three).isSelected());
        // The third slot shows the reward that today's sign-in will earn.
        assertEquals("+15", text(other, R.id.three));

        click(other, R.id.tv_integral);
        // 5 (4 days ago) + 5 + 10 (the streak) + 15 today.
        waitUntil(() -> text(other, R.id.tv_integral).equals("35"));
        assertEquals("签到成功，获得15积分", lastToast());
        assertTrue(other.findViewById(R.id.three).isSelected());

        // The first screen still offers the sign-in; the server refuses the second one.
        waitUntil(() -> text(points, R.id.tv_integral).equals("点击签到"));
        click(points, R.id.tv_integral);
        waitUntil(() -> "今天已经签到过了，明天再来吧".equals(lastToast()));
        // After the refusal the button is enabled again, and the label is still the sign-in
        // prompt.
        waitUntil(() -> points.findViewById(R.id.tv_integral).isEnabled());
        assertEquals("点击签到", text(points, R.id.tv_integral));
    }

    @Test
    public void aFourthDayInARowSlidesTheDayLabels() throws Exception {
        IntegralActivity points = openPoints();
        // Three days in a row, so the third slot is selected, and today's sign-in makes a fourth.
        signedInDaysAgo(1, 2, 3);
        IntegralActivity other = start(IntegralActivity.newIntent(points));
        waitUntil(() -> text(other, R.id.tv_integral).equals("点击签到")
                && other.findViewById(R.id.three).isSelected());
        assertEquals("1天", text(other, R.id.one_day));

        click(other, R.id.tv_integral);
        waitUntil(() -> String.valueOf(lastToast()).startsWith("签到成功"));
        // The strip now centers on day 4, its labels with it.
        assertEquals(Arrays.asList("2天", "3天", "4天", "5天", "6天"), Arrays.asList(text(other, R.id.one_day),
                text(other, R.id.two_day), text(other, R.id.three_day), text(other, R.id.four_day), text(other, R.id.five_day)));
    }

    @Test
    public void browsePointsGoods() throws Exception {
        IntegralActivity points = openPoints();
        // Two days in a row earn 5 + 10 = 15, the total the goods screen shows in its header.
        signedInDaysAgo(1, 2);
        click(points, R.id.tv_more);
        IntegralGoodsActivity goods = next(points);
        waitUntil(() -> text(goods, R.id.tv_integral).equals("15") && count(goods, R.id.recycler_goods) == 4);
        RecyclerView grid = goods.findViewById(R.id.recycler_goods);
        assertEquals(Arrays.asList("车载手机支架", "稳固防抖", "300积分", "立即兑换"), texts(row(grid, 0)));
        assertEquals("400积分 + 9.9元", ((TextView) row(grid, 3).findViewById(R.id.tv_price)).getText().toString());

        click(row(grid, 1));
        Intent page = shadowOf(goods).getNextStartedActivity();
        assertEquals(ZtWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The product page URL ends with the product's id; row 1 is the product with id 2.
        assertEquals(AppConstant.H5_M_URL + "/pages/integration/product/product?id=2", page.getStringExtra("strUrl"));

        click(goods, R.id.tv_integral_list);
        assertTrue(next(goods) instanceof IntegralListActivity);
    }

    @Test
    public void pointsHistoryRefreshesAndLoadsMore() throws Exception {
        IntegralActivity points = openPoints();
        // 25 days in a row, ending the day before yesterday.
        int[] days = new int[25];
        for (int i = 0; i < days.length; i++) {
            // Days 2 to 26 are 25 days in a row; none falls on today or yesterday.
            days[i] = i + 2;
        }
        signedInDaysAgo(days);
        click(points, R.id.tv_more);
        IntegralGoodsActivity goods = next(points);
        click(goods, R.id.tv_integral_list);
        IntegralListActivity history = next(goods);
        RecyclerView list = history.findViewById(R.id.recycler);
        View refresh = history.findViewById(R.id.refresh_layout);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Newest first: row 0 is two days ago, the 25th day of the streak, which earns +25 (the
        // strip's five-day reward); the history loads 20 rows per page.
        assertEquals(Arrays.asList("每日签到（连续25天）", State.formatDay(State.daysFromNow(-2)), "+25"), texts(row(list, 0)));

        // At the end of the list a pull up loads the second page, and then there is no more.
        list.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        pull(refresh, -600);
        waitUntil(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The oldest entry, 26 days ago, begins the streak: day 1 and +5; the second page holds
        // the last 5 of the 25.
        assertEquals(Arrays.asList("每日签到（连续1天）", State.formatDay(State.daysFromNow(-26)), "+5"), texts(row(list, 24)));
        // A second pull finds no further page, and the count stays at 25.
        pull(refresh, -600);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(25, list.getAdapter().getItemCount());

        // Signed in today elsewhere: a pull down at the top starts over from the first page.
        signedInDaysAgo(0);
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A pull down from the top goes back to page one, and the count returns to 20.
        pull(refresh, 400);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("每日签到（连续1天）", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void browseTheShop() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        // Tab index 2 holds the shop fragment; the cast fails if that ever changes.
        ShopFragment shop = (ShopFragment) tab(main, 2);
        View root = shop.getView();
        RecyclerView grid = root.findViewById(R.id.recycler);
        RecyclerView categories = root.findViewById(R.id.recycler_category);
        TextView more = root.findViewById(R.id.tv_load_more);
        // The first page of the shop has 10 products, and the category bar has 4 entries.
        waitUntil(() -> grid.getAdapter().getItemCount() == 10 && categories.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("全部", "汽车用品", "车载电器", "生活日用"), texts(categories));
        // Newest first; prices in points and/or yuan.
        assertEquals("方向盘套", ((TextView) row(grid, 0).findViewById(R.id.tv_name)).getText().toString());
        // A product priced in both points and yuan joins the two with " + "; row 1, priced only in
        // yuan, shows "¥25".
        assertEquals("100积分 + ¥45", ((TextView) row(grid, 0).findViewById(R.id.tv_score)).getText().toString());
        assertEquals("¥25", ((TextView) row(grid, 1).findViewById(R.id.tv_score)).getText().toString());
        assertEquals("点击加载更多", more.getText().toString());

        click(more);
        // The second page adds one product, and the label changes because nothing is left to load.
        waitUntil(() -> grid.getAdapter().getItemCount() == 11);
        assertEquals("没有更多商品了", more.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保温饭盒", ((TextView) row(grid, 10).findViewById(R.id.tv_name)).getText().toString());

        // A category shows its products from the first page; "全部" shows them all again.
        click(row(categories, 2));
        // Choosing a category starts again from page one and shows only its 3 products, which all
        // fit on that page.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals("车载逆变器", ((TextView) row(grid, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("行车记录仪", ((TextView) row(grid, 2).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("没有更多商品了", more.getText().toString());
        assertTrue(row(categories, 2).findViewById(R.id.tv_category).isSelected());
        click(row(categories, 0));
        waitUntil(() -> grid.getAdapter().getItemCount() == 10);

        click(row(grid, 1));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(AppConstant.H5_M_URL + "/pages/integration/product/product?id=20", page.getStringExtra("strUrl"));

        // A category whose goods are all gone shows an empty grid, not the last category's goods.
        JsonArray products = server.catalogue().array("products");
        // Walks backward so that removing an element does not shift any index still to be checked.
        for (int i = products.size() - 1; i >= 0; i--) {
            if ("3".equals(products.get(i).getAsJsonObject().get("category_id").getAsString())) {
                products.remove(i);
            }
        }
        click(row(categories, 3));
        // The grid must show nothing, rather than keep the rows of the category shown before.
        waitUntil(() -> grid.getAdapter().getItemCount() == 0);
    }
}
