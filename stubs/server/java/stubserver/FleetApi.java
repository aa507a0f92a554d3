/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Settling a truck into a fleet (挂靠) and the fleet fees: the contact request of the settle-in
 * service (CustomInformationCollect → UsersInofResult), the service regions and their fleets
 * (MountCompletionChooseCity, ApplySettleVehicleActivity, TruckTeamChooseCityFragment →
 * CityItemResult; TruckTeamChooseTeamFragment → ServiceMotorcadeResult), the settle-in
 * application (POST_SETTLED_PREAFFILIATE), the trucks with their fleet (TruckListActivity →
 * VehicleListResult), a truck's fleet and fee items (TruckDetailActivity,
 * TruckTeamConfirmInfoActivity → VehicleMoorageResult), binding a fleet and the fee order
 * (TruckTeamOrderConfirmActivity, POST /orders/create for services 11 and 18, which
 * MembershipApi hands on here). Regions, fleets and fee items are the data file's
 * "service_regions" and "motorcades"; a fleet marked "is_custom": "Y" there takes the amount the
 * driver enters instead of fixed fee items. Fee orders stay unpaid (billing), so no fee item is
 * ever paid here.
 */
public final class FleetApi implements Routes.Api {

    /** The settle-in service, whose regions the settle-in screens list. */
    public static final int SETTLE_SERVICE = 1;
    /** The fleet fee service, and the fleet transfer (过户挂靠) service. */
    public static final int FLEET_SERVICE = 11;
    public static final int TRANSFER_SERVICE = 18;

    /** A user's request to settle a truck into a fleet (POST_SETTLED_PREAFFILIATE). */
    public static final class Application {
        public final int regionId;
        public final int motorcadeId;
        /** "YELLOW", "BLUE", … or "" when the user skipped the colour. */
        public final String plateColor;
        public final String createdAt;

        Application(int regionId, int motorcadeId, String plateColor) {
            this.regionId = regionId;
            this.motorcadeId = motorcadeId;
            this.plateColor = plateColor;
            this.createdAt = State.now();
        }
    }

    /** A user's fleet state: the contact request, the settle-in applications and when trucks were bound. */
    public static final class Fleet {
        /** What the user left on the contact form (surname, phone, province(_code), city(_code)); empty until then. */
        public final Map<String, String> contact = new LinkedHashMap<>();
        public final List<Application> applications = new ArrayList<>();
        /** The day ("yyyy-MM-dd") each truck was bound to its fleet, by truck id. */
        final Map<Integer, String> boundOn = new HashMap<>();
    }

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.GET_USERS_INFO, this::contactInfo)
                .post(AppConstant.POST_USER_SETINFO, this::saveContactInfo)
                .get("/services/{service_id}/regions", this::regions)
                .get("/services/{service_id}/get_motorcades_bycode", this::regionOfCity)
                .get(AppConstant.GET_SERVICE_GET_MOTORCADES.replace("region_id", "{region_id}"), this::motorcades)
                .post(AppConstant.POST_SETTLED_PREAFFILIATE, this::preaffiliate)
                .get(AppConstant.GET_VEHICLE_LIST, this::vehicleList)
                .get(AppConstant.GET_VEHICLE_MOORAGE, this::moorage)
                .post(AppConstant.POST_BIND_MOTORCADE, this::bind);
    }

    public static Fleet of(User user) {
        return user.part(Fleet.class, Fleet::new);
    }

    // ---- contact request ----

    /**
     * GET C:GET_USERS_INFO → UsersInofResult {surname, phone, province, province_code, city,
     * city_code}: what the user left last time; before that the real name and the account's phone.
     */
    private Object contactInfo(Call call) {
        User user = call.user();
        Map<String, String> contact = of(user).contact;
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("surname", contact.getOrDefault("surname", user.realname));
        result.put("phone", contact.getOrDefault("phone", user.phone));
        for (String key : new String[]{"province", "province_code", "city", "city_code"}) {
            result.put(key, contact.getOrDefault(key, ""));
        }
        return result;
    }

    /**
     * POST C:POST_USER_SETINFO {name, phone, province, province_code, city, city_code} →
     * RequestBaseResult. The phone must be a mobile number and the city one of the province's
     * cities (the names are taken from the regions).
     */
    private Object saveContactInfo(Call call) {
        User user = call.user();
        String name = call.param("name");
        if (name == null) {
            throw ApiError.badParam("请输入您的姓氏或者姓名");
        }
        String phone = LoginApi.mobile(call, "phone");
        JsonObject city = call.catalogue().find("regions", "code", call.param("city_code"));
        if (city == null || !Catalogue.string(city, "parent_code").equals(call.param("province_code"))) {
            throw ApiError.badParam("请选择您所在的城市");
        }
        JsonObject province = call.catalogue().find("regions", "code", call.param("province_code"));
        Map<String, String> contact = of(user).contact;
        contact.put("surname", name);
        contact.put("phone", phone);
        contact.put("province", Catalogue.string(province, "name"));
        contact.put("province_code", Catalogue.string(province, "code"));
        contact.put("city", Catalogue.string(city, "name"));
        contact.put("city_code", Catalogue.string(city, "code"));
        return Reply.ok(null, "提交成功，我们会尽快与您联系");
    }

    // ---- regions and fleets ----

    /**
     * GET /services/&lt;id&gt;/regions → CityItemResult: the regions where the service is offered,
     * each with its plate colours and fleets. An unknown service is NOT_FOUND.
     */
    private Object regions(Call call) {
        int serviceId = service(call);
        List<Object> result = new ArrayList<>();
        for (JsonElement element : call.catalogue().array("service_regions")) {
            JsonObject region = element.getAsJsonObject();
            if (offers(region, serviceId)) {
                result.add(cityItem(call.catalogue(), region, serviceId));
            }
        }
        return result;
    }

    /**
     * GET /services/&lt;id&gt;/get_motorcades_bycode?city_code=C → CityItemResult: the region of
     * that city when the service has fleets there, as a one-item list; none gives no result (the
     * app then says there is no fleet in the city). A missing city is BAD_PARAM.
     */
    private Object regionOfCity(Call call) {
        int serviceId = service(call);
        String cityCode = call.param("city_code");
        if (cityCode == null || "null".equals(cityCode)) {
            throw ApiError.badParam("缺少城市");
        }
        for (JsonElement element : call.catalogue().array("service_regions")) {
            JsonObject region = element.getAsJsonObject();
            if (offers(region, serviceId) && cityCode.equals(Catalogue.string(region, "city_code"))
                    && !motorcadesOf(call.catalogue(), region.get("region_id").getAsInt()).isEmpty()) {
                List<Object> result = new ArrayList<>();
                result.add(cityItem(call.catalogue(), region, serviceId));
                return result;
            }
        }
        return Reply.ok(null, "该城市暂无合作车队");
    }

    /**
     * GET C:GET_SERVICE_GET_MOTORCADES (/regions/&lt;region_id&gt;/motorcades) →
     * ServiceMotorcadeResult [{region_id, motorcade_id, motorcade_name, address}].
     */
    private Object motorcades(Call call) {
        JsonObject region = region(call.catalogue(), call.pathParam("region_id"));
        List<Object> result = new ArrayList<>();
        for (JsonObject motorcade : motorcadesOf(call.catalogue(), region.get("region_id").getAsInt())) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("region_id", motorcade.get("region_id"));
            item.put("motorcade_id", motorcade.get("motorcade_id"));
            item.put("motorcade_name", Catalogue.string(motorcade, "motorcade_name"));
            item.put("address", Catalogue.string(motorcade, "address"));
            result.add(item);
        }
        return result;
    }

    /**
     * POST C:POST_SETTLED_PREAFFILIATE {region_id, plate_color, motorcade_id} →
     * RequestBaseResult: the user asks to settle a truck into that fleet of a settle-in region.
     * The colour may be left empty (the wizard's "skip"); otherwise it must be one the region takes.
     */
    private Object preaffiliate(Call call) {
        User user = call.user();
        JsonObject region = region(call.catalogue(), call.required("region_id"));
        if (!offers(region, SETTLE_SERVICE)) {
            throw ApiError.refused(Catalogue.string(region, "region_name") + "暂不办理落户");
        }
        int regionId = region.get("region_id").getAsInt();
        JsonObject motorcade = call.catalogue().find("motorcades", "motorcade_id", call.param("motorcade_id"));
        if (motorcade == null || motorcade.get("region_id").getAsInt() != regionId) {
            throw ApiError.badParam("请选择" + Catalogue.string(region, "region_name") + "的车队");
        }
        String plateColor = call.param("plate_color", "");
        if (!plateColor.isEmpty() && plateColor(region, plateColor) == null) {
            throw ApiError.badParam(Catalogue.string(region, "region_name") + "不办理该颜色车牌的落户");
        }
        of(user).applications.add(new Application(regionId, motorcade.get("motorcade_id").getAsInt(), plateColor));
        return Reply.ok(null, "落户申请已提交");
    }

    // ---- trucks and their fleet ----

    /**
     * GET C:GET_VEHICLE_LIST → VehicleListResult [{vehicle_id, plate_number, is_direct,
     * motorcade_id, motorcade_name, transfer_type}]: the caller's trucks; none gives no result.
     * No truck here belongs to a partner fleet outside the platform, so is_direct is "N".
     */
    private Object vehicleList(Call call) {
        List<Trucks.Truck> trucks = Trucks.of(call.user()).list;
        if (trucks.isEmpty()) {
            return Reply.ok(null, "您还没有添加车辆");
        }
        List<Object> result = new ArrayList<>();
        for (Trucks.Truck truck : trucks) {
            JsonObject motorcade = motorcade(call.catalogue(), truck);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("vehicle_id", truck.id);
            item.put("plate_number", truck.provinceAbbr + truck.plateNumber);
            item.put("is_direct", "N");
            item.put("motorcade_id", truck.motorcadeId);
            item.put("motorcade_name", motorcade == null ? "" : Catalogue.string(motorcade, "motorcade_name"));
            item.put("transfer_type", truck.transferType);
            result.add(item);
        }
        return result;
    }

    /** GET C:GET_VEHICLE_MOORAGE?vehicle_id=N → VehicleMoorageResult: the truck's fleet and fee items. */
    private Object moorage(Call call) {
        User user = call.user();
        return moorageOf(call.catalogue(), user, truck(user, call.param("vehicle_id")));
    }

    /**
     * POST C:POST_BIND_MOTORCADE {vehicle_id, motorcade_id} → VehicleMoorageResult: binds the
     * truck to the fleet (another fleet replaces the old one) and answers its new fee items.
     */
    private Object bind(Call call) {
        User user = call.user();
        Trucks.Truck truck = truck(user, call.param("vehicle_id"));
        JsonObject motorcade = call.catalogue().find("motorcades", "motorcade_id", call.param("motorcade_id"));
        if (motorcade == null) {
            throw ApiError.notFound("没有该车队");
        }
        truck.motorcadeId = motorcade.get("motorcade_id").getAsInt();
        of(user).boundOn.put(truck.id, State.formatDay(new java.util.Date()));
        return Reply.ok(moorageOf(call.catalogue(), user, truck), "已绑定" + Catalogue.string(motorcade, "motorcade_name"));
    }

    /**
     * The truck's moorage: fleet, region, fee service and, for a bound truck, the fee items of the
     * fleet's region (none paid) or a custom amount, and the year the fees cover from the day it
     * was bound. An unbound truck has motorcade_status "N".
     */
    private static Map<String, Object> moorageOf(Catalogue catalogue, User user, Trucks.Truck truck) {
        JsonObject motorcade = motorcade(catalogue, truck);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("vehicle_id", truck.id);
        result.put("plate_number", truck.provinceAbbr + truck.plateNumber);
        result.put("plate_color", VehicleApi.plateColorCode(catalogue, truck.plateColorId));
        result.put("service_id", FLEET_SERVICE);
        result.put("is_direct", "N");
        List<Object> items = new ArrayList<>();
        if (motorcade == null) {
            result.put("motorcade_id", 0);
            result.put("motorcade_name", "");
            result.put("motorcade_type", "");
            result.put("region_id", 0);
            result.put("motorcade_status", "N");
            result.put("is_custom", "N");
            result.put("affiliated_start", "");
            result.put("affiliated_end", "");
        } else {
            JsonObject region = region(catalogue, Catalogue.string(motorcade, "region_id"));
            boolean custom = "Y".equals(Catalogue.string(motorcade, "is_custom"));
            result.put("motorcade_id", truck.motorcadeId);
            result.put("motorcade_name", Catalogue.string(motorcade, "motorcade_name"));
            result.put("motorcade_type", Catalogue.string(motorcade, "motorcade_type"));
            result.put("region_id", region.get("region_id").getAsInt());
            result.put("motorcade_status", "Y");
            result.put("is_custom", custom ? "Y" : "N");
            String start = of(user).boundOn.getOrDefault(truck.id, State.formatDay(new java.util.Date()));
            result.put("affiliated_start", start);
            result.put("affiliated_end", yearAfter(start));
            if (!custom) {
                for (JsonElement element : region.getAsJsonArray("service_region_list")) {
                    JsonObject fee = element.getAsJsonObject();
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("service_region_id", fee.get("service_region_id"));
                    item.put("price", fee.get("price"));
                    item.put("is_pay", "N");
                    item.put("type", Catalogue.string(fee, "type"));
                    items.add(item);
                }
            }
        }
        result.put("service_region_list", items);
        result.put("price", "");
        return result;
    }

    // ---- the fee order ----

    /** True for the services whose orders are fleet fee orders (11 fleet fees, 18 transfer). */
    static boolean sells(String serviceId) {
        return String.valueOf(FLEET_SERVICE).equals(serviceId) || String.valueOf(TRANSFER_SERVICE).equals(serviceId);
    }

    /**
     * POST C:Post_Order_Create {service_id 11|18, vehicle_id, region_id, motorcade_id, plate_color,
     * input_amount?, cart_list} → ServiceOrderResult {order_number}: an unpaid fee order for the
     * truck. The truck must still be bound to that fleet of that region. A custom fleet or a
     * transfer is charged input_amount; otherwise cart_list ([{service_id, item_id,
     * service_region_id}]) names the fee items of the region, and the order is their sum. The
     * truck's service then waits for payment (SERVICE_UNPAID).
     */
    static Object createOrder(Call call) {
        User user = call.user();
        Catalogue catalogue = call.catalogue();
        int serviceId = Integer.parseInt(call.required("service_id"));
        Trucks.Truck truck = truck(user, call.param("vehicle_id"));
        JsonObject motorcade = motorcade(catalogue, truck);
        if (motorcade == null) {
            throw ApiError.refused("该车辆还没有绑定车队");
        }
        if (truck.motorcadeId != call.intParam("motorcade_id", 0)
                || motorcade.get("region_id").getAsInt() != call.intParam("region_id", 0)) {
            throw ApiError.refused("车辆所属车队已变更，请重新确认");
        }
        BigDecimal amount;
        if ("Y".equals(Catalogue.string(motorcade, "is_custom")) || serviceId == TRANSFER_SERVICE) {
            amount = inputAmount(call);
        } else {
            amount = cartAmount(call, region(catalogue, Catalogue.string(motorcade, "region_id")));
        }
        JsonObject service = catalogue.find("services", "service_id", String.valueOf(serviceId));
        String title = Catalogue.string(service, "title") + " " + truck.provinceAbbr + truck.plateNumber;
        OrderApi.Order order = OrderApi.create(call.state(), user, serviceId, title, amount);
        if (Trucks.APPLY.equals(truck.status(serviceId))) {
            truck.setStatus(serviceId, Trucks.UNPAID);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("order_number", order.orderNumber);
        return Reply.ok(result, "订单已创建");
    }

    /** The amount the driver entered: a positive number of yuan with at most two decimals. */
    private static BigDecimal inputAmount(Call call) {
        String text = call.param("input_amount");
        if (text == null) {
            throw ApiError.badParam("请输入缴费金额");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw ApiError.badParam("缴费金额格式不正确");
        }
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
            throw ApiError.badParam("缴费金额格式不正确");
        }
        return amount;
    }

    /** The sum of the fee items the cart names; each must be a fee item of the region, once. */
    private static BigDecimal cartAmount(Call call, JsonObject region) {
        Map<Integer, BigDecimal> prices = new HashMap<>();
        for (JsonElement element : region.getAsJsonArray("service_region_list")) {
            JsonObject fee = element.getAsJsonObject();
            prices.put(fee.get("service_region_id").getAsInt(), fee.get("price").getAsBigDecimal());
        }
        JsonArray cart;
        try {
            JsonElement json = JsonParser.parseString(call.param("cart_list", "[]"));
            if (!json.isJsonArray()) {
                throw ApiError.badParam("cart_list 格式不正确");
            }
            cart = json.getAsJsonArray();
        } catch (JsonParseException e) {
            throw ApiError.badParam("cart_list 格式不正确");
        }
        BigDecimal amount = BigDecimal.ZERO;
        Set<Integer> seen = new HashSet<>();
        for (JsonElement element : cart) {
            JsonElement id = element.isJsonObject() ? element.getAsJsonObject().get("service_region_id") : null;
            BigDecimal price = id == null ? null : prices.get(id.getAsInt());
            if (price == null || !seen.add(id.getAsInt())) {
                throw ApiError.badParam("缴费项目不正确");
            }
            amount = amount.add(price);
        }
        if (seen.isEmpty()) {
            throw ApiError.badParam("请选择缴费项目");
        }
        return amount;
    }

    // ---- helpers ----

    /** The service of the path; one the data file does not have is NOT_FOUND. */
    private static int service(Call call) {
        String id = call.pathParam("service_id");
        if (call.catalogue().find("services", "service_id", id) == null) {
            throw ApiError.notFound("没有该服务: " + id);
        }
        return Integer.parseInt(id);
    }

    private static boolean offers(JsonObject region, int serviceId) {
        for (JsonElement id : region.getAsJsonArray("service_ids")) {
            if (id.getAsInt() == serviceId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject region(Catalogue catalogue, String regionId) {
        JsonObject region = catalogue.find("service_regions", "region_id", regionId);
        if (region == null) {
            throw ApiError.notFound("没有该城市: " + regionId);
        }
        return region;
    }

    private static List<JsonObject> motorcadesOf(Catalogue catalogue, int regionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : catalogue.array("motorcades")) {
            if (element.getAsJsonObject().get("region_id").getAsInt() == regionId) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    /** The fleet the truck is bound to, or null. */
    private static JsonObject motorcade(Catalogue catalogue, Trucks.Truck truck) {
        return truck.motorcadeId == 0 ? null : catalogue.find("motorcades", "motorcade_id", String.valueOf(truck.motorcadeId));
    }

    private static JsonObject plateColor(JsonObject region, String code) {
        for (JsonElement element : region.getAsJsonArray("plate_color_list")) {
            if (code.equals(Catalogue.string(element.getAsJsonObject(), "plate_color"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A CityItemResult item: the region with its colours and fleets (motorcade_addr). */
    private static Map<String, Object> cityItem(Catalogue catalogue, JsonObject region, int serviceId) {
        int regionId = region.get("region_id").getAsInt();
        List<Object> motorcades = new ArrayList<>();
        for (JsonObject motorcade : motorcadesOf(catalogue, regionId)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("motorcade_id", motorcade.get("motorcade_id"));
            item.put("motorcade_name", Catalogue.string(motorcade, "motorcade_name"));
            item.put("motorcade_addr", Catalogue.string(motorcade, "address"));
            motorcades.add(item);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("service_id", serviceId);
        item.put("region_id", regionId);
        item.put("region_name", Catalogue.string(region, "region_name"));
        item.put("plate_color_list", region.get("plate_color_list"));
        item.put("motorcade_list", motorcades);
        return item;
    }

    /** The caller's truck of a vehicle_id sent as text; absent or unknown is NOT_FOUND. */
    private static Trucks.Truck truck(User user, String vehicleId) {
        Trucks.Truck truck = null;
        try {
            truck = vehicleId == null ? null : Trucks.find(user, Integer.parseInt(vehicleId));
        } catch (NumberFormatException ignored) {
        }
        if (truck == null) {
            throw ApiError.notFound("未找到该车辆");
        }
        return truck;
    }

    /** The day before the same day a year later, "yyyy-MM-dd". */
    private static String yearAfter(String day) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(day));
            calendar.add(Calendar.YEAR, 1);
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return State.formatDay(calendar.getTime());
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("bad day " + day, e);
        }
    }
}
