/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's service orders: GET /orders?status=… lists them (BuyServiceListActivity,
 * OrderInfoResult). The areas that sell (recharge, membership, fleet, …) make orders with
 * {@link #create}; an order starts unpaid, and an unpaid order is cancelled after 24 hours, as the
 * ORDER_UNPAYED announcement of the data file says. Payment is billing: nothing here marks an
 * order paid.
 */
public final class OrderApi implements Routes.Api {

    /** Raw states of an order (OrderInfoBean.status). */
    public static final String UNPAID = "ORDER_UNPAID";
    public static final String PAID = "ORDER_PAID";
    public static final String ONGOING = "ORDER_ONGOING";
    public static final String FINISHED = "ORDER_FINISHED";
    public static final String REFUND = "ORDER_REFUND";
    public static final String CANCELED = "ORDER_CANCELED";

    /** Hours an order may stay unpaid. */
    public static final int UNPAID_HOURS = 24;

    private static final Map<String, String> LABELS = new HashMap<>();
    /** The app's filters (BuyServiceListActivity) and the states each one lists; ALL lists every order. */
    private static final Map<String, List<String>> FILTERS = new LinkedHashMap<>();

    static {
        LABELS.put(UNPAID, "待支付");
        LABELS.put(PAID, "已支付");
        LABELS.put(ONGOING, "进行中");
        LABELS.put(FINISHED, "已完成");
        LABELS.put(REFUND, "退款/售后");
        LABELS.put(CANCELED, "已取消");
        FILTERS.put("PAY_UNPAYED", Collections.singletonList(UNPAID));
        FILTERS.put("PAY_PAID", Arrays.asList(PAID, ONGOING, FINISHED));
        FILTERS.put("ORDER_ONGOING", Collections.singletonList(ONGOING));
        FILTERS.put("ORDER_REFUND", Collections.singletonList(REFUND));
    }

    /** One order of a user. */
    public static final class Order {
        public final String orderNumber;
        public final int userId;
        /** The catalogue service it is for (3 oil card, 6 membership, 11 fleet, …). */
        public final int serviceId;
        public final String serviceTitle;
        public final BigDecimal payableAmount;
        /** "yyyy-MM-dd HH:mm:ss" */
        public String createdAt;
        public String status = UNPAID;

        Order(String orderNumber, int userId, int serviceId, String serviceTitle, BigDecimal payableAmount, String createdAt) {
            this.orderNumber = orderNumber;
            this.userId = userId;
            this.serviceId = serviceId;
            this.serviceTitle = serviceTitle;
            this.payableAmount = payableAmount;
            this.createdAt = createdAt;
        }
    }

    /** A user's orders, oldest first. */
    public static final class Orders {
        public final List<Order> list = new ArrayList<>();
    }

    /** All orders by number, server-wide (what a payment looks an order up by). */
    public static final class OrderIndex {
        public final Map<String, Order> byNumber = new HashMap<>();
        private int next = 1;
    }

    @Override
    public void register(Routes routes) {
        routes.get("/orders", this::orders);
    }

    /** The user's orders. */
    public static Orders of(User user) {
        return user.part(Orders.class, Orders::new);
    }

    /** The order with this number, or null. */
    public static Order find(State state, String orderNumber) {
        return state.part(OrderIndex.class, OrderIndex::new).byNumber.get(orderNumber);
    }

    /** Makes a new unpaid order for the user; its number is the time and a running number. */
    public static Order create(State state, User user, int serviceId, String serviceTitle, BigDecimal payableAmount) {
        OrderIndex index = state.part(OrderIndex.class, OrderIndex::new);
        String now = State.now();
        String number = now.replaceAll("[^0-9]", "") + String.format("%04d", index.next++);
        Order order = new Order(number, user.id, serviceId, serviceTitle, payableAmount, now);
        of(user).list.add(order);
        index.byNumber.put(number, order);
        return order;
    }

    /** An unpaid order older than UNPAID_HOURS is cancelled. */
    static void expire(Order order) {
        String deadline = State.format(new Date(System.currentTimeMillis() - UNPAID_HOURS * 3600_000L));
        if (UNPAID.equals(order.status) && order.createdAt.compareTo(deadline) <= 0) {
            order.status = CANCELED;
        }
    }

    /**
     * GET /orders?status=ALL|PAY_UNPAYED|PAY_PAID|ORDER_ONGOING|ORDER_REFUND → OrderInfoResult:
     * the caller's orders of that filter, newest first. Another status fails with BAD_PARAM.
     */
    private Object orders(Call call) {
        String filter = call.param("status", "ALL").toUpperCase(); // the card screens ask for "all"
        List<String> states = FILTERS.get(filter);
        if (states == null && !"ALL".equals(filter)) {
            throw ApiError.badParam("订单状态不正确: " + filter);
        }
        List<Order> list = of(call.user()).list;
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Order order = list.get(i);
            expire(order);
            if (states == null || states.contains(order.status)) {
                result.add(row(order));
            }
        }
        result.sort((a, b) -> String.valueOf(b.get("created_at")).compareTo(String.valueOf(a.get("created_at"))));
        return result;
    }

    private static Map<String, Object> row(Order order) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("order_number", order.orderNumber);
        row.put("created_at", order.createdAt);
        row.put("payable_amount", UserApi.money(order.payableAmount));
        row.put("service_title", order.serviceTitle);
        row.put("status", order.status);
        row.put("status_label", LABELS.getOrDefault(order.status, order.status));
        return row;
    }
}
