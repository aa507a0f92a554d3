/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import java.util.Collections;

/**
 * The account beyond the profile: changing the bound phone in two checks
 * (ChangePhoneFirstFragment: ChangePhoneResult; ChangePhoneSecondFragment: RequestBaseResult) and
 * the read of the stored vehicle licence (MineFragment and the licence screens:
 * GetVehicleInfoFromServerResult, see UserVehicle).
 */
public final class AccountApi implements Routes.Api {

    /** SMS code purpose of a phone change (Constant.SecurityCode 2). */
    private static final String CAPTCHA_CHANGE_PHONE = "2";
    /** A change token is good for 10 minutes and for one change. */
    private static final long TOKEN_SECONDS = 10L * 60;

    /** The token given when the old phone was confirmed. */
    static final class PhoneChange {
        String token;
        long expiresAt;
    }

    @Override
    public void register(Routes routes) {
        routes.post("/users/verify_old_phone", this::verifyOldPhone)
                .post("/users/set_new_phone", this::setNewPhone)
                .get("/users/vehicle", UserVehicle::get);
    }

    /**
     * POST /users/verify_old_phone {mobile, captcha} → ChangePhoneResult {modifyphone_token}. The
     * mobile must be the caller's and the code the change-phone code sent to it.
     */
    private Object verifyOldPhone(Call call) {
        User user = call.user();
        String mobile = LoginApi.mobile(call, "mobile");
        if (!mobile.equals(user.phone)) {
            throw ApiError.refused("手机号与当前账号不符");
        }
        if (!call.state().useCaptcha(mobile, CAPTCHA_CHANGE_PHONE, call.param("captcha"))) {
            throw ApiError.refused("验证码错误或已失效");
        }
        PhoneChange change = user.part(PhoneChange.class, PhoneChange::new);
        change.token = call.state().randomHex(32);
        change.expiresAt = System.currentTimeMillis() + TOKEN_SECONDS * 1000;
        return Collections.singletonMap("modifyphone_token", change.token);
    }

    /**
     * POST /users/set_new_phone {mobile, captcha, modifyphone_token} → RequestBaseResult. Needs the
     * token of the old-phone check and the change-phone code sent to the new number, which no
     * other account may use; the token is then used up.
     */
    private Object setNewPhone(Call call) {
        User user = call.user();
        PhoneChange change = user.part(PhoneChange.class, PhoneChange::new);
        String token = call.param("modifyphone_token");
        if (change.token == null || !change.token.equals(token) || change.expiresAt < System.currentTimeMillis()) {
            throw ApiError.refused("请先验证原手机号");
        }
        String mobile = LoginApi.mobile(call, "mobile");
        if (mobile.equals(user.phone)) {
            throw ApiError.refused("新手机号不能与原手机号相同");
        }
        if (call.state().userByPhone(mobile) != null) {
            throw ApiError.refused("该手机号已被其他账号使用");
        }
        if (!call.state().useCaptcha(mobile, CAPTCHA_CHANGE_PHONE, call.param("captcha"))) {
            throw ApiError.refused("验证码错误或已失效");
        }
        change.token = null;
        call.state().changePhone(user, mobile);
        return Reply.ok(null, "手机号修改成功");
    }
}
