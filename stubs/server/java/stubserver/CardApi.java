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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Card holder, ETC card and oil card: the cards tab (CardFragment → CardHolderResult), the card
 * types (AddCardActivity → CardTypeResult), applying for a card (ApplyOilCardFragment →
 * OilCardListResult, ApplyOidCardSubmitFragment → ApplyOilCardResult, the address screens' card
 * submit → RequestBaseResult, ChooseTransactVehicleActivity → TransactVehicleResult), binding its
 * number (CompileCardActivity → EtcCardResult, EtcCardInfoResult), my oil cards
 * (ChooseOliCardActivity → CardListResult, ChargeOilCardActivity → RecentCardResult), and
 * recharging (RechargesResult, CouponResult, GetBonusResult, POST /orders/recharge →
 * ServiceOrderResult, the order kept with OrderApi).
 * <p>
 * A card is applied for on one of the user's trucks (one card of a type per truck), then reviewed
 * and issued by the back office ({@link #issue}, {@link #reject}; nobody does that here but tests),
 * then bound by the user with the number printed on it. A recharge order is unpaid; what it puts
 * on the card counts once it is paid ({@link #paid}), which only the payment area may call.
 */
public final class CardApi implements Routes.Api {

    public static final String OLI_CARD = "OLI_CARD";
    public static final String ETC_CARD = "ETC_CARD";

    /** States of a card (OilCardListResult.card_status; CANCEL is a card the user gave up). */
    public static final String AUDIT_IN = "AUDIT_IN";
    public static final String AUDIT_FAIL = "AUDIT_FAIL";
    public static final String AUDIT_SUCCESS = "AUDIT_SUCCESS";
    public static final String CARD_ALREADY = "CARD_ALREADY";
    public static final String CANCEL = "CANCEL";

    /** The truck services a card type belongs to (the data file's services). */
    static final int SERVICE_ETC = 2;
    static final int SERVICE_OIL = 3;

    /** A card number: 16 to 20 digits. */
    private static final Pattern CARD_NUMBER = Pattern.compile("^\\d{16,20}$");

    /** One card of a user. */
    public static final class Card {
        public final String cardId;
        public final String type;
        public final int vehicleId;
        /** The company's abbr in the data file's card_companies ("OLI_PEC"), "" for ETC. */
        public String company;
        public String status = AUDIT_IN;
        /** Why the review failed (AUDIT_FAIL). */
        public String remark = "";
        public String cardNumber = "";
        public String cardHolder;
        public String addressId = "";
        /** What the last paid recharge put on the card, in yuan; null before one. */
        public BigDecimal lastRecharge;
        /** All that paid recharges put on the card. */
        public BigDecimal recharged = BigDecimal.ZERO;

        Card(String cardId, String type, int vehicleId, String company, String cardHolder) {
            this.cardId = cardId;
            this.type = type;
            this.vehicleId = vehicleId;
            this.company = company;
            this.cardHolder = cardHolder;
        }

        /** True while the card is applied for, issued or in use (not failed or given up). */
        public boolean active() {
            return !AUDIT_FAIL.equals(status) && !CANCEL.equals(status);
        }
    }

    /** What a recharge order puts on its card: the face amount plus the coupon's extra. */
    public static final class Recharge {
        public final String orderNumber;
        public final String cardId;
        public final BigDecimal credit;

        Recharge(String orderNumber, String cardId, BigDecimal credit) {
            this.orderNumber = orderNumber;
            this.cardId = cardId;
            this.credit = credit;
        }
    }

    /** A user's cards, oldest first, and the recharges ordered for them. */
    public static final class Cards {
        public final List<Card> list = new ArrayList<>();
        public final Map<String, Recharge> recharges = new LinkedHashMap<>();

        /** The card with this id, or null. */
        public Card find(String cardId) {
            for (Card card : list) {
                if (card.cardId.equals(cardId)) {
                    return card;
                }
            }
            return null;
        }

        /** The newest card of this type on the truck that is still active, or null. */
        public Card current(int vehicleId, String type) {
            Card found = null;
            for (Card card : list) {
                if (card.vehicleId == vehicleId && card.type.equals(type) && card.active()) {
                    found = card;
                }
            }
            return found;
        }

        /** The newest card of this type on the truck, whatever its state, or null. */
        Card latest(int vehicleId, String type) {
            Card found = null;
            for (Card card : list) {
                if (card.vehicleId == vehicleId && card.type.equals(type)) {
                    found = card;
                }
            }
            return found;
        }
    }

    /** Card ids are unique over all users. */
    static final class CardIds {
        int next = 1;
    }

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.GET_CARD_HOLDER, this::holder)
                .get(AppConstant.GET_CARD_TYPE, this::types)
                .get(AppConstant.GET_CARD_LIST, this::applyList)
                .post(AppConstant.POST_APPLY_CARD, this::apply)
                .post(AppConstant.Post_Card_Submit, this::submit)
                .get(AppConstant.GET_BATCHGET_VEHICLE, this::batchVehicles)
                .get(AppConstant.Get_Card, this::card)
                .post(AppConstant.POST_USER_BIND_CARD, this::bind)
                .get(AppConstant.GET_ALL_CARD_OIL, this::mine)
                .get(AppConstant.GET_RECENT_CARD, this::recent)
                .get(AppConstant.Post_Recharges, this::recharges)
                .get(AppConstant.GET_ALL_COUPON, this::coupons)
                .get(AppConstant.GET_BONUS, this::bonus)
                .post(AppConstant.Post_Recharge_Create, this::createRecharge);
    }

    /** The user's cards. */
    public static Cards of(User user) {
        return user.part(Cards.class, Cards::new);
    }

    // ---- the back office and payment ----

    /** The back office passed the review and sent the card out: the user may bind its number. */
    public static void issue(User user, Card card) {
        card.status = AUDIT_SUCCESS;
        card.remark = "";
        moveTruck(user, card, Trucks.UNBIND);
    }

    /** The back office turned the application down. */
    public static void reject(User user, Card card, String remark) {
        card.status = AUDIT_FAIL;
        card.remark = remark;
        moveTruck(user, card, Trucks.APPLY);
    }

    /** A recharge order was paid: what it puts on the card counts (for the payment area). */
    public static void paid(User user, OrderApi.Order order) {
        Recharge recharge = of(user).recharges.get(order.orderNumber);
        Card card = recharge == null ? null : of(user).find(recharge.cardId);
        if (card != null) {
            card.lastRecharge = recharge.credit;
            card.recharged = card.recharged.add(recharge.credit);
        }
    }

    private static void moveTruck(User user, Card card, String status) {
        Trucks.Truck truck = Trucks.find(user, card.vehicleId);
        if (truck != null) {
            truck.setStatus(ETC_CARD.equals(card.type) ? SERVICE_ETC : SERVICE_OIL, status);
        }
    }

    // ---- routes ----

    /**
     * GET C:GET_CARD_HOLDER → CardHolderResult {data}: the member card while the user is a member
     * (its balance is the membership bonus), then the oil cards in use.
     */
    private Object holder(Call call) {
        User user = call.user();
        List<Object> data = new ArrayList<>();
        if (user.levelId > 0) {
            JsonObject level = UserApi.level(call.catalogue(), user.levelId);
            Map<String, Object> item = emptyHolderRow();
            item.put("card_icon", Catalogue.string(level, "membership_badge"));
            item.put("card_bg", Catalogue.string(level, "background_img"));
            item.put("level_id", String.valueOf(user.levelId));
            item.put("title", Catalogue.string(level, "level_name"));
            item.put("balance", UserApi.money(user.bonus));
            data.add(item);
        }
        for (Card card : of(user).list) {
            if (!OLI_CARD.equals(card.type) || !CARD_ALREADY.equals(card.status)) {
                continue;
            }
            Trucks.Truck truck = Trucks.find(user, card.vehicleId);
            Map<String, Object> item = emptyHolderRow();
            item.put("card_icon", companyField(call.catalogue(), card.company, "selected_img"));
            item.put("card_bg", companyField(call.catalogue(), card.company, "card_bg"));
            item.put("company", companyField(call.catalogue(), card.company, "name"));
            item.put("card_number", card.cardNumber);
            item.put("last_recharge", card.lastRecharge == null ? "" : UserApi.money(card.lastRecharge));
            item.put("province_abbr", truck == null ? "" : truck.provinceAbbr);
            item.put("plate_number", truck == null ? "" : truck.plateNumber);
            item.put("vehicle_id", String.valueOf(card.vehicleId));
            item.put("card_id", card.cardId);
            data.add(item);
        }
        return Collections.singletonMap("data", data);
    }

    private static Map<String, Object> emptyHolderRow() {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String key : new String[]{"card_icon", "card_bg", "level_id", "company", "card_number", "last_recharge",
                "province_abbr", "plate_number", "balance", "title", "vehicle_id", "card_id"}) {
            item.put(key, "");
        }
        return item;
    }

    /** GET C:GET_CARD_TYPE → CardTypeResult: the card types of the data file. */
    private Object types(Call call) {
        return call.catalogue().array("card_types");
    }

    /**
     * GET C:GET_CARD_LIST?card_company=ABBR[&vehicle_id=N] → OilCardListResult {company_list,
     * card_list}: the companies, and the caller's trucks (or the one asked for) with the state of
     * their oil card. A truck whose active card is of another company shows CARD_ALREADY with that
     * company in the remark. A truck counts as reviewed once its licence is complete.
     */
    private Object applyList(Call call) {
        User user = call.user();
        String abbr = call.required("card_company");
        if (company(call.catalogue(), abbr) == null) {
            throw ApiError.badParam("没有该油卡公司: " + abbr);
        }
        List<Trucks.Truck> trucks = trucks(call, user);
        List<Object> companies = new ArrayList<>();
        for (JsonElement element : call.catalogue().array("card_companies")) {
            companies.add(Catalogue.without(element.getAsJsonObject(), "card_company", "card_bg"));
        }
        List<Object> cards = new ArrayList<>();
        int order = 0;
        for (Trucks.Truck truck : trucks) {
            Card card = of(user).latest(truck.id, OLI_CARD);
            String status = card == null ? "CAN_APPLY" : card.status;
            String remark = card == null ? "" : card.remark;
            if (card != null && card.active() && !abbr.equals(card.company)) {
                status = CARD_ALREADY;
                remark = "已办理" + companyField(call.catalogue(), card.company, "name") + "油卡";
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(truck.id));
            item.put("card_id", card == null || !card.active() ? "" : card.cardId);
            item.put("plate_number", truck.plateNumber);
            item.put("province_abbr", truck.provinceAbbr);
            item.put("vehicle_status", truck.licenceComplete() ? "PASS" : "UNREVIEWED");
            item.put("card_status", status);
            item.put("remark", remark);
            item.put("orderby", String.valueOf(order++));
            cards.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("company_list", companies);
        result.put("card_list", cards);
        return result;
    }

    /**
     * POST C:POST_APPLY_CARD {type=OLI_CARD, vehicle_id, card_company, address_id} →
     * ApplyOilCardResult {card_id}. The truck's licence must be complete, the address the caller's,
     * and the truck may not hold an active oil card already. The card then waits for review.
     */
    private Object apply(Call call) {
        User user = call.user();
        if (!OLI_CARD.equals(call.required("type"))) {
            throw ApiError.badParam("申请类型不正确: " + call.param("type"));
        }
        Trucks.Truck truck = truck(user, call.required("vehicle_id"));
        String abbr = call.required("card_company");
        if (company(call.catalogue(), abbr) == null) {
            throw ApiError.badParam("没有该油卡公司: " + abbr);
        }
        String addressId = call.param("address_id");
        if (addressId == null) {
            throw ApiError.badParam("请选择收卡地址");
        }
        address(user, addressId);
        if (!truck.licenceComplete()) {
            throw ApiError.refused("请先补全该车辆的行驶证信息");
        }
        if (of(user).current(truck.id, OLI_CARD) != null) {
            throw ApiError.refused("该车辆已申请油卡");
        }
        Card card = newCard(call.state(), user, OLI_CARD, truck, abbr);
        card.addressId = addressId;
        return Reply.ok(Collections.singletonMap("card_id", card.cardId), "申请已提交");
    }

    /**
     * POST C:Post_Card_Submit {type, vehicle_id?, reaudit} → RequestBaseResult: an ETC or oil card
     * application after the address was chosen. Without vehicle_id it is for the truck of the
     * stored licence. reaudit 1 sends a turned-down application to review again; otherwise the
     * truck may not hold an active card of that type already.
     */
    private Object submit(Call call) {
        User user = call.user();
        String type = call.required("type");
        if (!OLI_CARD.equals(type) && !ETC_CARD.equals(type)) {
            throw ApiError.badParam("申请类型不正确: " + type);
        }
        Trucks.Truck truck;
        if (call.param("vehicle_id") != null) {
            truck = truck(user, call.param("vehicle_id"));
        } else {
            String stored = UserVehicle.of(user).id;
            truck = stored == null ? null : truck(user, stored);
            if (truck == null) {
                throw ApiError.refused("请先上传行驶证");
            }
        }
        Card latest = of(user).latest(truck.id, type);
        if ("1".equals(call.param("reaudit")) && latest != null && AUDIT_FAIL.equals(latest.status)) {
            latest.status = AUDIT_IN;
            latest.remark = "";
            moveTruck(user, latest, Trucks.HANDLING);
            return Reply.ok(null, "已重新提交审核");
        }
        if (of(user).current(truck.id, type) != null) {
            throw ApiError.refused(ETC_CARD.equals(type) ? "该车辆已申请ETC" : "该车辆已申请油卡");
        }
        newCard(call.state(), user, type, truck, "");
        return Reply.ok(null, "申请已提交");
    }

    private static Card newCard(State state, User user, String type, Trucks.Truck truck, String company) {
        String cardId = String.valueOf(state.part(CardIds.class, CardIds::new).next++);
        Card card = new Card(cardId, type, truck.id, company, user.realname);
        of(user).list.add(card);
        moveTruck(user, card, Trucks.HANDLING);
        return card;
    }

    /**
     * GET C:GET_BATCHGET_VEHICLE → TransactVehicleResult {data}: the caller's trucks, each with
     * the types of its active cards.
     */
    private Object batchVehicles(Call call) {
        User user = call.user();
        List<Object> data = new ArrayList<>();
        for (Trucks.Truck truck : Trucks.of(user).list) {
            List<Object> types = new ArrayList<>();
            for (String type : new String[]{OLI_CARD, ETC_CARD}) {
                if (of(user).current(truck.id, type) != null) {
                    types.add(Collections.singletonMap("type", type));
                }
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("vehicle_id", String.valueOf(truck.id));
            item.put("plate_number", truck.plateNumber);
            item.put("province_abbr", truck.provinceAbbr);
            item.put("card_list", types);
            data.add(item);
        }
        return Collections.singletonMap("data", data);
    }

    /**
     * GET C:Get_Card?type=T&vehicle_id=N → EtcCardResult: the truck's active card of that type.
     * status and status_lable are the CardListResult numbers (1 review, 4 issued, 5 in use).
     */
    private Object card(Call call) {
        User user = call.user();
        String type = call.required("type");
        Trucks.Truck truck = truck(user, call.required("vehicle_id"));
        Card card = of(user).current(truck.id, type);
        if (card == null) {
            throw ApiError.notFound("该车辆没有此类卡片");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("province_code", truck.provinceCode);
        result.put("card_number", card.cardNumber);
        result.put("vehicle_id", String.valueOf(truck.id));
        result.put("card_holder", card.cardHolder);
        result.put("province_abbr", truck.provinceAbbr);
        result.put("plate_number", truck.plateNumber);
        result.put("type", card.type);
        result.put("status", statusNumber(card));
        result.put("card_company", card.company);
        result.put("status_lable", statusNumber(card));
        result.put("recharge_amount", card.recharged);
        result.put("bonus_amount", 0);
        return result;
    }

    /**
     * POST C:POST_USER_BIND_CARD {type, card_number, card_holder?, vehicle_id?, card_id?} →
     * EtcCardInfoResult {card_id}: binds the number of an issued card (card_id, or else the truck's
     * card of that type). The number must be 16 to 20 digits and not bound to another card.
     */
    private Object bind(Call call) {
        User user = call.user();
        String type = call.required("type");
        if (!OLI_CARD.equals(type) && !ETC_CARD.equals(type)) {
            throw ApiError.badParam("卡片类型不正确: " + type);
        }
        String number = call.param("card_number");
        if (number == null) {
            throw ApiError.badParam("请输入卡号");
        }
        if (!CARD_NUMBER.matcher(number).matches()) {
            throw ApiError.badParam("卡号应为16至20位数字");
        }
        Card card;
        if (call.param("card_id") != null) {
            card = of(user).find(call.param("card_id"));
        } else if (call.param("vehicle_id") != null) {
            card = of(user).current(truck(user, call.param("vehicle_id")).id, type);
        } else {
            throw ApiError.badParam("请选择要绑定的卡片");
        }
        if (card == null || !card.type.equals(type)) {
            throw ApiError.notFound("没有找到该卡片");
        }
        if (AUDIT_IN.equals(card.status)) {
            throw ApiError.refused("卡片审核中，收到卡片后再绑定");
        }
        if (!AUDIT_SUCCESS.equals(card.status)) {
            throw ApiError.refused(CARD_ALREADY.equals(card.status) ? "该卡片已绑定" : "该卡片不能绑定");
        }
        for (User other : call.state().users()) {
            for (Card bound : of(other).list) {
                if (number.equals(bound.cardNumber) && CARD_ALREADY.equals(bound.status)) {
                    throw ApiError.refused("该卡号已被绑定");
                }
            }
        }
        card.cardNumber = number;
        if (call.param("card_holder") != null) {
            card.cardHolder = call.param("card_holder");
        }
        card.status = CARD_ALREADY;
        moveTruck(user, card, Trucks.INUSE);
        return Reply.ok(Collections.singletonMap("card_id", card.cardId), "绑定成功");
    }

    /**
     * GET C:GET_ALL_CARD_OIL[&vehicle_id=N] → CardListResult {data}: the caller's oil cards (of the
     * one truck), given-up ones left out.
     */
    private Object mine(Call call) {
        User user = call.user();
        Integer only = call.param("vehicle_id") == null ? null : truck(user, call.param("vehicle_id")).id;
        List<Object> data = new ArrayList<>();
        for (Card card : of(user).list) {
            if (!OLI_CARD.equals(card.type) || CANCEL.equals(card.status)
                    || (only != null && card.vehicleId != only)) {
                continue;
            }
            Trucks.Truck truck = Trucks.find(user, card.vehicleId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("status", statusNumber(card));
            item.put("card_id", card.cardId);
            item.put("vehicle_id", String.valueOf(card.vehicleId));
            item.put("card_number", card.cardNumber);
            item.put("card_company", card.company);
            item.put("card_holder", card.cardHolder);
            item.put("company", companyField(call.catalogue(), card.company, "name"));
            item.put("plate_number", truck == null ? "" : truck.plateNumber);
            item.put("province_abbr", truck == null ? "" : truck.provinceAbbr);
            item.put("status_label", statusLabel(card));
            data.add(item);
        }
        return Collections.singletonMap("data", data);
    }

    /**
     * GET C:GET_RECENT_CARD[?vehicle_id=N[&card_id=C]] → RecentCardResult: the card to recharge.
     * With a truck: that card, or else the truck's oil card, with card_id "" while it is not bound
     * (status_label says why). Without: the bound oil card recharged last, or else bound last; no
     * result when there is none.
     */
    private Object recent(Call call) {
        User user = call.user();
        Cards cards = of(user);
        if (call.param("vehicle_id") != null) {
            Trucks.Truck truck = truck(user, call.param("vehicle_id"));
            Card card = call.param("card_id") == null ? cards.current(truck.id, OLI_CARD) : cards.find(call.param("card_id"));
            if (card != null && (card.vehicleId != truck.id || !OLI_CARD.equals(card.type))) {
                throw ApiError.notFound("没有找到该油卡");
            }
            return recentRow(call.catalogue(), truck, card);
        }
        Card best = null;
        int bestRecharge = -1;
        List<String> orderNumbers = new ArrayList<>(cards.recharges.keySet());
        for (Card card : cards.list) {
            if (!OLI_CARD.equals(card.type) || !CARD_ALREADY.equals(card.status)) {
                continue;
            }
            int lastRecharge = -1;
            for (int i = 0; i < orderNumbers.size(); i++) {
                if (cards.recharges.get(orderNumbers.get(i)).cardId.equals(card.cardId)) {
                    lastRecharge = i;
                }
            }
            if (lastRecharge >= bestRecharge) {
                best = card;
                bestRecharge = lastRecharge;
            }
        }
        if (best == null) {
            return Reply.ok(null, "暂无可充值的油卡");
        }
        return recentRow(call.catalogue(), Trucks.find(user, best.vehicleId), best);
    }

    private static Map<String, Object> recentRow(Catalogue catalogue, Trucks.Truck truck, Card card) {
        boolean bound = card != null && CARD_ALREADY.equals(card.status);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("vehicle_id", truck == null ? "" : String.valueOf(truck.id));
        result.put("card_id", bound ? card.cardId : "");
        result.put("plate_number", truck == null ? "" : truck.provinceAbbr + truck.plateNumber);
        result.put("card_status", card == null ? "CAN_APPLY" : card.status);
        result.put("card_number", card == null ? "" : card.cardNumber);
        result.put("card_company", card == null ? "" : card.company);
        result.put("status_label", card == null ? "未办理油卡" : statusLabel(card));
        result.put("company", card == null ? "" : companyField(catalogue, card.company, "name"));
        result.put("company_icon", card == null ? "" : companyField(catalogue, card.company, "selected_img"));
        return result;
    }

    /**
     * GET C:Post_Recharges?type=T[&card_id=C] → RechargesResult: the recharge groups of that card
     * type. The first-recharge offer is left out for a card that has been recharged before.
     */
    private Object recharges(Call call) {
        User user = call.user();
        String type = call.required("type");
        JsonArray groups = rechargeGroups(call.catalogue(), type);
        if (groups == null) {
            throw ApiError.badParam("充值类型不正确: " + type);
        }
        boolean recharged = false;
        if (call.param("card_id") != null) {
            Card card = of(user).find(call.param("card_id"));
            if (card == null) {
                throw ApiError.notFound("没有找到该卡片");
            }
            recharged = rechargedBefore(call.state(), user, card);
        }
        JsonArray result = groups.deepCopy();
        if (recharged) {
            for (JsonElement group : result) {
                JsonArray items = group.getAsJsonObject().getAsJsonArray("items");
                for (int i = items.size() - 1; i >= 0; i--) {
                    if ("Y".equals(Catalogue.string(items.get(i).getAsJsonObject(), "is_first"))) {
                        items.remove(i);
                    }
                }
            }
        }
        return result;
    }

    /**
     * GET C:GET_ALL_COUPON?service_id=S&enable=COUPON_NOUSE|COUPON_USED|COUPON_EXPIRED →
     * CouponResult {total, count, coupon_list}: the caller's coupons for that service in that
     * state (unused and unexpired by default); total counts all the caller's coupons for it.
     */
    private Object coupons(Call call) {
        User user = call.user();
        String serviceId = call.required("service_id");
        String enable = call.param("enable", "COUPON_NOUSE");
        if (!enable.equals("COUPON_NOUSE") && !enable.equals("COUPON_USED") && !enable.equals("COUPON_EXPIRED")) {
            throw ApiError.badParam("优惠券状态不正确: " + enable);
        }
        String now = State.now();
        int total = 0;
        List<Object> list = new ArrayList<>();
        for (User.OwnedCoupon owned : user.coupons) {
            JsonObject coupon = call.catalogue().find("coupons", "id", String.valueOf(owned.couponId));
            if (coupon == null || !forService(coupon, serviceId)) {
                continue;
            }
            total++;
            String state = owned.usedByOrder != null ? "COUPON_USED"
                    : owned.invalidTime.compareTo(now) <= 0 ? "COUPON_EXPIRED" : "COUPON_NOUSE";
            if (!state.equals(enable)) {
                continue;
            }
            JsonObject item = Catalogue.without(coupon, "service_ids", "grant", "valid_days");
            item.addProperty("enable", state);
            item.addProperty("valid_time", owned.validTime);
            item.addProperty("invalid_time", owned.invalidTime);
            list.add(item);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", total);
        result.put("count", list.size());
        result.put("coupon_list", list);
        return result;
    }

    /**
     * GET C:GET_BONUS?item_id=N → GetBonusResult {is_member, bouns}: what a member gets back
     * ("返还消费") for the recharge item, its price times the level's bonus rate (percent).
     */
    private Object bonus(Call call) {
        User user = call.user();
        String itemId = call.required("item_id");
        JsonObject item = rechargeItem(call.catalogue(), itemId);
        if (item == null) {
            throw ApiError.notFound("没有该充值项: " + itemId);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("is_member", user.levelId > 0 ? "Y" : "N");
        result.put("bouns", UserApi.money(bonusOf(call.catalogue(), user, item.get("discount_price").getAsBigDecimal())));
        return result;
    }

    static BigDecimal bonusOf(Catalogue catalogue, User user, BigDecimal amount) {
        if (user.levelId <= 0) {
            return BigDecimal.ZERO;
        }
        BigDecimal rate = new BigDecimal(Catalogue.string(UserApi.level(catalogue, user.levelId), "bonus_rate"));
        return amount.multiply(rate).movePointLeft(2);
    }

    /**
     * POST C:Post_Recharge_Create {cart_list (JSON [{service_id, item_id}]), card_id?, vehicle_id?,
     * address_id?, coupon_id?} → ServiceOrderResult {order_number}: an unpaid recharge order for
     * the card (card_id, else the truck's oil card, else the caller's newest oil card). The price
     * is the items' discount prices; a coupon puts its extra (discount price × ratio, at most its
     * amount) on the card and is used up. The first-recharge offer is for a card's first recharge.
     */
    private Object createRecharge(Call call) {
        User user = call.user();
        Cards cards = of(user);
        List<JsonObject> items = cart(call);
        Card card;
        if (call.param("card_id") != null) {
            card = cards.find(call.param("card_id"));
            if (card == null) {
                throw ApiError.notFound("没有找到该卡片");
            }
        } else if (call.param("vehicle_id") != null) {
            card = cards.current(truck(user, call.param("vehicle_id")).id, OLI_CARD);
        } else {
            card = null;
            for (Card each : cards.list) {
                if (OLI_CARD.equals(each.type) && each.active()) {
                    card = each;
                }
            }
        }
        if (card == null || !OLI_CARD.equals(card.type)) {
            throw ApiError.refused("没有可充值的油卡");
        }
        if (!card.active()) {
            throw ApiError.refused("该油卡不能充值");
        }
        if (call.param("address_id") != null) {
            address(user, call.param("address_id"));
        }
        boolean recharged = rechargedBefore(call.state(), user, card);
        BigDecimal price = BigDecimal.ZERO;
        BigDecimal face = BigDecimal.ZERO;
        for (JsonObject item : items) {
            if (recharged && "Y".equals(Catalogue.string(item, "is_first"))) {
                throw ApiError.refused("首充优惠仅限油卡第一次充值");
            }
            price = price.add(item.get("discount_price").getAsBigDecimal());
            face = face.add(item.get("price").getAsBigDecimal());
        }
        User.OwnedCoupon coupon = null;
        BigDecimal extra = BigDecimal.ZERO;
        if (call.param("coupon_id") != null) {
            coupon = usableCoupon(call, user, call.param("coupon_id"));
            JsonObject entry = call.catalogue().find("coupons", "id", String.valueOf(coupon.couponId));
            if (face.compareTo(entry.get("require_amount").getAsBigDecimal()) < 0) {
                throw ApiError.refused("未达到优惠券的使用金额");
            }
            extra = price.multiply(entry.get("discount_ratio").getAsBigDecimal()).min(entry.get("amount").getAsBigDecimal());
        }
        String title = companyField(call.catalogue(), card.company, "name") + "油卡充值" + face.toPlainString() + "元";
        OrderApi.Order order = OrderApi.create(call.state(), user, SERVICE_OIL, title, price);
        if (coupon != null) {
            coupon.usedByOrder = order.orderNumber;
        }
        cards.recharges.put(order.orderNumber, new Recharge(order.orderNumber, card.cardId, face.add(extra)));
        return Collections.singletonMap("order_number", order.orderNumber);
    }

    /** The recharge items of cart_list, each checked against the data file. */
    private static List<JsonObject> cart(Call call) {
        List<JsonObject> items = new ArrayList<>();
        JsonArray cart;
        try {
            cart = JsonParser.parseString(call.required("cart_list")).getAsJsonArray();
            for (JsonElement element : cart) {
                JsonObject entry = element.getAsJsonObject();
                String itemId = Catalogue.string(entry, "item_id");
                JsonObject item = rechargeItem(call.catalogue(), itemId);
                if (item == null || !Catalogue.string(item, "service_id").equals(Catalogue.string(entry, "service_id"))) {
                    throw ApiError.badParam("没有该充值项: " + itemId);
                }
                items.add(item);
            }
        } catch (IllegalStateException | JsonParseException e) {
            throw ApiError.badParam("cart_list 格式不正确");
        }
        if (items.isEmpty()) {
            throw ApiError.badParam("请选择充值金额");
        }
        return items;
    }

    /** The caller's unused, unexpired coupon with this catalogue id, good for oil-card recharges. */
    private static User.OwnedCoupon usableCoupon(Call call, User user, String couponId) {
        String now = State.now();
        for (User.OwnedCoupon owned : user.coupons) {
            JsonObject coupon = call.catalogue().find("coupons", "id", String.valueOf(owned.couponId));
            if (String.valueOf(owned.couponId).equals(couponId) && owned.usedByOrder == null
                    && owned.invalidTime.compareTo(now) > 0 && coupon != null && forService(coupon, String.valueOf(SERVICE_OIL))) {
                return owned;
            }
        }
        throw ApiError.refused("优惠券不可用");
    }

    private static boolean forService(JsonObject coupon, String serviceId) {
        for (JsonElement id : coupon.getAsJsonArray("service_ids")) {
            if (id.getAsString().equals(serviceId)) {
                return true;
            }
        }
        return false;
    }

    /** True when the card has a recharge order that was not cancelled. */
    private static boolean rechargedBefore(State state, User user, Card card) {
        for (Recharge recharge : of(user).recharges.values()) {
            OrderApi.Order order = OrderApi.find(state, recharge.orderNumber);
            if (recharge.cardId.equals(card.cardId) && order != null) {
                OrderApi.expire(order);
                if (!OrderApi.CANCELED.equals(order.status)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- helpers ----

    /** The caller's trucks, or only the one of vehicle_id. */
    private static List<Trucks.Truck> trucks(Call call, User user) {
        if (call.param("vehicle_id") != null) {
            return Collections.singletonList(truck(user, call.param("vehicle_id")));
        }
        return Trucks.of(user).list;
    }

    /** The caller's truck with this id; another id fails with NOT_FOUND. */
    private static Trucks.Truck truck(User user, String vehicleId) {
        Trucks.Truck truck = null;
        try {
            truck = Trucks.find(user, Integer.parseInt(vehicleId));
        } catch (NumberFormatException ignored) {
            // not a truck id
        }
        if (truck == null) {
            throw ApiError.notFound("没有找到该车辆");
        }
        return truck;
    }

    private static AddressApi.Address address(User user, String addressId) {
        AddressApi.Address address = null;
        try {
            address = AddressApi.book(user).find(Integer.parseInt(addressId));
        } catch (NumberFormatException ignored) {
            // not an address id
        }
        if (address == null) {
            throw ApiError.notFound("没有找到该收卡地址");
        }
        return address;
    }

    /** The data file's card company with this abbr, or null. */
    private static JsonObject company(Catalogue catalogue, String abbr) {
        return catalogue.find("card_companies", "abbr", abbr);
    }

    /**
     * A field of the card's company, "" when the card has none yet (an application through the
     * address screens names no company; the back office picks it).
     */
    private static String companyField(Catalogue catalogue, String abbr, String key) {
        JsonObject company = company(catalogue, abbr);
        return company == null ? "" : Catalogue.string(company, key);
    }

    private static JsonArray rechargeGroups(Catalogue catalogue, String type) {
        JsonElement groups = catalogue.object("recharges").get(type);
        return groups == null ? null : groups.getAsJsonArray();
    }

    /** The recharge item with this id, of any card type, or null. */
    private static JsonObject rechargeItem(Catalogue catalogue, String itemId) {
        for (Map.Entry<String, JsonElement> type : catalogue.object("recharges").entrySet()) {
            for (JsonElement group : type.getValue().getAsJsonArray()) {
                for (JsonElement item : group.getAsJsonObject().getAsJsonArray("items")) {
                    if (Catalogue.string(item.getAsJsonObject(), "id").equals(itemId)) {
                        return item.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** CardListResult's numbers: 1 under review, 3 turned down, 4 issued (not bound), 5 in use. */
    private static int statusNumber(Card card) {
        switch (card.status) {
            case AUDIT_FAIL:
                return 3;
            case AUDIT_SUCCESS:
                return 4;
            case CARD_ALREADY:
                return 5;
            default:
                return 1;
        }
    }

    private static String statusLabel(Card card) {
        switch (card.status) {
            case AUDIT_FAIL:
                return "审核未通过";
            case AUDIT_SUCCESS:
                return "已发卡，待绑定";
            case CARD_ALREADY:
                return "使用中";
            case CANCEL:
                return "已注销";
            default:
                return "油卡审核中";
        }
    }
}
