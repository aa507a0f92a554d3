/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picture uploads: POST_OCRSCAN (OcrscanCardResult, OcrscanDrivingResult, OcrscanCommonResult) and
 * /utils/imgupload (UploadPhotoResult). The app sends them without its token (NetWorkUtil.postFile
 * gets no header), so they belong to nobody until a signed-in request names their paths. The file
 * is stored and served back at its URL. Character recognition is a service that can't be had here:
 * the fields it would read come from same-named fields sent with the upload, or stay empty.
 */
public final class UploadApi implements Routes.Api {

    /** The fields OCR reads from the front side of each card kind (the models' cert objects). */
    private static final Map<String, List<String>> OCR_FIELDS = new LinkedHashMap<>();

    static {
        OCR_FIELDS.put("ID_CARD", Arrays.asList("realname", "number"));
        OCR_FIELDS.put("DRIVING_LICENCE", Arrays.asList("plate_number", "vin", "engine_number", "province_abbr", "province_code"));
    }

    @Override
    public void register(Routes routes) {
        routes.post(AppConstant.POST_OCRSCAN, this::ocrscan)
                .post("/utils/imgupload", this::imgupload);
    }

    /**
     * POST-mp POST_OCRSCAN {img_file, model, card_type, ocr_type} → {path, fullpath, cert}. cert is
     * there for the front side (card_type FRONT, or none given) only.
     */
    private Object ocrscan(Call call) {
        call.required("model");
        String path = store(call);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("path", path);
        result.put("fullpath", State.fileUrl(path));
        String cardType = call.param("card_type", "FRONT");
        if ("FRONT".equals(cardType)) {
            Map<String, String> cert = new LinkedHashMap<>();
            List<String> fields = OCR_FIELDS.get(call.param("ocr_type", ""));
            if (fields != null) {
                for (String field : fields) {
                    cert.put(field, call.param(field, ""));
                }
            }
            result.put("cert", cert);
        }
        return Reply.ok(result, "上传成功");
    }

    /** POST-mp /utils/imgupload {img_file} → {path}. */
    private Object imgupload(Call call) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("path", store(call));
        return Reply.ok(result, "上传成功");
    }

    /** Keeps the img_file part and returns its path; a missing or empty file fails. */
    private static String store(Call call) {
        Call.Upload upload = call.file("img_file");
        if (upload == null || upload.bytes.length == 0) {
            throw ApiError.badParam("请选择图片");
        }
        return call.state().storeFile(upload.fileName, upload.contentType, upload.bytes);
    }
}
