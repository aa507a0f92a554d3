/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account: the profile that LoginActivity, MainActivity, MineFragment and others read
 * (DetaiUserInfoResult), answered from the user's state.
 */
public final class UserApi implements Routes.Api {

    @Override
    public void register(Routes routes) {
        routes.get("/users/profile", this::profile);
    }

    /** GET /users/profile → DetaiUserInfoResult.DetaiUserInfoBean of the caller. */
    private Object profile(Call call) {
        User user = call.user();
        JsonObject level = level(call.catalogue(), user.levelId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("phone", user.phone);
        result.put("realname", user.realname);
        result.put("id_number", user.idNumber);
        result.put("is_idcard", user.isIdcard);
        result.put("level_id", user.levelId);
        result.put("level_name", Catalogue.string(level, "level_name"));
        result.put("membership_badge", Catalogue.string(level, "membership_badge"));
        result.put("background_img", Catalogue.string(level, "background_img"));
        result.put("membership_end_time", user.levelId > 0 ? user.membershipEndTime : "");
        result.put("bonus", money(user.bonus));
        result.put("bonus_badge", user.bonus.signum() > 0 ? "Y" : "N");
        result.put("coupon_badge", hasUsableCoupon(user) ? "Y" : "N");
        result.put("salutatory", salutatory(call.catalogue()));
        return result;
    }

    /** The catalogue entry of a membership level (level 0 is the plain user). */
    static JsonObject level(Catalogue catalogue, int levelId) {
        JsonObject level = catalogue.find("membership_levels", "level_id", String.valueOf(levelId));
        if (level == null) {
            throw new IllegalStateException("stub-data.json has no membership level " + levelId);
        }
        return level;
    }

    /** An amount in yuan as the app shows it, e.g. "12.50". */
    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** True when the user holds a coupon that is unused and not expired. */
    static boolean hasUsableCoupon(User user) {
        String now = State.now();
        for (User.OwnedCoupon coupon : user.coupons) {
            if (coupon.usedByOrder == null && coupon.invalidTime.compareTo(now) > 0) {
                return true;
            }
        }
        return false;
    }

    /** The greeting of the data file for the hour of the day. */
    private static String salutatory(Catalogue catalogue) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String text = "";
        int best = -1;
        for (JsonElement element : catalogue.array("salutations")) {
            JsonObject salutation = element.getAsJsonObject();
            int from = salutation.get("from_hour").getAsInt();
            if (from <= hour && from > best) {
                best = from;
                text = Catalogue.string(salutation, "text");
            }
        }
        return text;
    }
}
