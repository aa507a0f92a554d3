/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The wallet: balance and withdrawal checks (MineWalletActivity, WalletSecuritySettingActivity,
 * PaymentFrontActivity → WalletInfoResult), the trade log (MineProfitListActivity →
 * UsersAllTradelogResult), the pay code (SettingWalletPasswdActivity, PaymentFrontActivity) and
 * its reset by identity, then SMS (ForgetPasswordActivity, ForgetPasswordRegSMSActivity →
 * ForgetResult).
 */
public final class WalletApi implements Routes.Api {

    /** The pay code is 6 digits. */
    static final Pattern PAYMENT_CODE = Pattern.compile("^\\d{6}$");
    /** A passed reset step (identity, then the SMS token) is good for 10 minutes. */
    static final long STEP_MILLIS = 10L * 60 * 1000;
    /** A checked pay code lets one wallet payment, or one change of the code, through within 5 minutes. */
    static final long CHECK_MILLIS = 5L * 60 * 1000;
    /** The SMS purpose the reset screen asks for (ForgetPasswordRegSMSActivity sends type 1). */
    private static final String CAPTCHA_TYPE = "1";

    /** One line of the trade log; mark "PLUS" (money in) or "MINUS" (money out). */
    public static final class Trade {
        public final String title;
        public final String time;
        public final String mark;
        public final BigDecimal amount;

        public Trade(String title, String time, String mark, BigDecimal amount) {
            this.title = title;
            this.time = time;
            this.mark = mark;
            this.amount = amount;
        }
    }

    /** A user's wallet besides the balance (User.balance): pay code, account state, trades, reset steps. */
    public static final class Wallet {
        /** The 6-digit pay code, or null until the user sets one. */
        public String paymentCode;
        /** "NORMAL", or "FORBID" when withdrawals are barred for the account. */
        public String status = "NORMAL";
        /** True while the membership was granted on credit and its fee is still owed. */
        public boolean postpaid;
        /** The owed membership fee in yuan (0 when none). */
        public int paymentFee;
        /** The trade log, oldest first. */
        public final List<Trade> trades = new ArrayList<>();

        long identityVerifiedUntil;
        String findpwdToken;
        long findpwdTokenUntil;
        long codeCheckedUntil;

        /** True once, within CHECK_MILLIS of a passed pay code check; the check is then used up. */
        boolean useCodeCheck() {
            boolean ok = codeCheckedUntil > System.currentTimeMillis();
            codeCheckedUntil = 0;
            return ok;
        }
    }

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.GET_WALLET_INFO, this::info)
                .get(AppConstant.GET_USERS_ALL_TRADELOG, this::tradelog)
                .post(AppConstant.POST_FINDPWD, this::findpwd)
                .post("/wallet/paymentcode", this::paymentcode)
                .post(AppConstant.POST_CHECK_PAYMENTCODE, this::checkPaymentcode);
    }

    /** The user's wallet, made on first use. */
    public static Wallet of(User user) {
        return user.part(Wallet.class, Wallet::new);
    }

    /** True when the user's membership level is above plain user and has not ended. */
    static boolean isMember(User user) {
        return user.levelId > 0 && !user.membershipEndTime.isEmpty()
                && user.membershipEndTime.compareTo(State.formatDay(new java.util.Date())) >= 0;
    }

    /**
     * GET /wallet → WalletInfoResult.WalletInfoBean: the balance, and the flags that the get-cash
     * checks read in order (is_realname, is_member, has_paymentcode, status, is_postpaid) with the
     * membership period the postpaid tip shows.
     */
    private Object info(Call call) {
        User user = call.user();
        Wallet wallet = of(user);
        JsonObject level = UserApi.level(call.catalogue(), user.levelId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("has_paymentcode", wallet.paymentCode != null ? "Y" : "N");
        result.put("payment_fee", wallet.postpaid ? wallet.paymentFee : 0);
        result.put("is_member", isMember(user) ? "Y" : "N");
        result.put("is_postpaid", wallet.postpaid ? "Y" : "N");
        result.put("is_realname", "Y".equals(user.isIdcard) ? "Y" : "N");
        result.put("status", wallet.status);
        result.put("start_time", user.levelId > 0 ? membershipStart(user, level) : "");
        result.put("end_time", user.levelId > 0 ? user.membershipEndTime : "");
        result.put("balance", UserApi.money(user.balance));
        result.put("dividend_ratio", Catalogue.string(level, "bonus_rate"));
        return result;
    }

    /** The first day of the current membership period: its end less the level's valid days. */
    private static String membershipStart(User user, JsonObject level) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(user.membershipEndTime));
            calendar.add(Calendar.DAY_OF_MONTH, -level.get("valid_days").getAsInt());
            return State.formatDay(calendar.getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /** GET /wallet/tradelog → UsersAllTradelogResult: the user's trades, newest first. */
    private Object tradelog(Call call) {
        Wallet wallet = of(call.user());
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = wallet.trades.size() - 1; i >= 0; i--) {
            Trade trade = wallet.trades.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("trade_title", trade.title);
            row.put("trade_time", trade.time);
            row.put("mark", trade.mark);
            row.put("amount", UserApi.money(trade.amount));
            data.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        return result;
    }

    /**
     * POST /wallet/findpwd → ForgetResult. Step VERIFY_IDENTITY {realname, id_number} must match the
     * user's verified identity; step VERIFY_PHONE {phone, captcha} then needs the user's own phone
     * and the SMS code sent to it, and gives the findpwd_token that lets the pay code be set anew.
     */
    private Object findpwd(Call call) {
        User user = call.user();
        Wallet wallet = of(user);
        String step = call.required("step");
        long now = System.currentTimeMillis();
        if ("VERIFY_IDENTITY".equals(step)) {
            String realname = call.required("realname");
            String idNumber = call.required("id_number");
            if (!"Y".equals(user.isIdcard)) {
                throw ApiError.refused("您还未完成实名认证");
            }
            if (!realname.equals(user.realname) || !idNumber.equalsIgnoreCase(user.idNumber)) {
                throw ApiError.refused("姓名或身份证号码不正确");
            }
            wallet.identityVerifiedUntil = now + STEP_MILLIS;
            return Reply.ok(null, "身份验证通过");
        }
        if ("VERIFY_PHONE".equals(step)) {
            String phone = LoginApi.mobile(call, "phone");
            String captcha = call.required("captcha");
            if (wallet.identityVerifiedUntil < now) {
                throw ApiError.refused("请先验证身份信息");
            }
            if (!phone.equals(user.phone)) {
                throw ApiError.refused("请输入本账号绑定的手机号");
            }
            if (!call.state().useCaptcha(phone, CAPTCHA_TYPE, captcha)) {
                throw ApiError.refused("验证码错误或已失效");
            }
            wallet.identityVerifiedUntil = 0;
            wallet.findpwdToken = call.state().randomHex(32);
            wallet.findpwdTokenUntil = now + STEP_MILLIS;
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("findpwd_token", wallet.findpwdToken);
            return result;
        }
        throw ApiError.badParam("未知的步骤: " + step);
    }

    /**
     * POST /wallet/paymentcode {paymentcode, findpwd_token?} → RequestBaseResult. Stores the 6-digit
     * code; a reset (with a token) needs the token that VERIFY_PHONE gave, which is then used up,
     * and a change without one needs the current code checked first.
     */
    private Object paymentcode(Call call) {
        Wallet wallet = of(call.user());
        String code = call.required("paymentcode");
        if (!PAYMENT_CODE.matcher(code).matches()) {
            throw ApiError.badParam("支付密码须为6位数字");
        }
        String token = call.param("findpwd_token");
        if (token != null) {
            boolean valid = token.equals(wallet.findpwdToken) && wallet.findpwdTokenUntil > System.currentTimeMillis();
            wallet.findpwdToken = null;
            if (!valid) {
                throw ApiError.refused("验证已失效，请重新找回支付密码");
            }
        } else if (wallet.paymentCode != null && !wallet.useCodeCheck()) {
            throw ApiError.refused("请先验证当前支付密码");
        }
        wallet.paymentCode = code;
        return Reply.ok(null, "支付密码设置成功");
    }

    /**
     * POST /wallet/check_paymentcode {paymentcode} → RequestBaseResult. A right code lets the next
     * wallet payment (POST /pays, DIRECT) or change of the code through.
     */
    private Object checkPaymentcode(Call call) {
        Wallet wallet = of(call.user());
        String code = call.required("paymentcode");
        if (wallet.paymentCode == null) {
            throw ApiError.refused("您还未设置支付密码");
        }
        if (!wallet.paymentCode.equals(code)) {
            wallet.codeCheckedUntil = 0;
            throw ApiError.refused("支付密码错误，请重试");
        }
        wallet.codeCheckedUntil = System.currentTimeMillis() + CHECK_MILLIS;
        return Reply.ok(null, "支付密码正确");
    }
}
