/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * One account, kept in memory. The fields are the account itself (what /users/profile answers);
 * each area keeps what the user posts in it (vehicles, addresses, cards, orders, …) in a part of
 * its own class, made on first use with part(Type.class, Type::new).
 */
public final class User {

    /** A coupon the user holds: the catalogue coupon id and its own dates and state. */
    public static final class OwnedCoupon {
        public final int couponId;
        /** "yyyy-MM-dd HH:mm:ss" */
        public final String validTime;
        public final String invalidTime;
        /** Set when an order used it. */
        public String usedByOrder;

        public OwnedCoupon(int couponId, String validTime, String invalidTime) {
            this.couponId = couponId;
            this.validTime = validTime;
            this.invalidTime = invalidTime;
        }
    }

    public final int id;
    public final String createdAt;
    public String phone;
    /** The partner (invite) code given at the first sign-in, or null. */
    public final String partnerCode;

    /** Real name and ID number once the user has given them; isIdcard "Y" then. */
    public String realname = "";
    public String idNumber = "";
    public String isIdcard = "N";

    /** Membership: 0 none, 1 silver, 2 gold, 3 black (Constant.LevelID_INT); end date "yyyy-MM-dd". */
    public int levelId = 0;
    public String membershipEndTime = "";

    /** Membership bonus ("返还消费") earned, and the wallet balance, in yuan. */
    public BigDecimal bonus = BigDecimal.ZERO;
    public BigDecimal balance = BigDecimal.ZERO;

    public final List<OwnedCoupon> coupons = new ArrayList<>();

    private final Map<Class<?>, Object> parts = new HashMap<>();

    User(int id, String phone, String partnerCode, String createdAt) {
        this.id = id;
        this.phone = phone;
        this.partnerCode = partnerCode;
        this.createdAt = createdAt;
    }

    /** This user's state of one area, made by the factory on first use. */
    public <T> T part(Class<T> type, Supplier<T> factory) {
        Object part = parts.get(type);
        if (part == null) {
            part = factory.get();
            parts.put(type, part);
        }
        return type.cast(part);
    }
}
