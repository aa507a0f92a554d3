/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * What the in-app web pages have the app post for them (ZtWebViewActivity, CommonWebViewFragment):
 * the e-signature drawn on the pad (Post_Add_Sign), the contract of an order, created and then
 * signed before the order is paid (Post_Create_Contract, Post_Sign_Contract), and the points for
 * sharing a page to WeChat (GET_INTEGRAL_SHARE, the data file's "points.share" for the first share
 * of a day, as its "转发给好友" task says).
 */
public final class WebApi implements Routes.Api {

    /** The answer to creating a contract for an order that can no longer be paid. */
    public static final int ORDER_CLOSED = 32010;

    private static final String PNG_DATA_URL = "data:image/png;base64,";
    private static final byte[] PNG_MAGIC = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    /** A contract made for one order. */
    public static final class Contract {
        public final String contractNum;
        public final String orderNumber;
        public final String ctype;
        /** The stored signature it was signed with; empty while unsigned. */
        public String signImage = "";

        Contract(String contractNum, String orderNumber, String ctype) {
            this.contractNum = contractNum;
            this.orderNumber = orderNumber;
            this.ctype = ctype;
        }
    }

    /** A user's web-page data: the signature, the contracts by number and the days a share earned points. */
    public static final class Web {
        /** Path of the stored signature PNG; empty before the first one. */
        public String signImage = "";
        /** The app version that sent the signature. */
        public String signVersion = "";
        public final Map<String, Contract> contracts = new LinkedHashMap<>();
        /** Points earned by sharing, by the "yyyy-MM-dd" of the share that earned them. */
        public final TreeMap<String, Integer> sharePoints = new TreeMap<>();
    }

    @Override
    public void register(Routes routes) {
        routes.post(AppConstant.Post_Add_Sign, this::addSign)
                .post(AppConstant.Post_Create_Contract, this::createContract)
                .post(AppConstant.Post_Sign_Contract, this::signContract)
                .get(AppConstant.GET_INTEGRAL_SHARE, this::share);
    }

    /** The user's web-page data, made on first use. */
    public static Web of(User user) {
        return user.part(Web.class, Web::new);
    }

    /**
     * POST Post_Add_Sign {sign_img: "data:image/png;base64,…", version_code} → RequestBaseResult:
     * keeps the PNG as the user's signature. Anything else than a PNG data URL fails.
     */
    private Object addSign(Call call) {
        Web web = of(call.user());
        String sign = call.required("sign_img");
        byte[] png;
        try {
            png = sign.startsWith(PNG_DATA_URL)
                    ? Base64.getMimeDecoder().decode(sign.substring(PNG_DATA_URL.length())) : new byte[0];
        } catch (IllegalArgumentException e) {
            png = new byte[0];
        }
        if (!isPng(png)) {
            throw ApiError.badParam("签名图片格式不正确");
        }
        web.signImage = call.state().storeFile("sign.png", "image/png", png);
        web.signVersion = call.param("version_code", "");
        return Reply.ok(null, "签名成功");
    }

    /**
     * POST Post_Create_Contract {ctype, order_number} → PostCreateContractResult {contractNum}: the
     * order's contract, made on the first call. The order must be the caller's; one that is no
     * longer unpaid (paid, or cancelled after the unpaid hours) gets ORDER_CLOSED.
     */
    private Object createContract(Call call) {
        User user = call.user();
        String ctype = call.required("ctype");
        String orderNumber = call.required("order_number");
        OrderApi.Order order = OrderApi.find(call.state(), orderNumber);
        if (order == null || order.userId != user.id) {
            throw ApiError.notFound("订单不存在");
        }
        OrderApi.expire(order);
        if (!OrderApi.UNPAID.equals(order.status)) {
            throw new ApiError(ORDER_CLOSED, "订单已关闭，无需签署合同");
        }
        Web web = of(user);
        Contract contract = null;
        for (Contract each : web.contracts.values()) {
            if (each.orderNumber.equals(orderNumber) && each.ctype.equals(ctype)) {
                contract = each;
            }
        }
        if (contract == null) {
            contract = new Contract("HT" + orderNumber + "-" + (web.contracts.size() + 1), orderNumber, ctype);
            web.contracts.put(contract.contractNum, contract);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("contractNum", contract.contractNum);
        return Reply.ok(result, "合同已生成");
    }

    /**
     * POST Post_Sign_Contract {contractnum} → RequestBaseResult: signs the caller's contract with
     * the signature on file; without one, or for a contract already signed, it is refused.
     */
    private Object signContract(Call call) {
        Web web = of(call.user());
        Contract contract = web.contracts.get(call.required("contractnum"));
        if (contract == null) {
            throw ApiError.notFound("合同不存在");
        }
        if (!contract.signImage.isEmpty()) {
            throw ApiError.refused("合同已签署");
        }
        if (web.signImage.isEmpty()) {
            throw ApiError.refused("请先完成电子签名");
        }
        contract.signImage = web.signImage;
        return Reply.ok(null, "签署成功");
    }

    /**
     * GET GET_INTEGRAL_SHARE → GetIntegralResult (the app reads only the code, so no result): the
     * first share of a day earns the data file's "points.share"; later ones that day are refused.
     */
    private Object share(Call call) {
        Web web = of(call.user());
        String today = State.formatDay(new Date());
        if (web.sharePoints.containsKey(today)) {
            throw ApiError.refused("今日分享积分已领取");
        }
        int points = call.catalogue().object("points").get("share").getAsInt();
        web.sharePoints.put(today, points);
        return Reply.ok(null, "分享成功，获得" + points + "积分");
    }

    private static boolean isPng(byte[] bytes) {
        if (bytes.length <= PNG_MAGIC.length) {
            return false;
        }
        for (int i = 0; i < PNG_MAGIC.length; i++) {
            if (bytes[i] != PNG_MAGIC[i]) {
                return false;
            }
        }
        return true;
    }
}
