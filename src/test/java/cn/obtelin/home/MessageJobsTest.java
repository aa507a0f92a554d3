/*
 * Tests the message list reached from the Mine tab, with messages placed in the stub server's box.
 * Rows are listed newest first. Tapping a row marks it read on the server and follows its link:
 * kalaeaction codes 1017, 1004 and 1016 open their screens, the welcome message opens vehicle
 * info, and a plain web URL, an unknown code or an empty link open nothing. Guests are sent to
 * login, and an empty box shows its placeholder. The started and startedClass helpers come from
 * HomeJobsTest.
 */
package cn.obtelin.home;

import static cn.obtelin.home.HomeJobsTest.started;
import static cn.obtelin.home.HomeJobsTest.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.net.URLEncoder;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.login.controller.activity.LoginActivity;
import cn.obtelin.mine.controller.activity.MineVehicleLicenseInfoActivity;
import cn.obtelin.service.activity.MessageActivity;
import cn.obtelin.service.activity.VehicleInsuranceDetailActivty;
import cn.obtelin.truck.controller.activity.ChooseVehicleInfoActivity;
import stubserver.MessageApi;

/** Messages: the list, marking one read, following its link. */
public class MessageJobsTest extends AppTest {

    /**
     * The stub server's user record for these tests is looked up by this phone number.
     */
    static final String PHONE = "13800000009";

    MessageApi.MessageBox box() {
        // The box is looked up again on every call, so assertions see the server's current read
        // state.
        return MessageApi.box(server.state().userByPhone(PHONE), server.catalogue());
    }

    static RecyclerView rows(MessageActivity messages, int count) {
        RecyclerView list = messages.findViewById(R.id.rv_message_layout);
        // Rows arrive asynchronously, so the list is returned only once it holds exactly count
        // children.
        waitUntil(() -> list.getChildCount() == count);
        return list;
    }

    @Test
    public void readMessagesAndFollowTheirLinks() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        Fragment mine = tab(main, 4);
        TextView unread = mine.getView().findViewById(R.id.txt_not_read_msg_num);
        // The welcome message waits unread.
        waitUntil(() -> unread.isShown() && "1".equals(unread.getText().toString()));
        // Added after the welcome message, so it is listed first.
        box().add("您的车险报价已出，点击查看", "kalaeaction://1017?inquiry_id=55");

        click(mine.getView().findViewById(R.id.layout_message));
        MessageActivity messages = next(main);
        RecyclerView list = rows(messages, 2);
        // The welcome text is read from the server catalogue, not hard-coded, so the assertion
        // follows whatever the server sends.
        String welcome = server.catalogue().array("welcome_messages").get(0).getAsJsonObject().get("content").getAsString();
        assertEquals(Arrays.asList("您的车险报价已出，点击查看", welcome), texts(list));

        click(list.getChildAt(0));
        Intent quote = started(messages);
        // Code 1017 opens the insurance detail and passes the inquiry_id query value on as an
        // extra, here "55".
        assertEquals(VehicleInsuranceDetailActivty.class.getName(), quote.getComponent().getClassName());
        assertEquals("55", quote.getStringExtra("inquiry_id"));
        click(list.getChildAt(1));
        // The welcome message's row opens the vehicle-info chooser.
        assertEquals(ChooseVehicleInfoActivity.class.getName(), startedClass(messages));

        // Both are read now: back on the Mine tab the unread count is gone.
        waitUntil(() -> box().unreadCount() == 0);
        tab(main, 0);
        tab(main, 4);
        // The badge is taken from the fragment now tagged "4", not from the view found before the
        // tab switches.
        TextView unreadAgain = main.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.txt_not_read_msg_num);
        waitUntil(() -> unreadAgain.getVisibility() == View.GONE);
    }

    @Test
    public void eachKindOfLinkOpensItsPageAndOthersOpenNothing() throws Exception {
        signIn(PHONE);
        MessageApi.MessageBox box = box();
        // Removing the welcome message leaves only the five messages added here, so indexes map to
        // them exactly.
        box.messages.clear();
        String page = AppConstant.SERVER + "/h5/activity?id=3&from=msg";
        box.add("网页链接", AppConstant.SERVER + "/h5/notice");
        box.add("新版本功能", "kalaeaction://9999");
        box.add("系统维护通知", "");
        // The page URL is percent-encoded into the link's url parameter; the web view must receive
        // it decoded back to page.
        box.add("活动上线", "kalaeaction://1004?url=" + URLEncoder.encode(page, "UTF-8"));
        box.add("补全行驶证", "kalaeaction://1016");
        MessageActivity messages = start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        RecyclerView list = rows(messages, 5);

        // Newest first: the last three open nothing.
        for (int i = 4; i >= 2; i--) {
            click(list.getChildAt(i));
            // The row's texts serve as the failure message, so a failure names the message that
            // opened something.
            assertNull(texts(list.getChildAt(i)).toString(), started(messages));
        }
        click(list.getChildAt(1));
        Intent web = started(messages);
        assertEquals(ZtWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("strUrl"));
        click(list.getChildAt(0));
        Intent licence = started(messages);
        assertEquals(MineVehicleLicenseInfoActivity.class.getName(), licence.getComponent().getClassName());
        // Code 1016 opens the licence screen with prepage 1.
        assertEquals(1, licence.getIntExtra("prepage", 0));

        // Every tap marked its message read, links or not.
        waitUntil(() -> box.unreadCount() == 0);
    }

    @Test
    public void aLinkedPageKeepsTheEncodingOfItsOwnQuery() throws Exception {
        signIn(PHONE);
        MessageApi.MessageBox box = box();
        box.messages.clear();
        String page = AppConstant.SERVER + "/h5/activity?city=%E6%B7%B1%E5%9C%B3";
        box.add("活动上线", "kalaeaction://1004?url=" + URLEncoder.encode(page, "UTF-8"));
        MessageActivity messages = start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        click(rows(messages, 1).getChildAt(0));
        assertEquals(page, started(messages).getStringExtra("strUrl"));
    }

    @Test
    public void anEmptyBoxSaysSoAndAGuestIsAskedToLogIn() throws Exception {
        MainActivity main = openMain();
        // Not signed in, the message entry sends to login instead of opening the list.
        click(tab(main, 4).getView().findViewById(R.id.layout_message));
        assertEquals(LoginActivity.class.getName(), startedClass(main));

        signIn(PHONE);
        box().messages.clear();
        MessageActivity messages = start(new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class));
        View none = messages.findViewById(R.id.tv_no_msg);
        // The empty-box view appears once the empty response arrives.
        waitUntil(none::isShown);
        assertEquals(0, ((RecyclerView) messages.findViewById(R.id.rv_message_layout)).getChildCount());
        assertTrue(texts(messages.getWindow().getDecorView()).contains("暂无消息"));
    }
}
