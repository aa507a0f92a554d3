/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Picture uploads: POST_OCRSCAN (OcrscanCardResult, OcrscanDrivingResult, OcrscanCommonResult) and
 * /utils/imgupload (UploadPhotoResult). The app sends them without its token (NetWorkUtil.postFile
 * gets no header), so they belong to nobody until a signed-in request names their paths. The file
 * is stored and served back at its URL. Character recognition is a service that can't be had here,
 * so a picture carries its printed text as a code in its pixels (the app re-encodes every picture
 * before it goes up, which drops a JPEG comment or PNG text chunk, while the pixels stay): UTF-8
 * text, one key=value line per field the card shows, ended by a 0 byte; its bits, the highest of
 * each byte first, fill square cells row by row from the top left corner, {@link #CELLS} to a row
 * (a cell's side is the picture's width / CELLS), a dark cell for 1 and a light one for 0. The keys
 * are the result's field names: realname and number on an ID card; plate_number (with its province,
 * e.g. 苏E12345), vin and engine_number on a driving licence. A front side whose picture carries
 * none of its card's fields is refused as unreadable.
 */
public final class UploadApi implements Routes.Api {

    /** Cells to a row of a picture's printed text. */
    private static final int CELLS = 64;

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
     * there for the front side (card_type FRONT, or none given) only; a front side of an ID card or
     * licence whose picture carries none of the card's fields is refused.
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
                Map<String, String> text = printedText(call.file("img_file").bytes);
                if (Collections.disjoint(text.keySet(), fields)) {
                    throw ApiError.badParam("未能识别证件信息");
                }
                for (String field : fields) {
                    cert.put(field, text.getOrDefault(field, ""));
                }
                provinceOfPlate(call.catalogue(), cert);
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

    /** The key=value lines that a picture carries in its pixels (see above); none when it carries no text. */
    private static Map<String, String> printedText(byte[] picture) {
        Map<String, String> lines = new LinkedHashMap<>();
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(picture));
        } catch (IOException e) {
            return lines;
        }
        if (image == null) {
            return lines;
        }
        double side = image.getWidth() / (double) CELLS;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int bit = 0, value = 0; ; bit++) {
            int y = (int) ((bit / CELLS + 0.5) * side);
            if (y >= image.getHeight()) {
                return lines; // the text never ends: there is none
            }
            int rgb = image.getRGB((int) ((bit % CELLS + 0.5) * side), y);
            value = value << 1 | (((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF)) / 3 < 128 ? 1 : 0);
            if (bit % 8 == 7) {
                if (value == 0) {
                    break;
                }
                bytes.write(value);
                value = 0;
            }
        }
        String text;
        try {
            text = StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes.toByteArray())).toString();
        } catch (CharacterCodingException e) {
            return lines;
        }
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                lines.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return lines;
    }

    /** A licence's plate starts with its province's abbreviation, which the cert answers apart with its code. */
    private static void provinceOfPlate(Catalogue catalogue, Map<String, String> cert) {
        String plate = cert.get("plate_number");
        JsonObject province = plate == null || plate.isEmpty() ? null
                : catalogue.find("province_abbr", "province_abbr", plate.substring(0, 1));
        if (province != null) {
            cert.put("plate_number", plate.substring(1));
            cert.put("province_abbr", Catalogue.string(province, "province_abbr"));
            cert.put("province_code", Catalogue.string(province, "province_code"));
        }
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
