/*
 * Robolectric tests for the identity and photo flows, checking both the screens and what the stub
 * server stores. pick drives one photo slot: it taps the slot, answers the picker with a file URI,
 * and waits until the screen's private path field for that slot changes. screen starts the next
 * screen the app asked for, and field reads a screen's private state by reflection. stored
 * downloads a kept picture so its size after the app's compression can be asserted, and
 * certificate reads the server's record by type. Before each test, shared storage is mounted and
 * the static wizard mode is reset, since it otherwise outlives the screen.
 */
package cn.obtelin.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.obtelin.AppTest;
import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.webview.ZtWebViewActivity;
import cn.obtelin.mine.AddressJobsTest;
import cn.obtelin.mine.controller.activity.AccountSetting;
import cn.obtelin.mine.controller.activity.FinishCompleteInfoActivity;
import cn.obtelin.mine.controller.activity.MineIdentityCardInfoActivity;
import cn.obtelin.mine.controller.activity.MinePersonInfoActivity;
import cn.obtelin.mine.controller.activity.MineVehicleLicenseInfoActivity;
import cn.obtelin.mine.controller.activity.MineWalletActivity;
import cn.obtelin.mine.controller.activity.ReceiveCardAddressInfoActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyActivity;
import cn.obtelin.mine.controller.activity.UploadIdentifyHandActivity;
import cn.obtelin.payment.activity.PaymentFrontActivity;
import cn.obtelin.service.activity.CardApplySucceedActivity;
import cn.obtelin.service.activity.MountCompletionInformation1;
import cn.obtelin.service.activity.MountCompletionUploadIdInfo;
import cn.obtelin.truck.controller.activity.BuyMemberActivity;
import cn.obtelin.uservehicleinfo.activity.DrivingPermitInfoActivity;
import cn.obtelin.uservehicleinfo.activity.IdentityCardInfoActivity;
import cn.obtelin.uservehicleinfo.activity.InfoFrontActivity;
import cn.obtelin.uservehicleinfo.activity.SignatureInfoActivity;
import cn.obtelin.uservehicleinfo.activity.SignaturePanelActivity;
import cn.obtelin.uservehicleinfo.activity.VehiclePhotoInfoActivity;
import stubserver.IdentityApi;
import stubserver.User;

/**
 * ID card photos with OCR, real name by typing, the settle-in identity with a hand-held
 * photo, the wallet's real-name check, the order info wizard, the trust-agreement signature, vehicle
 * photos, and the ID card plus delivery address flow. Pictures are picked through the system picker
 * (a real JPEG in the app's cache dir) and compressed by the app before they go up.
 */
public class IdentityJobsTest extends AppTest {

    /**
     * The stub server's user record for these tests is looked up by this phone number.
     */
    static final String PHONE = "13912345678";
    /** A valid resident ID number (GB 11643 check character X). */
    static final String ID_NUMBER = "11010519491231002X";
    /** The text an ID card's front shows. */
    static final String[] ID_TEXT = {"realname=张三", "number=" + ID_NUMBER};

    @Before
    public void phoneState() throws Exception {
        mountSharedStorage();
        // The wizard's mode outlives its screen; a fresh app starts with "0".
        InfoFrontActivity.infoUpdateType = "0";
    }

    /**
     * Taps a photo slot, picks the file in the system picker and waits until the screen holds the
     * server path of the compressed upload for that slot.
     */
    static void pick(Activity activity, int slot, File file) {
        // The slot selects which private field to watch: attachment1 gives frontSidePhotoUrl,
        // attachment2 gives backSidePhotoUrl, and any other slot gives handPhotoUrl.
        String field = slot == R.id.img_attachment1 ? "frontSidePhotoUrl"
                : slot == R.id.img_attachment2 ? "backSidePhotoUrl" : "handPhotoUrl";
        // The old value is kept so that a slot already holding a path, such as an ID card on file,
        // counts as done only when the path changes.
        Object before = field(activity, field);
        click(activity, slot);
        // The picker is started for a result, and its intent is needed later to deliver that
        // result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The same picker start also sits on the plain started list; popping it keeps later screen
        // or nextIntent calls from seeing the picker instead of the next screen.
        while (shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_GET_CONTENT.equals(shadowOf(activity).peekNextStartedActivity().getAction())) {
            shadowOf(activity).getNextStartedActivity();
        }
        // A file URI stands for the chosen content, and the app reads and compresses that file
        // before uploading.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitUntil(() -> {
            Object path = field(activity, field);
            // Done only when the upload has produced a non-empty path different from the old one.
            return path != null && !path.equals(before) && !path.toString().isEmpty();
        });
    }

    /**
     * Waits for the app to start its next screen and starts it, as next() does; system requests
     * on the way (the main screen's location-permission prompt) are passed over.
     */
    static <T extends Activity> T screen(Activity from) throws ClassNotFoundException {
        return start(nextIntent(from));
    }

    /** A private field of a screen (what it keeps for its next request). */
    static Object field(Object screen, String name) {
        try {
            // getDeclaredField looks only at the screen's own class, not its superclasses; a
            // missing field fails the test with an AssertionError.
            java.lang.reflect.Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The picture the server keeps at a path, as the app would load it from its URL. */
    static Bitmap stored(String path) throws IOException {
        // Server paths start with "/files/"; the picture is fetched over HTTP, so the test sees
        // the bytes exactly as stored.
        assertTrue(path, path.startsWith("/files/"));
        try (InputStream in = new URL(AppConstant.SERVER + path).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    User user() {
        return server.state().userByPhone(PHONE);
    }

    IdentityApi.Certificate certificate(String type) {
        // Returns null when the user has no certificate of that type.
        return IdentityApi.of(user()).certificates.get(type);
    }


    /**
     * Sets the text directly, without key events.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** In the region picker, taps the first entry of each level until the picker closes. */
    static void chooseFirstRegions(Dialog picker) {
        RecyclerView list = picker.findViewById(R.id.recycler_city_town_list);
        View chosen = picker.findViewById(R.id.layout_city_town_selected);
        // One tap per region level; the picker closes itself after the last level, which ends the
        // loop.
        while (picker.isShowing()) {
            // The list is measured and laid out by hand so its rows exist as children that can be
            // tapped.
            waitUntil(() -> !picker.isShowing() || laidOut(list).getChildCount() > 0);
            if (!picker.isShowing()) {
                break;
            }
            settle();
            settle(); // the picker ignores taps closer than 600 ms
            // The selection line's text before the tap; a change shows that the tap was taken.
            String before = texts(chosen).toString();
            click(list.getChildAt(0).findViewById(R.id.layout_address_item));
            waitUntil(() -> !picker.isShowing() || !texts(chosen).toString().equals(before));
        }
    }

    static RecyclerView laidOut(RecyclerView list) {
        // An exact 320 × 600 layout is enough room for the first row to be laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 600);
        return list;
    }

    /** Mine → personal info → upload info; both sides are picked, compressed, OCR-uploaded and kept. */
    @Test
    public void idCardPhotosFromAccountSettings() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        View mine = tab(main, 4).getView();
        // The profile must be loaded before personal info is opened, since the screens read it.
        waitUntil(() -> AppApplication.getSelfInfo() != null);
        click(mine.findViewById(R.id.layout_person_info));
        AccountSetting setting = screen(main);
        // Before any upload, the state reads "not uploaded".
        assertEquals(setting.getString(R.string.un_upload), text(setting, R.id.tv_upload_state));
        click(setting, R.id.layout_upload_info);
        IdentityCardInfoActivity upload = screen(setting);
        assertEquals("个人信息", text(upload, R.id.title));

        // The front picture carries ID_TEXT, which the OCR step reads into name and number.
        pick(upload, R.id.img_attachment1, photo("front.jpg", 1200, 750, ID_TEXT));
        pick(upload, R.id.img_attachment2, photo("back.jpg", 2000, 1200));
        click(upload, R.id.txt_next_step);
        MinePersonInfoActivity info = screen(upload);
        // The upload screen finishes itself once the info screen is started.
        assertTrue(upload.isFinishing());

        IdentityApi.Certificate cert = certificate("ID_CARD");
        // The 1200 px front went up at its size; the app halved the 2000 px back.
        assertEquals(1200, stored(cert.frontside).getWidth());
        // The 2000 × 1200 back comes back as 1000 × 600, so its height is 600.
        assertEquals(600, stored(cert.backside).getHeight());
        assertFalse(cert.frontside.equals(cert.backside));
        waitUntil(() -> "已上传".equals(text(info, R.id.txt_is_card)));
        assertEquals("Y", AppApplication.getSelfInfo().getIs_idcard());
        // The name and number read from the front picture.
        assertEquals("张三 " + ID_NUMBER, text(info, R.id.txt_realname) + " " + text(info, R.id.txt_id_number));
    }

    /** A settle-in page (web 1023) starts; without an ID on file the user types name and number. */
    @Test
    public void realNameByTyping() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        waitUntil(() -> AppApplication.getSelfInfo() != null);
        MountCompletionInformation1 welcome = start(MountCompletionInformation1.newIntent(main, "1", ""));
        click(welcome, R.id.txt_mount_completion_start);
        UploadIdentifyActivity identify = screen(welcome);

        // The name has spaces around it and is stored trimmed, as the later check for "张三" shows.
        type(identify, R.id.edit_input_name, " 张三 ");
        type(identify, R.id.edit_input_identity, ID_NUMBER);
        click(identify, R.id.txt_submit);
        // Submitting is asynchronous; the screen finishes only after the server accepts.
        waitUntil(identify::isFinishing);

        assertEquals("提交成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(identify).getResultCode());
        // After a successful submit, the next screen started is the membership purchase.
        assertEquals(BuyMemberActivity.class.getName(), nextIntent(identify).getComponent().getClassName());
        assertEquals("张三", AppApplication.getSelfInfo().getRealname());
        assertEquals(ID_NUMBER, AppApplication.getSelfInfo().getId_number());
        assertEquals("Y", AppApplication.getSelfInfo().getIs_idcard());
    }

    /** After applying to settle in, the user gives the ID front, back and a hand-held photo. */
    @Test
    public void settleInIdentityWithHandHeldPhoto() throws Exception {
        signIn(PHONE);
        UploadIdentifyHandActivity hand = start(new Intent(RuntimeEnvironment.getApplication(), UploadIdentifyHandActivity.class));
        settle();
        pick(hand, R.id.img_attachment1, photo("front.jpg", 800, 500, ID_TEXT));
        pick(hand, R.id.img_attachment2, photo("back.jpg", 800, 500));
        // A portrait 600 × 800 hand-held photo; its height of 800 is stored unchanged.
        pick(hand, R.id.img_attachment3, photo("hand.jpg", 600, 800));
        click(hand, R.id.tv_submit);
        ZtWebViewActivity agreement = screen(hand);

        // The settle-in identity step ends on the vehicle agreement page.
        assertEquals(AppConstant.H5_TOTAL_URL + "/agreement/cars", agreement.getIntent().getStringExtra("strUrl"));
        IdentityApi.Certificate cert = certificate("ID_CARD");
        // An 800 px wide front is stored at its full width.
        assertEquals(800, stored(cert.frontside).getWidth());
        assertEquals(800, stored(IdentityApi.of(user()).handFrontside).getHeight());
        // The server's ID-card flag is set once the three photos are accepted.
        assertEquals("Y", user().isIdcard);
    }

    /** Mine → wallet → get cash asks for the real name first; after the ID photos it moves on. */
    @Test
    public void walletRealNameCheck() throws Exception {
        signIn(PHONE);
        MainActivity main = openMain();
        click(tab(main, 4).getView().findViewById(R.id.layout_wallet));
        MineWalletActivity wallet = screen(main);
        // Lets the wallet finish loading so the get-cash tap takes the real-name branch.
        settle();
        click(wallet, R.id.layout_get_cash);
        MountCompletionUploadIdInfo check = screen(wallet);
        assertEquals("验证身份信息", text(check, R.id.tv_title));

        pick(check, R.id.img_attachment1, photo("front.jpg", 900, 600, ID_TEXT));
        pick(check, R.id.img_attachment2, photo("back.jpg", 900, 600));
        click(check, R.id.txt_next_step);
        MineWalletActivity back = screen(check);
        assertTrue(check.isFinishing());
        // The certificate's typePath "WALLET" shows which flow sent the photos.
        assertEquals("WALLET", certificate("ID_CARD").typePath);

        settle();
        click(back, R.id.layout_get_cash);
        // With the ID now on file, get cash moves on to the membership check and refuses a
        // non-member.
        assertEquals("您还不是会员，无法提现，快去加入会员吧", lastToast());
    }

    /** Web 1010 opens the info wizard for an order: guide text, ID card, driving permit, agreement. */
    @Test
    public void orderInfoWizard() throws Exception {
        signIn(PHONE);
        // infotype "0" is the mode whose guide title reads "完善资料"; the order number and price are
        // passed on to the agreement URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoFrontActivity.class)
                .putExtra("infotype", "0").putExtra("ordernum", "SO1001").putExtra("price", "199.00");
        InfoFrontActivity front = start(intent);
        waitUntil(() -> "完善资料".equals(text(front, R.id.tv_title)));
        assertTrue(text(front, R.id.txt_etc_tips).startsWith("办理服务前，请准备好身份证和行驶证"));

        click(front, R.id.txt_start_complete_info);
        IdentityCardInfoActivity idCard = screen(front);
        pick(idCard, R.id.img_attachment1, photo("front.jpg", 900, 600, ID_TEXT));
        pick(idCard, R.id.img_attachment2, photo("back.jpg", 900, 600));
        click(idCard, R.id.txt_next_step);
        DrivingPermitInfoActivity permit = screen(idCard);
        assertEquals("认证申请已提交", lastToast());
        // Leaving the ID step marks the certificate as applied on the server.
        assertTrue(certificate("ID_CARD").applied);

        pick(permit, R.id.img_attachment1, photo("permit1.jpg", 900, 600));
        // The next button stays disabled until both permit sides are uploaded.
        assertFalse(permit.findViewById(R.id.txt_next_step).isEnabled());
        pick(permit, R.id.img_attachment2, photo("permit2.jpg", 900, 600));
        assertTrue(permit.findViewById(R.id.txt_next_step).isEnabled());
        click(permit, R.id.txt_next_step);
        String url = nextIntent(permit).getStringExtra("strUrl");
        // The agreement URL carries order_number and price exactly as they were given.
        assertEquals(AppConstant.H5_TOTAL_URL + "/agreement/cars?order_number=SO1001&price=199.00", url);
        assertEquals(900, stored(certificate("DRIVER_LICENSE").backside).getWidth());
    }

    /** The trust agreement is read, signed on the pad, and the drawing is uploaded and kept. */
    @Test
    public void signTrustAgreement() throws Exception {
        signIn(PHONE);
        SignatureInfoActivity sign = start(new Intent(RuntimeEnvironment.getApplication(), SignatureInfoActivity.class));
        // The signature screen first loads the document text from the server.
        waitUntil(() -> text(sign, R.id.txt_document_content).startsWith("委托授权书\n\n"));
        assertEquals("完成", text(sign, R.id.txt_jumpto_pay));
        click(sign, R.id.txt_jumpto_pay);
        // Finishing without a signature is refused.
        assertEquals("请签名", lastToast());

        click(sign, R.id.img_person_signature);
        // The pad is started for a result; the same request intent is reused below to deliver the
        // drawing.
        Intent request = nextIntent(sign);
        SignaturePanelActivity panel = start(request);
        View pad = panel.findViewById(R.id.signpaintpanelview_full);
        // One stroke shares a single downTime: down at (40,60), ten moves of 20 px right and 8 px
        // down each, ending at (240,140), then up there.
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 40, 60, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 40 + i * 20, 60 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 240, 140, 0));
        click(panel, R.id.txt_save_signature);
        assertTrue(panel.isFinishing());
        Intent drawing = shadowOf(panel).getResultIntent();
        // savepath names the file the pad wrote the drawing to.
        assertTrue(new File(drawing.getStringExtra("savepath")).isFile());

        // Feeds the pad's result back to the signature screen, as if the pad had returned to it.
        shadowOf(sign).receiveResult(request, shadowOf(panel).getResultCode(), drawing);
        // The drawing is uploaded once temsignatureUploadUrl is set; only then can the screen
        // submit.
        waitUntil(() -> field(sign, "temsignatureUploadUrl") != null);
        click(sign, R.id.txt_jumpto_pay);
        waitUntil(sign::isFinishing);
        assertEquals("提交提交成功", lastToast());
        assertEquals(MainActivity.class.getName(), nextIntent(sign).getComponent().getClassName());
        String path = IdentityApi.of(user()).signImage;
        assertEquals(field(sign, "temsignatureUploadUrl"), path);
        // The uploaded drawing is as wide as the display in pixels.
        assertEquals(pad.getResources().getDisplayMetrics().widthPixels, stored(path).getWidth());
    }

    /** Vehicle photos for an order are uploaded and kept, then the agreement is to be signed. */
    @Test
    public void vehiclePhotos() throws Exception {
        signIn(PHONE);
        VehiclePhotoInfoActivity photos = start(new Intent(RuntimeEnvironment.getApplication(), VehiclePhotoInfoActivity.class)
                .putExtra("ordernum", "SO1002"));
        // Lets the screen finish its initial load before the photos are picked.
        settle();
        pick(photos, R.id.img_attachment1, photo("car1.jpg", 1600, 1200));
        pick(photos, R.id.img_attachment2, photo("car2.jpg", 1600, 1200));
        click(photos, R.id.txt_next_step);
        SignatureInfoActivity sign = screen(photos);

        assertEquals("SO1002", sign.getIntent().getStringExtra("ordernum"));
        IdentityApi.Certificate cert = certificate("CAR_PHOTO");
        // The 1600 × 1200 photos are halved to 800 × 600 before upload.
        assertEquals(800, stored(cert.frontside).getWidth());
        assertEquals(600, stored(cert.backside).getHeight());
    }

    /**
     * The licence step of a card application (prepage 2) leads to the ID card with typed name
     * and number, then the delivery address, and the ETC card application is sent.
     */
    @Test
    public void idCardAndAddressForEtcCard() throws Exception {
        signIn(PHONE);
        MineVehicleLicenseInfoActivity licence = start(new Intent(RuntimeEnvironment.getApplication(), MineVehicleLicenseInfoActivity.class)
                .putExtra("prepage", 2).putExtra("cardType", "ETC_CARD").putExtra("reaudit", "0"));
        settle();
        type(licence, R.id.edit_input_chepaihao, "A12345");
        pick(licence, R.id.img_attachment1, photo("permit1.jpg", 900, 600));
        pick(licence, R.id.img_attachment2, photo("permit2.jpg", 900, 600));
        click(licence, R.id.tv_save);
        MineIdentityCardInfoActivity idCard = screen(licence);

        type(idCard, R.id.edit_input_name, "李四");
        type(idCard, R.id.edit_input_identity, "110105194912310021");
        pick(idCard, R.id.img_attachment1, photo("front.jpg", 900, 600));
        pick(idCard, R.id.img_attachment2, photo("back.jpg", 900, 600));
        click(idCard, R.id.tv_save);
        // A number with the wrong check character is refused locally with a toast, and nothing is
        // started.
        assertEquals("请输入有效的身份证", lastToast());
        // A lower-case check character is accepted and stored in upper case, as the check on
        // idNumber shows.
        type(idCard, R.id.edit_input_identity, ID_NUMBER.toLowerCase());
        click(idCard, R.id.tv_save);
        ReceiveCardAddressInfoActivity address = screen(idCard);
        assertEquals("李四", user().realname);
        assertEquals(ID_NUMBER, user().idNumber);

        type(address, R.id.edit_input_name, "李四");
        type(address, R.id.edit_input_phone, PHONE);
        type(address, R.id.edit_input_detail_address, "建设路1号");
        click(address, R.id.edit_input_city);
        // AddressJobsTest.picker returns the region dialog that tapping the city field opened.
        chooseFirstRegions(AddressJobsTest.picker());
        // After the last level, the city field shows the chosen region.
        assertFalse(text(address, R.id.edit_input_city).isEmpty());
        click(address, R.id.next);
        CardApplySucceedActivity done = screen(address);
        assertEquals("ETC_CARD", done.getIntent().getStringExtra("cardType"));
    }

    /** Without an address on file, a region typed instead of picked is refused (it has no codes). */
    @Test
    public void typedRegionWithoutAddressOnFileIsRefused() throws Exception {
        signIn(PHONE);
        ReceiveCardAddressInfoActivity address = start(new Intent(RuntimeEnvironment.getApplication(), ReceiveCardAddressInfoActivity.class)
                .putExtra("prepage", 2).putExtra("cardType", "ETC_CARD").putExtra("reaudit", "0"));
        settle();
        type(address, R.id.edit_input_name, "李四");
        type(address, R.id.edit_input_phone, PHONE);
        type(address, R.id.edit_input_city, "北京市东城区");
        type(address, R.id.edit_input_detail_address, "建设路1号");
        click(address, R.id.next);
        assertEquals("请检查信息填写", lastToast());
        // The refusal starts nothing.
        assertNull(shadowOf(address).peekNextStartedActivity());
    }

    // ---- rules and error paths ----

    /** A picture the user sent earlier, as the server keeps it. */
    String storedPhoto(String name) throws IOException {
        // The stored photo is a real 600 × 400 JPEG; the returned value is the server path.
        return server.state().storeFile(name, "image/jpeg", java.nio.file.Files.readAllBytes(photo(name, 600, 400).toPath()));
    }

    /** The ID card a user put on file earlier, with its name and number. */
    IdentityApi.Certificate idCardOnFile() throws IOException {
        IdentityApi.Certificate cert = new IdentityApi.Certificate(7, "ID_CARD");
        cert.name = "王五";
        cert.number = ID_NUMBER;
        cert.frontside = storedPhoto("front.jpg");
        cert.backside = storedPhoto("back.jpg");
        IdentityApi.of(user()).certificates.put("ID_CARD", cert);
        // The user record mirrors the certificate, so the profile reports an ID card on file.
        user().realname = cert.name;
        user().idNumber = cert.number;
        user().isIdcard = "Y";
        return cert;
    }

    @Test
    public void typedRealNameNeedsBothFieldsAndAValidNumber() throws Exception {
        signIn(PHONE);
        UploadIdentifyActivity identify = start(UploadIdentifyActivity.newIntent(RuntimeEnvironment.getApplication()));
        click(identify, R.id.txt_submit);
        // An empty name is checked before the number.
        assertEquals("请输入姓名", lastToast());
        type(identify, R.id.edit_input_name, "张三");
        // A number made only of spaces counts as missing.
        type(identify, R.id.edit_input_identity, "  ");
        click(identify, R.id.txt_submit);
        assertEquals("请输入身份证号码", lastToast());
        // One digit off: the check character no longer fits.
        type(identify, R.id.edit_input_identity, "110105194912310021");
        click(identify, R.id.txt_submit);
        // The check-character refusal comes after a wait, so it is the response to a submit.
        waitUntil(() -> "身份证号码校验失败，请核对后重新输入".equals(lastToast()));
        assertFalse(identify.isFinishing());
        assertEquals("N", user().isIdcard);
        // After the refusal the server still has the flag "N" and an empty real name.
        assertEquals("", user().realname);
    }

    @Test
    public void photoScreensRefuseMissingPictures() throws Exception {
        signIn(PHONE);
        // prepage 3 opens the ID photo screen on its own, outside the wizard.
        IdentityCardInfoActivity idCard = start(new Intent(RuntimeEnvironment.getApplication(), IdentityCardInfoActivity.class)
                .putExtra("prepage", 3));
        settle();
        // The picker is left without choosing: nothing is uploaded and submit still refuses.
        click(idCard, R.id.img_attachment1);
        // A cancelled picker returns null data, and the slot stays empty.
        shadowOf(idCard).receiveResult(shadowOf(idCard).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        settle();
        click(idCard, R.id.txt_next_step);
        // The message lists both sides, showing null for each missing path.
        assertEquals("请检查信息：\n正面=null\n反面=null", lastToast());
        assertNull(field(idCard, "frontSidePhotoUrl"));

        UploadIdentifyHandActivity hand = start(new Intent(RuntimeEnvironment.getApplication(), UploadIdentifyHandActivity.class));
        settle();
        click(hand, R.id.tv_submit);
        assertEquals("请上传身份证正面", lastToast());

        MountCompletionUploadIdInfo wallet = start(new Intent(RuntimeEnvironment.getApplication(), MountCompletionUploadIdInfo.class)
                .putExtra("prepage", 2));
        settle();
        click(wallet, R.id.txt_next_step);
        assertEquals(" 很抱歉无法进行下一步，请重新上传。", lastToast());
        // None of the three refusals reached the server: no ID certificate exists.
        assertNull(certificate("ID_CARD"));
    }

    /**
     * An ID card on file is shown again and reused: the settle-in step needs only the hand-held
     * photo, and the card-application step goes on unchanged to the address and its summary.
     */
    @Test
    public void idCardOnFileIsReused() throws Exception {
        signIn(PHONE);
        IdentityApi.Certificate cert = idCardOnFile();
        String front = cert.frontside;
        UploadIdentifyHandActivity hand = start(new Intent(RuntimeEnvironment.getApplication(), UploadIdentifyHandActivity.class));
        // The hand screen loads the front picture on file into its own front field.
        waitUntil(() -> front.equals(field(hand, "frontSidePhotoUrl")));
        pick(hand, R.id.img_attachment3, photo("hand.jpg", 600, 800));
        click(hand, R.id.tv_submit);
        // Waiting for the next screen is enough here; which screen it is does not matter.
        screen(hand);
        // The on-file front and number are kept, and only the hand-held photo is added.
        assertEquals(front, certificate("ID_CARD").frontside);
        assertEquals(ID_NUMBER, certificate("ID_CARD").number);
        assertFalse(IdentityApi.of(user()).handFrontside.isEmpty());

        MineIdentityCardInfoActivity idCard = start(new Intent(RuntimeEnvironment.getApplication(), MineIdentityCardInfoActivity.class)
                .putExtra("prepage", 2).putExtra("cardType", "MEMBER_CARD"));
        // The button reads "下一步" once the card on file has been loaded into the screen.
        waitUntil(() -> "下一步".equals(text(idCard, R.id.tv_save)));
        assertEquals("王五", text(idCard, R.id.edit_input_name));
        click(idCard, R.id.tv_save);
        ReceiveCardAddressInfoActivity address = screen(idCard);
        type(address, R.id.edit_input_name, "王五");
        type(address, R.id.edit_input_phone, PHONE);
        type(address, R.id.edit_input_detail_address, "人民路8号");
        click(address, R.id.edit_input_city);
        chooseFirstRegions(AddressJobsTest.picker());
        String region = text(address, R.id.edit_input_city);
        click(address, R.id.next);
        FinishCompleteInfoActivity finish = screen(address);
        // The summary is the name and phone, a line break, then the region followed directly by
        // the detail address.
        assertEquals("王五 " + PHONE + "\n" + region + "人民路8号", text(finish, R.id.tv_mine_detailinfo));
        click(finish, R.id.txt_return_home);
        assertEquals(MainActivity.class.getName(), nextIntent(finish).getComponent().getClassName());
    }

    /** A new photo put over the ID card on file is saved, even when the screen was left in between. */
    @Test
    public void newPhotoOverIdCardOnFileIsSavedAfterAPause() throws Exception {
        signIn(PHONE);
        String front = idCardOnFile().frontside;
        // A controller is used so the screen can be paused and resumed mid-flow.
        ActivityController<MineIdentityCardInfoActivity> controller = Robolectric.buildActivity(MineIdentityCardInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineIdentityCardInfoActivity.class)
                        .putExtra("prepage", 2).putExtra("cardType", "ETC_CARD").putExtra("reaudit", "0")).setup();
        MineIdentityCardInfoActivity idCard = controller.get();
        waitUntil(() -> "下一步".equals(text(idCard, R.id.tv_save)));
        // pick waits for a path different from the on-file front, so the new upload is in place
        // before the pause.
        pick(idCard, R.id.img_attachment1, photo("front2.jpg", 900, 600));
        // Pausing and resuming in between must not bring back the on-file path.
        controller.pause().resume();
        click(idCard, R.id.tv_save);
        screen(idCard);
        assertEquals(field(idCard, "frontSidePhotoUrl"), certificate("ID_CARD").frontside);
        assertFalse(front.equals(certificate("ID_CARD").frontside));
    }

    /** infotype 1 (web 1009/1010 "confirm"): the guide asks to check, the photos are locked, pay is offered. */
    @Test
    public void infoWizardInConfirmMode() throws Exception {
        signIn(PHONE);
        idCardOnFile();
        InfoFrontActivity front = start(new Intent(RuntimeEnvironment.getApplication(), InfoFrontActivity.class)
                .putExtra("infotype", "1").putExtra("ordernum", "SO1003").putExtra("price", "99"));
        waitUntil(() -> "确认资料".equals(text(front, R.id.tv_title)));
        click(front, R.id.txt_jump_to_pay);
        // The pay button passes the order number on as order_number.
        assertEquals("SO1003", nextIntent(front).getStringExtra("order_number"));

        click(front, R.id.txt_start_complete_info);
        IdentityCardInfoActivity idCard = screen(front);
        // In this mode the photo slots are disabled.
        assertFalse(idCard.findViewById(R.id.img_attachment1).isEnabled());
        // The back path is filled from the card on file; submit waits for it.
        waitUntil(() -> field(idCard, "backSidePhotoUrl") != null);
        click(idCard, R.id.txt_next_step);
        DrivingPermitInfoActivity permit = screen(idCard);
        assertTrue(certificate("ID_CARD").applied);
        // The permit screen shows its change notice and keeps its slots disabled.
        assertEquals(View.VISIBLE, permit.findViewById(R.id.txt_change_message).getVisibility());
        assertFalse(permit.findViewById(R.id.img_attachment2).isEnabled());
    }

    /** A signature on file is not sent again; with an order the button pays. */
    @Test
    public void signatureOnFileGoesStraightToPayment() throws Exception {
        signIn(PHONE);
        String signature = storedPhoto("sign.jpg");
        // Puts a signature on file before the screen opens, so it is loaded instead of being
        // drawn.
        IdentityApi.of(user()).signImage = signature;
        SignatureInfoActivity sign = start(new Intent(RuntimeEnvironment.getApplication(), SignatureInfoActivity.class)
                .putExtra("ordernum", "SO1004").putExtra("price", "199.00"));
        // With an order and a price, the button reads as a pay button showing the amount.
        assertEquals("去支付 ￥199.00", text(sign, R.id.txt_jumpto_pay));
        // The on-file path goes into signatureUploadUrl, not the field a new drawing would set.
        waitUntil(() -> signature.equals(field(sign, "signatureUploadUrl")));
        click(sign, R.id.txt_jumpto_pay);
        Intent pay = nextIntent(sign);
        assertEquals(PaymentFrontActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("SO1004", pay.getStringExtra("order_number"));
        // The signature screen stays open while payment starts.
        assertFalse(sign.isFinishing());
    }
}
