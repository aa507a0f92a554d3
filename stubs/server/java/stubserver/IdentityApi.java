/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.uservehicleinfo.utils.IDCardUtil;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Identity, real name and signature: the certificates (ID card, driving licence and vehicle photos:
 * GetPhotoInfoFromServerResult, PostPhotoInfoToServerResult), the typed real-name check, the
 * certification request, the settle-in identity with the hand-held photo, the guide texts of the
 * info wizard (GetLoadingWordResult) and the trust-agreement signature (GetSignInfoFromServerResult).
 * The profile's is_idcard is "Y" once the ID card photos are stored or the real name was verified;
 * realname and id_number follow the last name and number that came with them.
 */
public final class IdentityApi implements Routes.Api {

    /** The certificate kinds the app stores. */
    private static final List<String> TYPES = Arrays.asList("ID_CARD", "DRIVER_LICENSE", "CAR_PHOTO");

    /** One stored certificate: a name and number (ID card only) and the paths of its two photos. */
    public static final class Certificate {
        public final int id;
        public final String type;
        public String name = "";
        public String number = "";
        public String frontside = "";
        public String backside = "";
        public String rawInfo = "";
        /** Where the wallet's real-name check came from (type_path), or "". */
        public String typePath = "";
        /** Set once the user asked for certification (apply_cert). */
        public boolean applied;

        public Certificate(int id, String type) {
            this.id = id;
            this.type = type;
        }
    }

    /** A user's part of this area. */
    public static final class Identity {
        /** By type, at most one each. */
        public final Map<String, Certificate> certificates = new LinkedHashMap<>();
        /** The settle-in hand-held photo's path, once confirmed. */
        public String handFrontside = "";
        /** The trust-agreement signature's path, once signed. */
        public String signImage = "";
    }

    /** Certificate ids, server-wide. */
    private static final class Ids {
        int next = 1;
    }

    @Override
    public void register(Routes routes) {
        routes.get("/users/certificate", this::certificates)
                .post("/users/certificate", call -> saveCertificate(call, false))
                .post("/users/certificate/update", call -> saveCertificate(call, true))
                .post("/users/verify_idcard", this::verifyIdcard)
                .post(AppConstant.Post_Apply_Cert, this::applyCert)
                .post(AppConstant.POST_SETTLED_CONFIRM_IDENTITY, this::confirmIdentity)
                .get("/collects/leadingword", this::leadingWord)
                .get("/users/trustagreement", this::signature)
                .post("/users/trustagreement", this::sign);
    }

    /** The user's part of this area. */
    public static Identity of(User user) {
        return user.part(Identity.class, Identity::new);
    }

    /** GET /users/certificate?type=T → the caller's certificate of that type, as a list of 0 or 1. */
    private Object certificates(Call call) {
        String type = type(call);
        Certificate cert = of(call.user()).certificates.get(type);
        List<Object> list = new ArrayList<>();
        if (cert == null) {
            return list;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("cert_id", String.valueOf(cert.id));
        bean.put("cert_name", cert.name);
        bean.put("id_number", cert.number);
        bean.put("frontside", State.fileUrl(cert.frontside));
        bean.put("backside", State.fileUrl(cert.backside));
        bean.put("frontsidepath", cert.frontside);
        bean.put("backsidepath", cert.backside);
        list.add(bean);
        return list;
    }

    /**
     * POST /users/certificate{,/update} {cert_id?, cert_name?, id_number?, frontside, backside, type,
     * raw_info?, type_path?} → {cert_id}. Both photos must be uploads of this server. One certificate
     * per type: a second post replaces the photos and keeps a name or number it does not send. The
     * update form must name the stored certificate.
     */
    private Object saveCertificate(Call call, boolean update) {
        User user = call.user();
        String type = type(call);
        String frontside = photo(call, "frontside");
        String backside = photo(call, "backside");
        String number = call.param("id_number");
        if (number != null && !IDCardUtil.is18ByteIdCard(number)) {
            throw ApiError.badParam("身份证号码不正确");
        }
        Identity identity = of(user);
        Certificate cert = identity.certificates.get(type);
        String certId = call.param("cert_id");
        if (update && certId == null) {
            throw ApiError.badParam("缺少参数 cert_id");
        }
        if (certId != null && (cert == null || !certId.equals(String.valueOf(cert.id)))) {
            throw ApiError.notFound("证件记录不存在");
        }
        if (cert == null) {
            cert = new Certificate(call.state().part(Ids.class, Ids::new).next++, type);
            identity.certificates.put(type, cert);
        }
        cert.frontside = frontside;
        cert.backside = backside;
        cert.name = call.param("cert_name", cert.name);
        cert.number = number != null ? number : cert.number;
        cert.rawInfo = call.param("raw_info", cert.rawInfo);
        cert.typePath = call.param("type_path", cert.typePath);
        if ("ID_CARD".equals(type)) {
            idCardStored(user, cert);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("cert_id", cert.id);
        return Reply.ok(result, "保存成功");
    }

    /**
     * POST /users/verify_idcard {realname, id_number} → RequestBaseResult. The number must be a valid
     * 18-character resident ID number; the profile then carries the name and number.
     */
    private Object verifyIdcard(Call call) {
        User user = call.user();
        String realname = call.param("realname");
        if (realname == null) {
            throw ApiError.badParam("请输入姓名");
        }
        String number = call.param("id_number");
        if (number == null) {
            throw ApiError.badParam("请输入身份证号码");
        }
        if (!IDCardUtil.is18ByteIdCard(number)) {
            throw ApiError.refused("身份证号码校验失败，请核对后重新输入");
        }
        user.realname = realname;
        user.idNumber = number.toUpperCase();
        user.isIdcard = "Y";
        Certificate cert = of(user).certificates.get("ID_CARD");
        if (cert != null) {
            cert.name = user.realname;
            cert.number = user.idNumber;
        }
        return Reply.ok(null, "实名认证成功");
    }

    /**
     * POST Post_Apply_Cert {target_type?, card_type?} → RequestBaseResult: asks for certification of
     * the stored ID card, which needs both its photos.
     */
    private Object applyCert(Call call) {
        Certificate cert = of(call.user()).certificates.get("ID_CARD");
        if (cert == null) {
            throw ApiError.refused("请先上传身份证照片");
        }
        cert.applied = true;
        return Reply.ok(null, "认证申请已提交");
    }

    /**
     * POST POST_SETTLED_CONFIRM_IDENTITY {id_number?, frontside, backside, hand_frontside, raw_info?}
     * → RequestBaseResult: the ID card photos become the ID card certificate, and the hand-held photo
     * is kept for the settle-in.
     */
    private Object confirmIdentity(Call call) {
        User user = call.user();
        String frontside = photo(call, "frontside");
        String backside = photo(call, "backside");
        String hand = photo(call, "hand_frontside");
        String number = call.param("id_number");
        if (number != null && !IDCardUtil.is18ByteIdCard(number)) {
            throw ApiError.badParam("身份证号码不正确");
        }
        Identity identity = of(user);
        Certificate cert = identity.certificates.get("ID_CARD");
        if (cert == null) {
            cert = new Certificate(call.state().part(Ids.class, Ids::new).next++, "ID_CARD");
            identity.certificates.put("ID_CARD", cert);
        }
        cert.frontside = frontside;
        cert.backside = backside;
        cert.number = number != null ? number : cert.number;
        cert.rawInfo = call.param("raw_info", cert.rawInfo);
        identity.handFrontside = hand;
        idCardStored(user, cert);
        return Reply.ok(null, "身份信息已提交");
    }

    /** GET /collects/leadingword?key=K → {title, document_content} of the data file's guide text K. */
    private Object leadingWord(Call call) {
        String key = call.required("key");
        JsonElement word = call.catalogue().object("leading_words").get(key);
        if (word == null) {
            throw ApiError.notFound("没有该引导语: " + key);
        }
        return word;
    }

    /** GET /users/trustagreement → {sign_image (URL), sign_image_path}, or no result before signing. */
    private Object signature(Call call) {
        Identity identity = of(call.user());
        if (identity.signImage.isEmpty()) {
            return null;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("sign_image", State.fileUrl(identity.signImage));
        result.put("sign_image_path", identity.signImage);
        return result;
    }

    /** POST /users/trustagreement {sign_image} → RequestBaseResult: keeps the uploaded signature. */
    private Object sign(Call call) {
        of(call.user()).signImage = photo(call, "sign_image");
        return Reply.ok(null, "签署成功");
    }

    private static String type(Call call) {
        String type = call.required("type");
        if (!TYPES.contains(type)) {
            throw ApiError.badParam("证件类型不正确: " + type);
        }
        return type;
    }

    /** A posted picture: the path of a file uploaded to this server. */
    private static String photo(Call call, String name) {
        String path = call.param(name);
        if (path == null) {
            throw ApiError.badParam("请上传图片: " + name);
        }
        if (!path.startsWith("/files/") || call.state().file(path.substring("/files/".length())) == null) {
            throw ApiError.badParam("图片不存在，请重新上传: " + name);
        }
        return path;
    }

    /** The ID card is on file: the profile says so, and carries its name and number when both are known. */
    private static void idCardStored(User user, Certificate cert) {
        user.isIdcard = "Y";
        if (!cert.name.isEmpty() && !cert.number.isEmpty()) {
            user.realname = cert.name;
            user.idNumber = cert.number.toUpperCase();
        }
    }
}
