/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fuel at partner gas stations (GasStationListActivity, GasStationMapActivity,
 * GasStationDetailActivity, GasOrderListActivity), from the data file's "gas_stations" and
 * "gas_tag_list". The third-party pay page is a page of this server under /h5; no fuel order is
 * ever paid here.
 */
public final class GasApi implements Routes.Api {

    private static final double EARTH_RADIUS_KM = 6371.0;

    /** The user's fuel orders, newest last, and the partner token. */
    static final class GasOrders {
        final List<Map<String, Object>> list = new ArrayList<>();
        String token;
    }

    /** Order numbers are unique over all users. */
    static final class OrderIds {
        int next = 1;
    }

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.GET_OTHER_GASES_AUTH, this::auth)
                .get(AppConstant.GET_OTHER_GASES_ALL, this::stations)
                .get(AppConstant.GET_OTHER_GAS, this::detail)
                .get(AppConstant.GET_OTHER_GAS_PAY, this::pay)
                .get(AppConstant.GET_OTHER_GAS_ALL_ORDERS, this::orders);
    }

    /** GET C:GET_OTHER_GASES_AUTH<phone> → OtherGasesAuthResult {token}: the caller's partner token. */
    private Object auth(Call call) {
        User user = caller(call);
        GasOrders gas = user.part(GasOrders.class, GasOrders::new);
        if (gas.token == null) {
            gas.token = call.state().randomHex(32);
        }
        return Collections.singletonMap("token", gas.token);
    }

    /**
     * GET C:GET_OTHER_GASES_ALL?phone&distance&oilNo&priority&type&lat&lnt[&page&per_page] →
     * GasListResult {gasList, tagList}: the stations that sell oilNo, of brand type (-1 all), within
     * distance km of lat/lnt, cheapest first (priority PRICE) or nearest first (DISTANCE), one page
     * (the map asks without paging and gets everything). Each station carries the prices of oilNo
     * and its distance in km.
     */
    private Object stations(Call call) {
        caller(call);
        double distance = call.doubleParam("distance", Double.NaN);
        String oilNo = call.required("oilNo");
        String priority = call.param("priority", "PRICE");
        int type = call.intParam("type", -1);
        double lat = call.doubleParam("lat", Double.NaN);
        double lnt = call.doubleParam("lnt", Double.NaN);
        if (Double.isNaN(distance) || distance <= 0) {
            throw ApiError.badParam("请选择距离");
        }
        if (Double.isNaN(lat) || Double.isNaN(lnt) || Math.abs(lat) > 90 || Math.abs(lnt) > 180) {
            throw ApiError.badParam("位置不正确");
        }
        if (!"PRICE".equals(priority) && !"DISTANCE".equals(priority)) {
            throw ApiError.badParam("排序方式不正确: " + priority);
        }
        int page = call.intParam("page", 1);
        int perPage = call.intParam("per_page", Integer.MAX_VALUE);
        if (page < 1 || perPage < 1) {
            throw ApiError.badParam("分页参数不正确");
        }

        List<Map<String, Object>> found = new ArrayList<>();
        for (JsonElement element : call.catalogue().array("gas_stations")) {
            JsonObject station = element.getAsJsonObject();
            JsonObject oil = oil(station, oilNo);
            if (oil == null || (type != -1 && station.get("gasType").getAsInt() != type)) {
                continue;
            }
            double km = distanceKm(lat, lnt, station.get("gasAddressLatitude").getAsDouble(),
                    station.get("gasAddressLongitude").getAsDouble());
            if (km > distance) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("gasId", Catalogue.string(station, "gasId"));
            item.put("gasName", Catalogue.string(station, "gasName"));
            item.put("gasType", station.get("gasType"));
            item.put("gasAddress", Catalogue.string(station, "gasAddress"));
            item.put("gasAddressLatitude", station.get("gasAddressLatitude"));
            item.put("gasAddressLongitude", station.get("gasAddressLongitude"));
            item.put("gasLogoSmall", Catalogue.string(station, "gasLogoSmall"));
            item.put("distance", BigDecimal.valueOf(km).setScale(2, RoundingMode.HALF_UP));
            item.put("priceYfq", oil.get("priceYfq"));
            item.put("priceGun", oil.get("priceGun"));
            item.put("priceOfficial", oil.get("priceOfficial"));
            List<Object> prices = new ArrayList<>();
            for (JsonElement price : station.getAsJsonArray("oilPriceList")) {
                prices.add(Catalogue.without(price.getAsJsonObject(), "gunNos"));
            }
            item.put("oilPriceList", prices);
            found.add(item);
        }
        Comparator<Map<String, Object>> byDistance = Comparator.comparing(item -> (BigDecimal) item.get("distance"));
        Comparator<Map<String, Object>> byPrice = Comparator.comparingDouble(item -> ((JsonElement) item.get("priceYfq")).getAsDouble());
        found.sort("PRICE".equals(priority) ? byPrice.thenComparing(byDistance) : byDistance.thenComparing(byPrice));

        long from = (long) (page - 1) * perPage;
        List<Map<String, Object>> pageList = from >= found.size() ? new ArrayList<>()
                : found.subList((int) from, (int) Math.min(found.size(), from + perPage));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("gasList", pageList);
        result.put("tagList", call.catalogue().object("gas_tag_list"));
        return result;
    }

    /** GET C:GET_OTHER_GAS?phone&gasId → GasDetailResult: [{gasId, gasName, oilPriceList with gunNos}]. */
    private Object detail(Call call) {
        caller(call);
        JsonObject station = station(call);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("gasId", Catalogue.string(station, "gasId"));
        item.put("gasName", Catalogue.string(station, "gasName"));
        item.put("oilPriceList", station.getAsJsonArray("oilPriceList"));
        return Collections.singletonList(item);
    }

    /**
     * GET C:GET_OTHER_GAS_PAY?phone&gasId&gunNo → GasPayResult {url}: opens (or reopens) the
     * caller's unpaid order at that gun and answers the partner's pay page for it. The amount is
     * entered on that page, so the order holds none yet.
     */
    private Object pay(Call call) {
        User user = caller(call);
        JsonObject station = station(call);
        String gunNo = call.required("gunNo");
        JsonObject oil = null;
        for (JsonElement element : station.getAsJsonArray("oilPriceList")) {
            for (JsonElement gun : element.getAsJsonObject().getAsJsonArray("gunNos")) {
                if (gunNo.equals(Catalogue.string(gun.getAsJsonObject(), "gunNo"))) {
                    oil = element.getAsJsonObject();
                }
            }
        }
        if (oil == null) {
            throw ApiError.notFound("该油站没有" + gunNo + "号油枪");
        }
        String gasId = Catalogue.string(station, "gasId");
        GasOrders gas = user.part(GasOrders.class, GasOrders::new);
        Map<String, Object> order = null;
        for (Map<String, Object> existing : gas.list) {
            if (gasId.equals(existing.get("gasId")) && gunNo.equals(existing.get("gunNo")) && "".equals(existing.get("payTime"))) {
                order = existing;
            }
        }
        if (order == null) {
            order = new LinkedHashMap<>();
            order.put("orderId", new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + String.format("%06d", call.state().part(OrderIds.class, OrderIds::new).next++));
            order.put("orderTime", State.now());
            order.put("gasId", gasId);
            order.put("gasName", Catalogue.string(station, "gasName"));
            order.put("gunNo", gunNo);
            order.put("oilNo", Catalogue.string(oil, "oilNo"));
            order.put("priceGun", oil.get("priceGun"));
            order.put("litre", 0);
            order.put("amountGun", 0);
            order.put("amountPay", 0);
            order.put("amountDiscounts", "0.00");
            order.put("payTime", "");
            order.put("payType", "");
            order.put("orderSource", "APP");
            order.put("orderStatusName", "待支付");
            gas.list.add(order);
        }
        String url = AppConstant.SERVER + "/h5/gas/pay?orderId=" + order.get("orderId") + "&gasId=" + gasId + "&gunNo=" + gunNo;
        return Collections.singletonMap("url", url);
    }

    /**
     * GET C:GET_OTHER_GAS_ALL_ORDERS?phone&page&per_page → GasOrderResult: the caller's fuel orders,
     * newest first, one page; no result when there are none.
     */
    private Object orders(Call call) {
        User user = caller(call);
        int page = call.intParam("page", 1);
        int perPage = call.intParam("per_page", 20);
        if (page < 1 || perPage < 1) {
            throw ApiError.badParam("分页参数不正确");
        }
        List<Map<String, Object>> all = new ArrayList<>(user.part(GasOrders.class, GasOrders::new).list);
        Collections.reverse(all);
        long from = (long) (page - 1) * perPage;
        if (from >= all.size()) {
            return Reply.ok(null, "暂无订单");
        }
        return all.subList((int) from, (int) Math.min(all.size(), from + perPage));
    }

    // ---- helpers ----

    /** The signed-in caller, who must be the phone the request names. */
    private static User caller(Call call) {
        User user = call.user();
        String phone = call.required("phone");
        if (!phone.equals(user.phone)) {
            throw ApiError.refused("手机号与当前账号不符");
        }
        return user;
    }

    private static JsonObject station(Call call) {
        JsonObject station = call.catalogue().find("gas_stations", "gasId", call.required("gasId"));
        if (station == null) {
            throw ApiError.notFound("没有该油站: " + call.param("gasId"));
        }
        return station;
    }

    /** The station's price entry for an oil number, or null. */
    private static JsonObject oil(JsonObject station, String oilNo) {
        for (JsonElement element : station.getAsJsonArray("oilPriceList")) {
            if (oilNo.equals(Catalogue.string(element.getAsJsonObject(), "oilNo"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
