/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Membership: the level cards (BuyMemberActivity, BuyMemberFrontActivity → MembershipResult), the
 * settle-in questionnaire (SettleConfirmActivity → SettleConditionResult, RequestBaseResult),
 * renewal (MembershipRenewActivity → RefillResultBean), upgrade (MembershipUpdateFirstFragment →
 * MembershipUpdateLevelResult, MembershipUpdateSecondFragment → MembershipUpdateAmountRes), the
 * owed fee of a membership on credit (PayMembershipFeeActivity → RepairFeeResult), and the orders
 * all of them place (POST /orders/create → ServiceOrderResult), kept with OrderApi. What an order
 * is for follows from the user's state: a level above none joins, the user's own level renews (or
 * pays the owed fee while the membership is on credit), a higher level upgrades. The level and end
 * date change only when such an order is paid ({@link #paid}); payment is billing, so nothing in
 * the stand-in calls it.
 */
public final class MembershipApi implements Routes.Api {

    /** Settle-in state and the effects of the user's membership orders. */
    public static final class Membership {
        /** True once the user passed the settle-in questionnaire (POST /settled/verify). */
        public boolean settleVerified;
        /** What each membership order does to the account once paid, by order number. */
        final Map<String, Runnable> onPaid = new HashMap<>();
    }

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.GET_MEMBERSHIP_SERVERICE, this::levels)
                .get(AppConstant.get_level, this::upgradeLevels)
                .get("/memberships/upgrade_amount", this::upgradeAmount)
                .get(AppConstant.get_refill, this::refill)
                .get(AppConstant.GET_REPAIR_FEE, this::repairFee)
                .get(AppConstant.GET_SETTLED_DOWN_CONDITION, this::settleCondition)
                .post(AppConstant.POST_SETTLED_DOWN_VERIFY_SUBMIT, this::settleVerify)
                .post(AppConstant.Post_Order_Create, this::createOrder);
    }

    /** The user's membership state, made on first use. */
    public static Membership of(User user) {
        return user.part(Membership.class, Membership::new);
    }

    /**
     * Applies what a paid membership order does (joins, renews, upgrades, or settles the owed
     * fee); for the payment area, once an order is paid.
     */
    public static void paid(User user, OrderApi.Order order) {
        Runnable effect = of(user).onPaid.remove(order.orderNumber);
        if (effect != null) {
            effect.run();
        }
    }

    /** GET /memberships → MembershipResult {data}: the levels one can buy, lowest first. */
    private Object levels(Call call) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonElement element : call.catalogue().array("membership_levels")) {
            JsonObject level = element.getAsJsonObject();
            if (level.get("level_id").getAsInt() > 0) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("service_id", level.get("service_id"));
                bean.put("price", level.get("price").getAsBigDecimal());
                bean.put("title", Catalogue.string(level, "title"));
                bean.put("full_badge", Catalogue.string(level, "full_badge"));
                bean.put("background_url", Catalogue.string(level, "background_url"));
                data.add(bean);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        return result;
    }

    /**
     * GET /memberships/levels → MembershipUpdateLevelResult: the member's level and the levels above
     * it, at their full price. Not a member: refused.
     */
    private Object upgradeLevels(Call call) {
        User user = call.user();
        JsonObject now = memberLevel(call.catalogue(), user);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement element : call.catalogue().array("membership_levels")) {
            JsonObject level = element.getAsJsonObject();
            if (level.get("level_id").getAsInt() > user.levelId) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", level.get("level_id"));
                row.put("service_id", Catalogue.string(level, "service_id"));
                row.put("background_img", Catalogue.string(level, "background_img"));
                row.put("background_color", Catalogue.string(level, "background_color"));
                row.put("level_name", Catalogue.string(level, "level_name"));
                row.put("membership_badge", Catalogue.string(level, "membership_badge"));
                row.put("price", Catalogue.string(level, "price"));
                list.add(row);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("user_id", String.valueOf(user.id));
        result.put("membership_badge", Catalogue.string(now, "membership_badge"));
        result.put("level_name", Catalogue.string(now, "level_name"));
        result.put("level_list", list);
        return result;
    }

    /**
     * GET /memberships/upgrade_amount?level_id=N → MembershipUpdateAmountRes: what the upgrade to
     * level N costs. The end date stays; the member pays the difference of the two prices for the
     * days left until it.
     */
    private Object upgradeAmount(Call call) {
        User user = call.user();
        JsonObject now = memberLevel(call.catalogue(), user);
        JsonObject up = upgradeTarget(call.catalogue(), user, call.intParam("level_id", -1));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("level_id", Catalogue.string(up, "level_id"));
        result.put("now_level_name", Catalogue.string(now, "level_name"));
        result.put("now_badge", Catalogue.string(now, "membership_badge"));
        result.put("up_level_name", Catalogue.string(up, "level_name"));
        result.put("up_badge", Catalogue.string(up, "membership_badge"));
        result.put("level_price", Catalogue.string(up, "price"));
        result.put("pay_price", UserApi.money(upgradePrice(user, now, up)));
        result.put("end_date", user.membershipEndTime);
        return result;
    }

    /**
     * GET /memberships/refill → RefillResultBean: renewing the member's level, with the end date a
     * renewal gives. Not a member, or a fee still owed: refused.
     */
    private Object refill(Call call) {
        User user = call.user();
        JsonObject level = memberLevel(call.catalogue(), user);
        if (WalletApi.of(user).postpaid) {
            throw ApiError.refused("请先补缴会员费");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("service_id", Catalogue.string(level, "service_id"));
        result.put("price", Catalogue.string(level, "price"));
        result.put("member_badge", Catalogue.string(level, "membership_badge"));
        result.put("level_name", Catalogue.string(level, "level_name"));
        result.put("end_date", renewedEnd(user, level));
        result.put("level_id", Catalogue.string(level, "level_id"));
        return result;
    }

    /**
     * GET /memberships/repair_fee → RepairFeeResult: the fee owed for a membership granted on
     * credit (WalletApi.Wallet.postpaid). Nothing owed: refused.
     */
    private Object repairFee(Call call) {
        User user = call.user();
        WalletApi.Wallet wallet = WalletApi.of(user);
        if (!wallet.postpaid || user.levelId == 0) {
            throw ApiError.refused("您没有需要补缴的会员费");
        }
        JsonObject level = UserApi.level(call.catalogue(), user.levelId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("member_badge", Catalogue.string(level, "membership_badge"));
        result.put("level_name", Catalogue.string(level, "level_name"));
        result.put("service_id", level.get("service_id"));
        result.put("price", wallet.paymentFee);
        result.put("end_date", user.membershipEndTime);
        result.put("level_id", Catalogue.string(level, "level_id"));
        return result;
    }

    /** The settle-in clip, made once per server. */
    private static final class SettleVideo {
        String url;
    }

    /**
     * GET /settled/condition → SettleConditionResult: the settle-in questionnaire of the data file,
     * and the clip to watch first. The data file gives the clip's length ("video_seconds", the
     * server's own key); the server makes it (a silent MP3) and serves it under /files/.
     */
    private Object settleCondition(Call call) {
        JsonObject source = call.catalogue().object("settle_condition");
        JsonObject condition = Catalogue.without(source, "video_seconds");
        int seconds = source.has("video_seconds") ? source.get("video_seconds").getAsInt() : 0;
        if (seconds > 0) {
            SettleVideo video = call.state().part(SettleVideo.class, SettleVideo::new);
            if (video.url == null) {
                video.url = State.fileUrl(call.state().storeFile("settle-intro.mp3", "audio/mpeg", silence(seconds)));
            }
            condition.addProperty("video", video.url);
        }
        return condition;
    }

    /**
     * An MP3 file of the given seconds of silence: MPEG-1 Layer III frames of 1152 samples at
     * 44.1 kHz, 128 kbit/s, mono (417 bytes each), with empty audio data.
     */
    private static byte[] silence(int seconds) {
        int frameSize = 417;
        int frames = (int) Math.ceil(seconds * 44100 / 1152.0);
        byte[] mp3 = new byte[frames * frameSize];
        byte[] header = {(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC0};
        for (int i = 0; i < frames; i++) {
            System.arraycopy(header, 0, mp3, i * frameSize, header.length);
        }
        return mp3;
    }

    /**
     * POST /settled/verify {option_json} → RequestBaseResult. option_json is the path through the
     * questionnaire as SettleConfirmActivity sends it: the first question's id, then the go_to of
     * each answer ("[1,2,3,0]"). Each step must be an answer of the question before it and the
     * path must end with a 0 (qualified); an answer going to -1 fails with its tips.
     */
    private Object settleVerify(Call call) {
        User user = call.user();
        JsonArray path;
        try {
            JsonElement json = JsonParser.parseString(call.required("option_json"));
            if (!json.isJsonArray() || json.getAsJsonArray().size() < 2) {
                throw ApiError.badParam("option_json 须为答题路径数组");
            }
            path = json.getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw ApiError.badParam("option_json 格式不正确");
        }
        JsonObject conditions = call.catalogue().object("settle_condition").getAsJsonObject("conditions");
        JsonObject question = conditions.getAsJsonObject(path.get(0).getAsString());
        if (question == null || !"1".equals(path.get(0).getAsString())) {
            throw ApiError.badParam("答题须从第一题开始");
        }
        for (int i = 1; i < path.size(); i++) {
            int goTo = path.get(i).getAsInt();
            JsonObject answer = null;
            for (JsonElement element : question.getAsJsonArray("options")) {
                if (element.getAsJsonObject().get("go_to").getAsInt() == goTo) {
                    answer = element.getAsJsonObject();
                    break;
                }
            }
            if (answer == null) {
                throw ApiError.badParam("第" + question.get("id").getAsString() + "题没有该选项");
            }
            if (goTo == -1) {
                throw ApiError.refused(Catalogue.string(answer, "tips"));
            }
            if (goTo == 0) {
                if (i != path.size() - 1) {
                    throw ApiError.badParam("答题路径不正确");
                }
                of(user).settleVerified = true;
                return Reply.ok(null, "您已符合入驻条件");
            }
            question = conditions.getAsJsonObject(String.valueOf(goTo));
            if (question == null) {
                throw ApiError.badParam("没有第" + goTo + "题");
            }
        }
        throw ApiError.refused("请选择完所有选项");
    }

    /**
     * POST /orders/create {service_id, item_id, scene_id?} → ServiceOrderResult {order_number}: an
     * unpaid order for the membership level sold as that service. Joining the settle-in level
     * needs the questionnaire passed first; a lower level than the user's is refused. The fleet
     * fee services (11, 18) are FleetApi's; other services are not sold here.
     */
    private Object createOrder(Call call) {
        if (FleetApi.sells(call.param("service_id"))) {
            return FleetApi.createOrder(call);
        }
        User user = call.user();
        Catalogue catalogue = call.catalogue();
        String serviceId = call.required("service_id");
        JsonObject target = catalogue.find("membership_levels", "service_id", serviceId);
        if (target == null || target.get("level_id").getAsInt() == 0) {
            throw ApiError.notFound("没有该服务: " + serviceId);
        }
        int targetId = target.get("level_id").getAsInt();
        int current = WalletApi.isMember(user) ? user.levelId : 0;
        WalletApi.Wallet wallet = WalletApi.of(user);
        BigDecimal amount;
        String title;
        Runnable effect;
        if (wallet.postpaid && user.levelId > 0) {
            if (targetId != user.levelId) {
                throw ApiError.refused("请先补缴会员费");
            }
            amount = BigDecimal.valueOf(wallet.paymentFee);
            title = Catalogue.string(target, "level_name") + "会员费补缴";
            effect = () -> {
                wallet.postpaid = false;
                wallet.paymentFee = 0;
            };
        } else if (targetId < current) {
            throw ApiError.refused("不能购买低于当前等级的会员");
        } else if (targetId == 3 && current != 3 && !of(user).settleVerified) {
            throw ApiError.refused("请先完成入驻资格确认");
        } else if (targetId == current) {
            amount = new BigDecimal(Catalogue.string(target, "price"));
            title = Catalogue.string(target, "level_name") + "续费";
            String end = renewedEnd(user, target);
            effect = () -> user.membershipEndTime = end;
        } else if (current > 0) {
            amount = upgradePrice(user, UserApi.level(catalogue, current), target);
            title = "升级" + Catalogue.string(target, "level_name");
            effect = () -> user.levelId = targetId;
        } else {
            amount = new BigDecimal(Catalogue.string(target, "price"));
            title = "开通" + Catalogue.string(target, "level_name");
            int days = target.get("valid_days").getAsInt();
            effect = () -> {
                user.levelId = targetId;
                user.membershipEndTime = State.formatDay(State.daysFromNow(days));
            };
        }
        OrderApi.Order order = OrderApi.create(call.state(), user, Integer.parseInt(serviceId), title, amount);
        of(user).onPaid.put(order.orderNumber, effect);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("order_number", order.orderNumber);
        return Reply.ok(result, "订单已创建");
    }

    /** The catalogue level of a member; a user who is no member (or whose membership ended) is refused. */
    private static JsonObject memberLevel(Catalogue catalogue, User user) {
        if (!WalletApi.isMember(user)) {
            throw ApiError.refused("您还不是会员，请先开通会员");
        }
        return UserApi.level(catalogue, user.levelId);
    }

    /** A level above the member's, or refused. */
    private static JsonObject upgradeTarget(Catalogue catalogue, User user, int levelId) {
        JsonObject level = catalogue.find("membership_levels", "level_id", String.valueOf(levelId));
        if (level == null) {
            throw ApiError.badParam("没有该会员等级: " + levelId);
        }
        if (levelId <= user.levelId) {
            throw ApiError.refused("只能升级到更高的会员等级");
        }
        return level;
    }

    /**
     * The upgrade price: the difference of the two yearly prices for the days left of the
     * membership (at least 0.01).
     */
    private static BigDecimal upgradePrice(User user, JsonObject now, JsonObject up) {
        BigDecimal difference = new BigDecimal(Catalogue.string(up, "price")).subtract(new BigDecimal(Catalogue.string(now, "price")));
        long daysLeft = Math.max(0, TimeUnit.MILLISECONDS.toDays(parseDay(user.membershipEndTime).getTime() - today().getTime()));
        BigDecimal price = difference.multiply(BigDecimal.valueOf(daysLeft))
                .divide(BigDecimal.valueOf(up.get("valid_days").getAsInt()), 2, RoundingMode.HALF_UP);
        return price.max(new BigDecimal("0.01"));
    }

    /** The end date a renewal gives: the level's days added to the current end (to today once it has passed). */
    private static String renewedEnd(User user, JsonObject level) {
        Date from = user.membershipEndTime.isEmpty() ? today() : parseDay(user.membershipEndTime);
        if (from.before(today())) {
            from = today();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(from);
        calendar.add(Calendar.DAY_OF_MONTH, level.get("valid_days").getAsInt());
        return State.formatDay(calendar.getTime());
    }

    private static Date today() {
        return parseDay(State.formatDay(new Date()));
    }

    private static Date parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day);
        } catch (ParseException e) {
            throw new IllegalStateException("bad day " + day, e);
        }
    }
}
