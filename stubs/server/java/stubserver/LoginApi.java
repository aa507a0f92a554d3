/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Start and login: the version check (AppFrontActivity), the start-up words, the agreement texts
 * (DocumentsActivity, SignatureInfoActivity), SMS codes and sign-in (LoginActivity).
 */
public final class LoginApi implements Routes.Api {

    /** A mainland mobile number: 11 digits starting with 1. */
    static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** SMS code purposes (Constant.SecurityCode): 0 sign-up, 1 login, 2 change phone. */
    private static final List<String> CAPTCHA_TYPES = java.util.Arrays.asList("0", "1", "2");
    private static final String CAPTCHA_LOGIN = "1";

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.checkNewVersion, this::checkNewVersion)
                .get(AppConstant.getStartUp, this::startUp)
                .get("/utils/document/", this::document)
                .post("/utils/captcha", this::captcha)
                .post("/signin", this::signin);
    }

    /** Checks a mobile number's form; a malformed one fails with BAD_PARAM. */
    static String mobile(Call call, String name) {
        String mobile = call.param(name);
        if (mobile == null) {
            throw ApiError.badParam("请输入手机号");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            throw ApiError.badParam("手机号格式不正确");
        }
        return mobile;
    }

    /**
     * GET checkNewVersion?version_code=N → NewVersionCode. Compares N with the releases of the data
     * file: none newer gives flag -1 (no update); newer ones give flag 1 (forced) when one of them
     * is marked force, else flag 0 (optional). The rest describes the latest release.
     */
    private Object checkNewVersion(Call call) {
        String given = call.param("version_code");
        if (given == null) {
            throw ApiError.badParam("缺少参数 version_code");
        }
        int versionCode;
        try {
            versionCode = Integer.parseInt(given);
        } catch (NumberFormatException e) {
            throw ApiError.badParam("version_code 不是整数: " + given);
        }
        DeviceLog.record(call, null);
        JsonObject version = call.catalogue().object("version");
        JsonObject latest = null;
        boolean newer = false;
        boolean forced = false;
        for (JsonElement element : version.getAsJsonArray("releases")) {
            JsonObject release = element.getAsJsonObject();
            int code = release.get("version_code").getAsInt();
            if (latest == null || code > latest.get("version_code").getAsInt()) {
                latest = release;
            }
            if (code > versionCode) {
                newer = true;
                forced |= release.get("force").getAsBoolean();
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("flag", !newer ? -1 : forced ? 1 : 0);
        result.put("version_code", latest.get("version_code"));
        result.put("version", latest.get("version"));
        result.put("url", latest.get("url"));
        result.put("description", latest.get("description"));
        result.put("message", latest.get("message"));
        result.put("platform", version.get("platform"));
        return result;
    }

    /**
     * GET getStartUp → SloganResult, which has no result: the start-up words of the data file come
     * as the message.
     */
    private Object startUp(Call call) {
        return Reply.ok(null, Catalogue.string(call.catalogue().object("startup"), "slogan"));
    }

    /** GET /utils/document/?type=T → DocumentResult {title, document_content}. */
    private Object document(Call call) {
        String type = call.required("type");
        JsonElement document = call.catalogue().object("documents").get(type);
        if (document == null) {
            throw ApiError.notFound("没有该文档: " + type);
        }
        return document;
    }

    /**
     * POST /utils/captcha {mobile, type} → RequestBaseResult. Texts a new 6-digit code to the phone
     * (the console here).
     */
    private Object captcha(Call call) {
        String mobile = mobile(call, "mobile");
        String type = call.param("type", CAPTCHA_LOGIN);
        if (!CAPTCHA_TYPES.contains(type)) {
            throw ApiError.badParam("验证码类型不正确: " + type);
        }
        call.state().issueCaptcha(mobile, type);
        return Reply.ok(null, "验证码已发送");
    }

    /**
     * POST /signin {mobile, captcha, partner_code} → LoginStateBean, whose result LoginActivity reads
     * as a map of strings (token, token_type). The code must be the login code sent to that phone;
     * it is used up. The first sign-in creates the account.
     */
    private Object signin(Call call) {
        String mobile = mobile(call, "mobile");
        String captcha = call.param("captcha");
        if (captcha == null) {
            throw ApiError.badParam("请输入验证码");
        }
        State state = call.state();
        if (!state.useCaptcha(mobile, CAPTCHA_LOGIN, captcha)) {
            throw ApiError.refused("验证码错误或已失效");
        }
        User user = state.userByPhone(mobile);
        if (user == null) {
            user = state.createUser(mobile, call.param("partner_code"));
        }
        DeviceLog.record(call, user);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", state.issueToken(user));
        result.put("token_type", State.TOKEN_TYPE);
        result.put("expires_in", String.valueOf(State.TOKEN_SECONDS));
        result.put("phone", user.phone);
        return Reply.ok(result, "登录成功");
    }
}
