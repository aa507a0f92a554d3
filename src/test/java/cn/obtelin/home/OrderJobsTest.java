/*
 * Tests the service order list. It checks orders created for the user in the stub server, and how
 * each Mine tab entry opens that list filtered by status with its own title. Rows show title,
 * status, creation time and amount with two decimals. Tapping a row opens the order's H5 detail
 * page in the web view, and an unpaid order created 25 hours ago is listed as cancelled. Guests go
 * to login, and a status the server rejects leaves an empty list under the all-orders title. open
 * clicks an entry and waits until rows or the empty placeholder appear, so it works for empty
 * statuses too.
 */
package cn.obtelin.home;

import static cn.obtelin.home.HomeJobsTest.started;
import static cn.obtelin.home.HomeJobsTest.startedClass;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.BuyServiceListActivity;
import stubserver.OrderApi;
import stubserver.State;
import stubserver.User;

/** My service orders by status; a row opens the order's detail page. */
public class OrderJobsTest extends AppTest {

    /**
     * The stub server's user record for these tests is looked up by this phone number.
     */
    static final String PHONE = "13800000010";

    OrderApi.Order order(int serviceId, String title, String amount) {
        User user = server.state().userByPhone(PHONE);
        // The amount is parsed exactly as given; "500" is later shown as "￥500.00".
        return OrderApi.create(server.state(), user, serviceId, title, new BigDecimal(amount));
    }

    /** Taps an order entry of the Mine tab and waits for the list: its title and rows. */
    static BuyServiceListActivity open(MainActivity main, Fragment mine, int entry) throws Exception {
        click(mine.getView().findViewById(entry));
        BuyServiceListActivity list = next(main);
        // Waiting for either rows or the empty-list view lets the helper return for statuses with
        // no orders.
        waitUntil(() -> rows(list).getChildCount() > 0 || list.findViewById(R.id.tv_no_list).isShown());
        return list;
    }

    static RecyclerView rows(BuyServiceListActivity list) {
        return list.findViewById(R.id.recycler_order_all_list);
    }

    static String title(BuyServiceListActivity list) {
        return ((TextView) list.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void browseMyOrdersAndOpenOne() throws Exception {
        signIn(PHONE);
        OrderApi.Order oil = order(3, "油卡充值", "500");
        // Created after the fuel-card order, so it is listed first.
        OrderApi.Order settle = order(1, "车辆入驻", "499.00");
        MainActivity main = openMain();

        BuyServiceListActivity list = open(main, tab(main, 4), R.id.txt_all_order);
        assertEquals("全部订单", title(list));
        waitUntil(() -> rows(list).getChildCount() == 2);
        // The row texts are title, status, creation time and amount in that order; "499.00" and
        // "500" both end up with two decimals.
        assertEquals(Arrays.asList("车辆入驻", "待支付", settle.createdAt, "￥499.00"), texts(rows(list).getChildAt(0)));
        assertEquals(Arrays.asList("油卡充值", "待支付", oil.createdAt, "￥500.00"), texts(rows(list).getChildAt(1)));

        click(rows(list).getChildAt(1));
        Intent detail = started(list);
        assertEquals(ZtWebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL is the H5 base plus "/orderDetail?id=" and the order number.
        assertEquals(AppConstant.H5_TOTAL_URL + "/orderDetail?id=" + oil.orderNumber, detail.getStringExtra("strUrl"));
    }

    @Test
    public void eachStatusListsItsOwnAndAnOldUnpaidOrderIsCancelled() throws Exception {
        signIn(PHONE);
        OrderApi.Order old = order(11, "车队管理费", "1200");
        // Backdates the order by 25 × 3,600,000 ms, that is 25 hours, written in the server's own
        // date format.
        old.createdAt = State.format(new Date(System.currentTimeMillis() - 25 * 3600_000L));
        order(3, "油卡充值", "1000");
        MainActivity main = openMain();
        Fragment mine = tab(main, 4);

        BuyServiceListActivity unpaid = open(main, mine, R.id.layout_need_pay);
        assertEquals("待付款", title(unpaid));
        // Only the fresh order counts as unpaid; the backdated one is no longer in this status.
        assertEquals(1, rows(unpaid).getChildCount());
        TextView status = rows(unpaid).getChildAt(0).findViewById(R.id.txt_order_status);
        assertEquals(Arrays.asList("油卡充值", "待支付"), texts(rows(unpaid).getChildAt(0)).subList(0, 2));
        // An unpaid status is drawn in the red card colour; a cancelled one, below, in black.
        assertEquals(ContextCompat.getColor(unpaid, R.color.card_red_color), status.getCurrentTextColor());

        BuyServiceListActivity all = open(main, mine, R.id.layout_all_order);
        waitUntil(() -> rows(all).getChildCount() == 2);
        // Child 1 is the older, backdated order, because rows are newest first.
        TextView cancelled = rows(all).getChildAt(1).findViewById(R.id.txt_order_status);
        assertEquals("已取消", cancelled.getText().toString());
        assertEquals(ContextCompat.getColor(all, R.color.card_black_color), cancelled.getCurrentTextColor());

        // Nothing was paid, so the other entries have no orders.
        int[] entries = {R.id.layout_pay_over, R.id.layout_pay_ing, R.id.layout_evaluation};
        // Titles pair with entries by index, so the two arrays must stay the same length and
        // order.
        String[] titles = {"已付款", "进行中", "退款/售后"};
        for (int i = 0; i < entries.length; i++) {
            BuyServiceListActivity other = open(main, mine, entries[i]);
            assertEquals(titles[i], title(other));
            assertEquals(View.VISIBLE, other.findViewById(R.id.tv_no_list).getVisibility());
            assertEquals(0, rows(other).getChildCount());
        }
    }

    @Test
    public void aStatusTheServerDoesNotKnowShowsItsMessageAndAGuestIsAskedToLogIn() throws Exception {
        MainActivity main = openMain();
        click(tab(main, 4).getView().findViewById(R.id.layout_need_pay));
        // Not signed in, the unpaid entry sends to login.
        assertEquals(LoginActivity.class.getName(), startedClass(main));

        signIn(PHONE);
        order(3, "油卡充值", "500");
        // "PAID" is not a status the server accepts, so the list request fails with the server's
        // message.
        BuyServiceListActivity list = start(BuyServiceListActivity.newIntent(RuntimeEnvironment.getApplication(), "PAID"));
        waitUntil(() -> "订单状态不正确: PAID".equals(lastToast()));
        // The title falls back to "all orders" and no rows appear.
        assertEquals("全部订单", title(list));
        assertEquals(Collections.emptyList(), texts(rows(list)));
    }
}
