/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * The trucks (Trucks): the Truck tab's list (TruckFragment), the specs (ChooseVehicleInfoActivity),
 * the plate prefixes (ChepaiPreDialog and the licence screens), saving a driving licence
 * (VehicleInfoUpdateActivity, MineVehicleLicenseInfoActivity, VehicleLicenseInfoActivity; the
 * stored licence is also kept in UserVehicle, which GET /users/vehicle answers), the fleet match,
 * the extra services of a truck (ChooseServiceListActivity) and the settle tip's "not now".
 * A service's vehicle_type in the data file (0 member, 1 shortcut, 2 other) is the server's own key.
 */
public final class VehicleApi implements Routes.Api {

    /** Plate number after the province abbreviation: a letter and 5 or 6 letters/digits. */
    private static final Pattern PLATE = Pattern.compile("^[A-Z][A-Z0-9]{5,6}$");
    private static final Pattern VIN = Pattern.compile("^[A-Z0-9]{17}$");

    private static final Map<String, String> STATUS_LABELS = new LinkedHashMap<>();

    static {
        STATUS_LABELS.put(Trucks.APPLY, "去办理");
        STATUS_LABELS.put(Trucks.UNPAID, "待缴费");
        STATUS_LABELS.put(Trucks.HANDLING, "办理中");
        STATUS_LABELS.put(Trucks.INUSE, "使用中");
        STATUS_LABELS.put(Trucks.UNBIND, "待绑卡");
        STATUS_LABELS.put(Trucks.RENEW, "去续费");
    }

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.GET_ALL_VEHICLE, this::allVehicles)
                .get(AppConstant.GET_VEHICLE_OPTIONS, this::options)
                .get("/regions/province_abbr", this::provinceAbbr)
                .post("/users/vehicle", this::saveLicence)
                .post(AppConstant.POST_MATCH_VEHICLE, this::match)
                .get(AppConstant.GET_ALL_SERVICE, this::services)
                .post(AppConstant.POST_SET_SELECTED_SERVICE, this::selectServices)
                .post(AppConstant.POST_SKIPAFFILIATE, this::skipSettle);
    }

    /**
     * GET C:GET_ALL_VEHICLE → VehicleInfoResult {data:[…]}: the caller's trucks in the order they
     * were added. A truck whose licence lacks the VIN, the engine number or a photo has vehicle_id 0
     * (the tab then asks to complete it). Its services are the catalogue's, those in progress first.
     */
    private Object allVehicles(Call call) {
        List<Object> data = new ArrayList<>();
        for (Trucks.Truck truck : Trucks.of(call.user()).list) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("vehicle_id", truck.licenceComplete() ? truck.id : 0);
            item.put("transfer_type", truck.transferType);
            item.put("plate_number", truck.plateNumber);
            item.put("province_abbr", truck.provinceAbbr);
            item.put("plate_color", plateColorCode(call.catalogue(), truck.plateColorId));
            // The licence's holder and issue date are read from the photo by OCR, which is not had here.
            item.put("holder", "");
            item.put("start_date", "");
            item.put("service_list", serviceList(call.catalogue(), truck));
            data.add(item);
        }
        return Collections.singletonMap("data", data);
    }

    private static List<Object> serviceList(Catalogue catalogue, Trucks.Truck truck) {
        List<Object> inProgress = new ArrayList<>();
        List<Object> toApply = new ArrayList<>();
        for (JsonElement element : catalogue.array("services")) {
            JsonObject service = element.getAsJsonObject();
            int serviceId = service.get("service_id").getAsInt();
            String status = truck.status(serviceId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("service_id", serviceId);
            item.put("type", service.get("vehicle_type").getAsInt());
            item.put("status", status);
            item.put("status_label", STATUS_LABELS.get(status));
            item.put("title", Catalogue.string(service, "title"));
            item.put("icon", Catalogue.string(service, "icon"));
            item.put("end_time", "");
            (Trucks.APPLY.equals(status) ? toApply : inProgress).add(item);
        }
        inProgress.addAll(toApply);
        return inProgress;
    }

    /** The code ("YELLOW", "BLUE", "GREEN") of a plate_color option, "" when none was chosen. */
    static String plateColorCode(Catalogue catalogue, int plateColorId) {
        JsonObject color = option(catalogue, "plate_color", plateColorId);
        return color == null ? "" : Catalogue.string(color, "code");
    }

    private static JsonObject option(Catalogue catalogue, String group, int id) {
        for (JsonElement element : catalogue.object("vehicle_options").getAsJsonArray(group)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** GET C:GET_VEHICLE_OPTIONS → VehicleBaseInfoResult {effluent_standard, payload, plate_color: [{id, name}]}. */
    private Object options(Call call) {
        JsonObject options = call.catalogue().object("vehicle_options").deepCopy();
        for (JsonElement color : options.getAsJsonArray("plate_color")) {
            color.getAsJsonObject().remove("code");
        }
        return options;
    }

    /**
     * GET /regions/province_abbr → VehicleChepaiPreResult: an object of {province_code,
     * province_abbr} keyed by the province code, so that its sorted keys give the usual order.
     */
    private Object provinceAbbr(Call call) {
        Map<String, Object> result = new TreeMap<>();
        for (JsonElement element : call.catalogue().array("province_abbr")) {
            JsonObject province = element.getAsJsonObject();
            result.put(Catalogue.string(province, "province_code"), province);
        }
        return result;
    }

    /**
     * POST /users/vehicle {frontside, backside, type, plate_number, vin?, engine_number?,
     * province_code, province_abbr, raw_info?, effluent_standard_id?, plate_color_id?, payload_id?}
     * → PostVehicleInfoToServerResult {vehicle_id}. A plate the caller already has updates that
     * truck, a new one adds a truck; either way it becomes the stored licence of GET /users/vehicle.
     * Fields left out keep their values; a spec id of -1 means not chosen.
     */
    private Object saveLicence(Call call) {
        User user = call.user();
        Licence licence = licence(call);
        String frontside = call.param("frontside");
        String backside = call.param("backside");
        if (frontside == null || backside == null) {
            throw ApiError.badParam("请上传行驶证正页和副页照片");
        }
        int effluent = specId(call, "effluent_standard_id", "effluent_standard", "排放标准");
        int plateColor = specId(call, "plate_color_id", "plate_color", "车牌颜色");
        int payload = specId(call, "payload_id", "payload", "载重吨位");

        Trucks trucks = Trucks.of(user);
        Trucks.Truck truck = trucks.byPlate(licence.provinceAbbr, licence.plateNumber);
        if (truck == null) {
            truck = trucks.add(call.state());
        }
        truck.provinceAbbr = licence.provinceAbbr;
        truck.provinceCode = licence.provinceCode;
        truck.plateNumber = licence.plateNumber;
        if (licence.vin != null) {
            truck.vin = licence.vin;
        }
        if (licence.engineNumber != null) {
            truck.engineNumber = licence.engineNumber;
        }
        truck.frontsidePath = frontside;
        truck.backsidePath = backside;
        truck.rawInfo = call.param("raw_info", truck.rawInfo);
        truck.effluentStandardId = effluent > 0 ? effluent : truck.effluentStandardId;
        truck.plateColorId = plateColor > 0 ? plateColor : truck.plateColorId;
        truck.payloadId = payload > 0 ? payload : truck.payloadId;

        UserVehicle stored = UserVehicle.of(user);
        stored.id = String.valueOf(truck.id);
        stored.provinceCode = truck.provinceCode;
        stored.provinceAbbr = truck.provinceAbbr;
        stored.plateNumber = truck.plateNumber;
        stored.plateColor = plateColorCode(call.catalogue(), truck.plateColorId);
        stored.vin = truck.vin;
        stored.engineNumber = truck.engineNumber;
        stored.frontsidePath = truck.frontsidePath;
        stored.backsidePath = truck.backsidePath;
        stored.frontside = fullUrl(truck.frontsidePath);
        stored.backside = fullUrl(truck.backsidePath);
        // Nobody reviews licences here: a new one stays unreviewed ("").
        stored.auditStatus = "";
        return Reply.ok(Collections.singletonMap("vehicle_id", String.valueOf(truck.id)), "保存成功");
    }

    /**
     * POST C:POST_MATCH_VEHICLE (the fields of POST /users/vehicle) → VehicleMatchResult
     * {is_match, vehicle_id}: the caller's truck with that plate, and "Y" when it is bound to a fleet.
     */
    private Object match(Call call) {
        Licence licence = licence(call);
        Trucks.Truck truck = Trucks.of(call.user()).byPlate(licence.provinceAbbr, licence.plateNumber);
        if (truck == null) {
            throw ApiError.notFound("未找到该车辆，请先保存行驶证");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("is_match", truck.motorcadeId > 0 ? "Y" : "N");
        result.put("vehicle_id", truck.id);
        return result;
    }

    /** GET C:GET_ALL_SERVICE → PartnerServiceResult {list:[{service_id, title, adv_word, brief_intro}]}. */
    private Object services(Call call) {
        List<Object> list = new ArrayList<>();
        for (JsonElement element : call.catalogue().array("services")) {
            JsonObject service = element.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("service_id", Catalogue.string(service, "service_id"));
            item.put("title", Catalogue.string(service, "title"));
            item.put("adv_word", Catalogue.string(service, "adv_word"));
            item.put("brief_intro", Catalogue.string(service, "brief_intro"));
            list.add(item);
        }
        return Collections.singletonMap("list", list);
    }

    /**
     * POST C:POST_SET_SELECTED_SERVICE {service_ids (JSON array), vehicle_id} → RequestBaseResult.
     * The chosen services of the caller's truck wait for payment (SERVICE_UNPAID); payment is not
     * made here. Services already past that stay as they are.
     */
    private Object selectServices(Call call) {
        User user = call.user();
        String vehicleId = call.param("vehicle_id");
        if (vehicleId == null) {
            throw ApiError.badParam("请选择车辆");
        }
        Trucks.Truck truck;
        try {
            truck = Trucks.find(user, Integer.parseInt(vehicleId));
        } catch (NumberFormatException e) {
            truck = null;
        }
        if (truck == null) {
            throw ApiError.notFound("未找到该车辆");
        }
        List<Integer> ids = new ArrayList<>();
        try {
            JsonArray array = JsonParser.parseString(call.required("service_ids")).getAsJsonArray();
            for (JsonElement element : array) {
                int id = element.getAsInt();
                if (call.catalogue().find("services", "service_id", String.valueOf(id)) == null) {
                    throw ApiError.badParam("没有该服务: " + id);
                }
                ids.add(id);
            }
        } catch (IllegalStateException | NumberFormatException | com.google.gson.JsonParseException e) {
            throw ApiError.badParam("service_ids 格式不正确");
        }
        if (ids.isEmpty()) {
            throw ApiError.badParam("请选择服务");
        }
        for (int id : ids) {
            if (Trucks.APPLY.equals(truck.status(id))) {
                truck.setStatus(id, Trucks.UNPAID);
            }
        }
        return Reply.ok(null, "已选择服务");
    }

    /** POST C:POST_SKIPAFFILIATE → RequestBaseResult: the caller put off settling a truck. */
    private Object skipSettle(Call call) {
        Trucks.of(call.user()).settleTipSkipped = true;
        return Reply.ok(null, "ok");
    }

    // ---- helpers ----

    /** The plate and licence numbers of a save or match, checked. */
    private static final class Licence {
        String provinceAbbr;
        String provinceCode;
        String plateNumber;
        String vin;
        String engineNumber;
    }

    private static Licence licence(Call call) {
        Licence licence = new Licence();
        String plate = call.param("plate_number");
        if (plate == null) {
            throw ApiError.badParam("请填写车牌号");
        }
        licence.plateNumber = plate.toUpperCase();
        if (!PLATE.matcher(licence.plateNumber).matches()) {
            throw ApiError.badParam("车牌号格式不正确");
        }
        // The abbreviation names the province; the code the screens hold may be a default of their own.
        JsonObject province = null;
        if (call.param("province_abbr") != null) {
            province = call.catalogue().find("province_abbr", "province_abbr", call.param("province_abbr"));
        } else if (call.param("province_code") != null) {
            province = call.catalogue().find("province_abbr", "province_code", call.param("province_code"));
        }
        if (province == null) {
            throw ApiError.badParam("请选择车牌省份");
        }
        licence.provinceAbbr = Catalogue.string(province, "province_abbr");
        licence.provinceCode = Catalogue.string(province, "province_code");
        if (call.param("vin") != null) {
            licence.vin = call.param("vin").toUpperCase();
            if (!VIN.matcher(licence.vin).matches()) {
                throw ApiError.badParam("车架号应为17位字母或数字");
            }
        }
        if (call.param("engine_number") != null) {
            licence.engineNumber = call.param("engine_number").toUpperCase();
        }
        return licence;
    }

    /** A spec option id sent as text: absent or -1 gives -1 (not chosen); an unknown id fails. */
    private static int specId(Call call, String name, String group, String label) {
        int id = call.intParam(name, -1);
        if (id != -1 && option(call.catalogue(), group, id) == null) {
            throw ApiError.badParam("请选择" + label);
        }
        return id;
    }

    private static String fullUrl(String path) {
        return path.startsWith("http") ? path : State.fileUrl(path);
    }
}
