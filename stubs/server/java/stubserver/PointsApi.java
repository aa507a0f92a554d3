/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Points and shop: the points overview and the daily sign-in (IntegralActivity → IntegralResult,
 * PointSignInResult), the points history (IntegralListActivity → PointListResult), the points
 * goods (IntegralActivity, IntegralGoodsActivity) and the shop tab (ShopFragment), both
 * ProductsResult. A user's points come from the days they signed in: each sign-in earns the
 * data file's reward for the length of the streak it makes ("points.signin", day 1 to 5, the
 * last value for longer streaks), and from the shares that earned points (WebApi).
 */
public final class PointsApi implements Routes.Api {

    /** search_data's category, as ShopFragment writes it (unquoted; empty for "全部"). */
    private static final Pattern CATEGORY = Pattern.compile("\"category_id\"\\s*:\\s*\"?([^\",}\\s]*)");
    private static final Pattern ORDER_BY = Pattern.compile("\"order_by\"\\s*:\\s*\"([^\"]*)\"");

    /** A user's sign-in days, "yyyy-MM-dd", in order. */
    public static final class Points {
        public final TreeSet<String> signIns = new TreeSet<>();
    }

    /** One sign-in or share with what it earned. */
    private static final class Earning {
        final String day;
        final String rule;
        final int point;

        Earning(String day, String rule, int point) {
            this.day = day;
            this.rule = rule;
            this.point = point;
        }
    }

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.GET_USERS_POINT, this::overview)
                .get(AppConstant.PET_USERS_POINT_SIGNIN, this::signIn)
                .get(AppConstant.GET_USERS_POINT_LIST, this::history)
                .get(AppConstant.GET_PRODUCT_INTEGRAL, this::pointGoods)
                .get(AppConstant.GET_PRODUCT_SHOP, this::shop);
    }

    /** The user's points, made on first use. */
    public static Points of(User user) {
        return user.part(Points.class, Points::new);
    }

    /**
     * GET /points → IntegralResult: the reward table, the balance, the current streak, whether
     * today is signed in, and the earn tasks of the data file.
     */
    private Object overview(Call call) {
        User user = call.user();
        Points points = of(user);
        JsonObject table = call.catalogue().object("points");
        String today = State.formatDay(new Date());
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (JsonElement element : table.getAsJsonArray("tasks")) {
            JsonObject task = element.getAsJsonObject();
            Map<String, Object> path = new LinkedHashMap<>();
            for (String key : new String[]{"title", "description", "icon", "go_to", "is_show", "btn_label"}) {
                path.put(key, Catalogue.string(task, key));
            }
            // The membership task is done once the user is a member; the others are not tracked here.
            path.put("is_finish", "pay".equals(Catalogue.string(task, "go_to")) && WalletApi.isMember(user) ? "Y" : "N");
            tasks.add(path);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("points", table.get("signin"));
        result.put("point", balance(user, table));
        result.put("days", streak(points, today));
        result.put("is_signin", points.signIns.contains(today) ? "Y" : "N");
        result.put("point_path", tasks);
        return result;
    }

    /**
     * GET /points/signin → PointSignInResult {point, days}: signs today in and answers the new
     * balance and streak, with the points earned in the message. A second sign-in on the same day
     * is refused.
     */
    private Object signIn(Call call) {
        User user = call.user();
        Points points = of(user);
        JsonObject table = call.catalogue().object("points");
        String today = State.formatDay(new Date());
        if (points.signIns.contains(today)) {
            throw ApiError.refused("今天已经签到过了，明天再来吧");
        }
        points.signIns.add(today);
        int streak = streak(points, today);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("point", balance(user, table));
        result.put("days", streak);
        return Reply.ok(result, "签到成功，获得" + reward(table, streak) + "积分");
    }

    /**
     * GET /points/list?page&per_page → PointListResult {page, pre_page, total, data}: the
     * earnings, newest first, one page of per_page rows (type 1 = points in).
     */
    private Object history(Call call) {
        int page = call.intParam("page", 1);
        int perPage = call.intParam("per_page", 20);
        if (page < 1 || perPage < 1) {
            throw ApiError.badParam("page 和 per_page 须为正整数");
        }
        List<Earning> earnings = earnings(call.user(), call.catalogue().object("points"));
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = earnings.size() - 1 - (page - 1) * perPage, n = 0; i >= 0 && n < perPage; i--, n++) {
            Earning earning = earnings.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("point", earning.point);
            row.put("type", 1);
            row.put("created", earning.day);
            row.put("point_rule", earning.rule);
            data.add(row);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("page", page);
        result.put("pre_page", perPage);
        result.put("total", earnings.size());
        result.put("data", data);
        return result;
    }

    /** GET /products/points → ProductsResult: the goods bought with points, by their sort. */
    private Object pointGoods(Call call) {
        List<JsonObject> goods = products(call.catalogue(), "POINTS", null);
        goods.sort(Comparator.comparingInt(product -> Integer.parseInt(Catalogue.string(product, "sort"))));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("list", strip(goods));
        return result;
    }

    /**
     * GET /products?type=SHOP&per_page&page&search_data={"order_by":"field,asc|desc","category_id":N}
     * → ProductsResult: the categories and one page of the shop's products of that category (all
     * for an empty one), ordered as asked.
     */
    private Object shop(Call call) {
        String type = call.param("type", "SHOP");
        int page = call.intParam("page", 1);
        int perPage = call.intParam("per_page", 10);
        if (page < 1 || perPage < 1) {
            throw ApiError.badParam("page 和 per_page 须为正整数");
        }
        String search = call.param("search_data", "");
        Matcher category = CATEGORY.matcher(search);
        String categoryId = category.find() && !category.group(1).isEmpty() ? category.group(1) : null;
        List<JsonObject> goods = products(call.catalogue(), type, categoryId);
        Matcher orderBy = ORDER_BY.matcher(search);
        if (orderBy.find()) {
            String[] parts = orderBy.group(1).split(",");
            Comparator<JsonObject> order = comparator(parts[0].trim());
            goods.sort(parts.length > 1 && "desc".equalsIgnoreCase(parts[1].trim()) ? order.reversed() : order);
        }
        int from = Math.min((page - 1) * perPage, goods.size());
        int to = Math.min(from + perPage, goods.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("category_list", call.catalogue().array("product_categories"));
        result.put("list", strip(goods.subList(from, to)));
        return result;
    }

    /** Orders products by a field: numbers as numbers, text (e.g. created_at) as text. */
    private static Comparator<JsonObject> comparator(String field) {
        if (!field.matches("created_at|sort|price|point|sale_volume|stocks")) {
            throw ApiError.badParam("不支持的排序字段: " + field);
        }
        if ("created_at".equals(field)) {
            return Comparator.comparing(product -> Catalogue.string(product, field));
        }
        return Comparator.comparingDouble(product -> Double.parseDouble(Catalogue.string(product, field)));
    }

    /** The data file's products of a type and, when given, of a category. */
    private static List<JsonObject> products(Catalogue catalogue, String type, String categoryId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : catalogue.array("products")) {
            JsonObject product = element.getAsJsonObject();
            if (type.equals(Catalogue.string(product, "type"))
                    && (categoryId == null || categoryId.equals(Catalogue.string(product, "category_id")))) {
                list.add(product);
            }
        }
        return list;
    }

    /** The products without the data file's own keys, which the model lacks. */
    private static List<JsonObject> strip(List<JsonObject> products) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject product : products) {
            list.add(Catalogue.without(product, "type", "category_id", "created_at"));
        }
        return list;
    }

    /**
     * Each earning, oldest first: each sign-in with the streak it made and the reward for that
     * streak, and each share's points.
     */
    private static List<Earning> earnings(User user, JsonObject table) {
        List<Earning> list = new ArrayList<>();
        String previous = null;
        int streak = 0;
        for (String day : of(user).signIns) {
            streak = previous != null && previous.equals(dayBefore(day)) ? streak + 1 : 1;
            list.add(new Earning(day, "每日签到（连续" + streak + "天）", reward(table, streak)));
            previous = day;
        }
        for (Map.Entry<String, Integer> share : WebApi.of(user).sharePoints.entrySet()) {
            list.add(new Earning(share.getKey(), "分享", share.getValue()));
        }
        list.sort(Comparator.comparing(earning -> earning.day));
        return list;
    }

    /** All points earned. */
    private static long balance(User user, JsonObject table) {
        long sum = 0;
        for (Earning earning : earnings(user, table)) {
            sum += earning.point;
        }
        return sum;
    }

    /**
     * The current streak: the run of days signed in that ends today, or yesterday while today is
     * not signed in yet (0 when neither is).
     */
    private static int streak(Points points, String today) {
        String day = points.signIns.contains(today) ? today : dayBefore(today);
        int streak = 0;
        while (points.signIns.contains(day)) {
            streak++;
            day = dayBefore(day);
        }
        return streak;
    }

    /**
     * The reward for the nth day of a streak: the table's value for that day, the last day's for
     * longer streaks; a missing day takes the day before's value (day 1: 1).
     */
    private static int reward(JsonObject table, int streak) {
        JsonObject signin = table.getAsJsonObject("signin");
        int last = 0;
        for (String key : signin.keySet()) {
            last = Math.max(last, Integer.parseInt(key));
        }
        int value = 1;
        for (int day = 1; day <= Math.min(streak, last); day++) {
            JsonElement element = signin.get(String.valueOf(day));
            if (element != null) {
                value = element.getAsInt();
            }
        }
        return value;
    }

    private static String dayBefore(String day) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            return State.formatDay(calendar.getTime());
        } catch (ParseException e) {
            throw new IllegalStateException("bad day " + day, e);
        }
    }
}
