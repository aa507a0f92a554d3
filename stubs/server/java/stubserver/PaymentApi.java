/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Paying an order (PaymentFrontActivity): the methods offered for it (PaymentlistResult) and the
 * payment request (POST /pays), which hands back what the chosen gateway needs: WeChat pay
 * parameters (PaymentWeixinResultResult), the WeChat mini-program's (PaymentWeixinMiniResult), the
 * Alipay order string (as the bare body, which the screen passes to the SDK whole), or a cashier
 * page to open (PaymentResultResult). Payment is billing: no gateway ever reports back here, so no
 * order becomes paid, and a wallet payment is refused as not carried out.
 */
public final class PaymentApi implements Routes.Api {

    /** One request to pay an order through a gateway; it waits for the gateway, which never answers. */
    public static final class PaymentRequest {
        public final int id;
        public final String orderNumber;
        public final String payType;
        public final BigDecimal amount;
        public final String createdAt;
        public final String status = "WAITING";

        PaymentRequest(int id, String orderNumber, String payType, BigDecimal amount, String createdAt) {
            this.id = id;
            this.orderNumber = orderNumber;
            this.payType = payType;
            this.amount = amount;
            this.createdAt = createdAt;
        }
    }

    /** All payment requests, server-wide, oldest first. */
    public static final class Payments {
        public final List<PaymentRequest> list = new ArrayList<>();
        private KeyPair alipayKey;
    }

    @Override
    public void register(Routes routes) {
        routes.get("/pays/get_all_payment", this::methods)
                .post("/pays", this::pay);
    }

    /** The caller's order of this number, still to be paid; otherwise the request fails. */
    private static OrderApi.Order payable(Call call, User user) {
        OrderApi.Order order = OrderApi.find(call.state(), call.required("order_number"));
        if (order == null || order.userId != user.id) {
            throw ApiError.notFound("订单不存在");
        }
        OrderApi.expire(order);
        if (OrderApi.CANCELED.equals(order.status)) {
            throw ApiError.refused("订单已超时取消");
        }
        if (!OrderApi.UNPAID.equals(order.status)) {
            throw ApiError.refused("订单已支付");
        }
        return order;
    }

    /** True when the wallet balance covers the order. */
    private static boolean walletCovers(User user, OrderApi.Order order) {
        return user.balance.compareTo(order.payableAmount) >= 0;
    }

    /**
     * GET /pays/get_all_payment?order_number= → PaymentlistResult {data}: the data file's methods;
     * the wallet shows the balance and is usable only when the balance covers the order.
     */
    private Object methods(Call call) {
        User user = call.user();
        OrderApi.Order order = payable(call, user);
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonElement element : call.catalogue().array("payment_methods")) {
            // Field by field: the gateway accounts of the data file (merchant_id, app_id, …) stay here.
            JsonObject method = element.getAsJsonObject();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("pay_title", Catalogue.string(method, "pay_title"));
            row.put("usable", "Y");
            row.put("usable_tips", "");
            row.put("pay_type", Catalogue.string(method, "pay_type"));
            row.put("gateway", Catalogue.string(method, "gateway"));
            row.put("call_mode", Catalogue.string(method, "call_mode"));
            row.put("balance", "");
            if ("DIRECT".equals(Catalogue.string(method, "call_mode"))) {
                row.put("balance", UserApi.money(user.balance));
                if (!walletCovers(user, order)) {
                    row.put("usable", "N");
                    row.put("usable_tips", "钱包余额不足");
                }
            }
            data.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", data);
        return result;
    }

    /**
     * POST /pays {order_number, pay_type, gateway}: a payment request for the order through the
     * method of the data file with that pay type and gateway, answered for its call mode.
     */
    private Object pay(Call call) throws GeneralSecurityException {
        User user = call.user();
        OrderApi.Order order = payable(call, user);
        String payType = call.required("pay_type");
        String gateway = call.required("gateway");
        JsonObject method = call.catalogue().find("payment_methods", "pay_type", payType);
        if (method == null || !gateway.equals(Catalogue.string(method, "gateway"))) {
            throw ApiError.badParam("不支持的支付方式: " + payType + "/" + gateway);
        }
        if ("DIRECT".equals(Catalogue.string(method, "call_mode"))) {
            return wallet(user, order);
        }
        Payments payments = call.state().part(Payments.class, Payments::new);
        PaymentRequest request = new PaymentRequest(payments.list.size() + 1, order.orderNumber, payType,
                order.payableAmount, State.now());
        payments.list.add(request);
        switch (payType) {
            case "WECHATAPP":
                return wechat(call, method);
            case "JOINPAY_WECHATAPP":
                return miniProgram(call, method, order, request);
            case "ALIPAYAPP":
                return new PlainText(alipay(payments, method, order, request));
            default:
                // A cashier page of the gateway, where the user would pay.
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("redirect_url", AppConstant.H5_TOTAL_URL2 + "/cashier?gateway=" + gateway
                        + "&payment_id=" + request.id + "&order_number=" + order.orderNumber);
                return result;
        }
    }

    /**
     * The wallet: after a passed pay code check (POST_CHECK_PAYMENTCODE) and with the balance
     * covering the order, the payment would be taken; payment is billing, so it is refused as not
     * carried out and the order stays unpaid.
     */
    private static Object wallet(User user, OrderApi.Order order) {
        if (!WalletApi.of(user).useCodeCheck()) {
            throw ApiError.refused("请先输入支付密码");
        }
        if (!walletCovers(user, order)) {
            throw ApiError.refused("钱包余额不足");
        }
        throw ApiError.refused("钱包支付未受理，订单仍待支付");
    }

    /** WeChat app pay: the PayReq fields, signed as WeChat pay signs them (MD5 with the merchant key). */
    private static Object wechat(Call call, JsonObject method) throws GeneralSecurityException {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", AppConstant.Weixin_Pay_Id);
        params.put("partnerid", Catalogue.string(method, "merchant_id"));
        params.put("prepayid", "wx" + State.now().replaceAll("[^0-9]", "") + call.state().randomHex(16));
        params.put("package", "Sign=WXPay");
        params.put("noncestr", call.state().randomHex(32));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String signed = join(params, false) + "&key=" + Catalogue.string(method, "merchant_key");
        byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            sign.append(String.format("%02X", b));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("appid", params.get("appid"));
        result.put("partnerid", params.get("partnerid"));
        result.put("prepayid", params.get("prepayid"));
        result.put("noncestr", params.get("noncestr"));
        result.put("timestamp", params.get("timestamp"));
        result.put("sign", sign.toString());
        return result;
    }

    /** The WeChat mini-program that takes the payment: its original id and the order, as a JSON text. */
    private static Object miniProgram(Call call, JsonObject method, OrderApi.Order order, PaymentRequest request) {
        Map<String, String> rc = new LinkedHashMap<>();
        rc.put("original_id", Catalogue.string(method, "original_id"));
        rc.put("payment_id", String.valueOf(request.id));
        rc.put("order_number", order.orderNumber);
        rc.put("amount", UserApi.money(order.payableAmount));
        rc.put("subject", order.serviceTitle);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("rc_Result", new Gson().toJson(rc));
        return result;
    }

    /** The Alipay app-pay order string: the sorted, URL-encoded parameters and their RSA2 signature. */
    private static String alipay(Payments payments, JsonObject method, OrderApi.Order order, PaymentRequest request)
            throws GeneralSecurityException {
        if (payments.alipayKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            payments.alipayKey = generator.generateKeyPair();
        }
        Map<String, String> biz = new LinkedHashMap<>();
        biz.put("out_trade_no", order.orderNumber + "-" + request.id);
        biz.put("total_amount", UserApi.money(order.payableAmount));
        biz.put("subject", order.serviceTitle);
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", Catalogue.string(method, "app_id"));
        params.put("biz_content", new Gson().toJson(biz));
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", "RSA2");
        params.put("timestamp", request.createdAt);
        params.put("version", "1.0");
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(payments.alipayKey.getPrivate());
        signature.update(join(params, false).getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signature.sign());
        return join(params, true) + "&sign=" + encode(sign);
    }

    private static String join(Map<String, String> params, boolean encoded) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encoded ? encode(entry.getValue()) : entry.getValue());
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
