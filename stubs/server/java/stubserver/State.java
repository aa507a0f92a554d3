/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Everything the server knows besides its catalogue, in memory: the users, their tokens, the SMS
 * codes sent and the files uploaded. The server runs one request at a time against it, so nothing
 * here needs its own locking.
 */
public final class State {

    /** The token type the app stores with the token and sends back as "Authorization: Bearer …". */
    public static final String TOKEN_TYPE = "Bearer";
    /** A token is good for 30 days. */
    public static final long TOKEN_SECONDS = 30L * 24 * 3600;
    /** An SMS code is good for 5 minutes and for one use. */
    public static final long CAPTCHA_SECONDS = 5L * 60;

    private static final class Token {
        final User user;
        final long expiresAt;

        Token(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Captcha {
        final String code;
        final long expiresAt;

        Captcha(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    /** An uploaded file, served back at its URL. */
    public static final class StoredFile {
        public final String name;
        public final String contentType;
        public final byte[] bytes;

        StoredFile(String name, String contentType, byte[] bytes) {
            this.name = name;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private final Catalogue catalogue;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    /** key: mobile + "#" + type */
    private final Map<String, Captcha> captchas = new HashMap<>();
    /** The last code texted to each phone, whatever its purpose: what the user would read. */
    private final Map<String, String> lastCaptcha = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<Class<?>, Object> parts = new HashMap<>();
    private int nextUserId = 1;
    private int nextFileId = 1;

    State(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    // ---- users and tokens ----

    public User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    public Collection<User> users() {
        return usersByPhone.values();
    }

    /** Creates the account on a first sign-in and gives it the catalogue's new-user coupons. */
    public User createUser(String phone, String partnerCode) {
        User user = new User(nextUserId++, phone, partnerCode, now());
        for (com.google.gson.JsonElement element : catalogue.array("coupons")) {
            com.google.gson.JsonObject coupon = element.getAsJsonObject();
            if ("NEW_USER".equals(Catalogue.string(coupon, "grant"))) {
                int days = coupon.get("valid_days").getAsInt();
                user.coupons.add(new User.OwnedCoupon(coupon.get("id").getAsInt(), now(), format(daysFromNow(days))));
            }
        }
        usersByPhone.put(phone, user);
        return user;
    }

    /** Moves an account to another phone number (the phone-change job). */
    public void changePhone(User user, String newPhone) {
        usersByPhone.remove(user.phone);
        user.phone = newPhone;
        usersByPhone.put(newPhone, user);
    }

    /** Issues a new token for the user. */
    public String issueToken(User user) {
        String token = randomHex(32);
        tokens.put(token, new Token(user, System.currentTimeMillis() + TOKEN_SECONDS * 1000));
        return token;
    }

    /** The user a token belongs to, or null when it is unknown or expired. */
    public User userForToken(String token) {
        Token entry = tokens.get(token);
        if (entry == null) {
            return null;
        }
        if (entry.expiresAt < System.currentTimeMillis()) {
            tokens.remove(token);
            return null;
        }
        return entry.user;
    }

    // ---- SMS codes ----

    /** Sends (prints) a new 6-digit code for this phone and purpose; an older one is replaced. */
    public String issueCaptcha(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        captchas.put(mobile + "#" + type, new Captcha(code, System.currentTimeMillis() + CAPTCHA_SECONDS * 1000));
        lastCaptcha.put(mobile, code);
        System.out.println("[stub server] SMS code for " + mobile + ": " + code);
        return code;
    }

    /**
     * True when the code is the one sent to this phone for this purpose and still good; it is then
     * used up.
     */
    public boolean useCaptcha(String mobile, String type, String code) {
        String key = mobile + "#" + type;
        Captcha captcha = captchas.get(key);
        if (captcha == null || code == null) {
            return false;
        }
        if (captcha.expiresAt < System.currentTimeMillis()) {
            captchas.remove(key);
            return false;
        }
        if (!captcha.code.equals(code)) {
            return false;
        }
        captchas.remove(key);
        return true;
    }

    /** The last code texted to this phone, or null. */
    public String lastCaptcha(String mobile) {
        return lastCaptcha.get(mobile);
    }

    // ---- uploaded files ----

    /** Keeps an uploaded file and returns its path under the server root, e.g. "/files/3-front.jpg". */
    public String storeFile(String fileName, String contentType, byte[] bytes) {
        String safe = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = (nextFileId++) + "-" + safe;
        files.put(name, new StoredFile(name, contentType, bytes));
        return "/files/" + name;
    }

    /** The full URL of a stored file's path. */
    public static String fileUrl(String path) {
        return AppConstant.SERVER + path;
    }

    StoredFile file(String name) {
        return files.get(name);
    }

    // ---- server-wide state of an area (e.g. an index of all orders) ----

    public <T> T part(Class<T> type, Supplier<T> factory) {
        Object part = parts.get(type);
        if (part == null) {
            part = factory.get();
            parts.put(type, part);
        }
        return type.cast(part);
    }

    // ---- helpers ----

    public String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss", the form the app shows. */
    public static String now() {
        return format(new Date());
    }

    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String formatDay(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static Date daysFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
