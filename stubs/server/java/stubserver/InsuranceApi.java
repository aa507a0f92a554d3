/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import cn.obtelin.common.constant.AppConstant;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Insurance: the companies (VehicleInsuranceListPage → InsuranceCompanyResult), a quote request
 * for a truck (ChooseTransactVehicleActivity, POST_INQUIRY_APPLY), a quote's result
 * (VehicleInsuranceDetailActivty → InsuranceResult) and the dates the user reports
 * (CompleteInsuranceCalendarInfoActivity: insurance end date, CompleteReviewOperationalInfoActivity:
 * operating-licence date). Companies and insurance types are the data file's. A new quote request
 * is pending (audit_status 0) and the user gets a message that leads to it. There is no
 * underwriter here: the back office's answers are {@link #quote} (status 1, awaiting payment,
 * which is made through customer service) and {@link #reject} (status 3), which only code among
 * the tests calls.
 */
public final class InsuranceApi implements Routes.Api {

    /** audit_status of a quote request. */
    public static final int PENDING = 0;
    public static final int QUOTED = 1;
    public static final int REJECTED = 3;

    /** One quote request for a truck at a company. */
    public static final class Inquiry {
        public final int id;
        public final int vehicleId;
        public final int companyId;
        public final String createdAt;
        public int auditStatus = PENDING;
        /** When the back office answered, "yyyy-MM-dd HH:mm:ss"; "" while pending. */
        public String auditTime = "";
        public String auditReason = "";
        /** Premium per insurance type of the data file, in the order quoted. */
        public final Map<Integer, BigDecimal> amounts = new LinkedHashMap<>();

        Inquiry(int id, int vehicleId, int companyId) {
            this.id = id;
            this.vehicleId = vehicleId;
            this.companyId = companyId;
            this.createdAt = State.now();
        }
    }

    /** A user's quote requests and reported dates. */
    public static final class Insurance {
        public final List<Inquiry> inquiries = new ArrayList<>();
        /** The reported insurance end date and operating-licence date, "yyyy-MM-dd"; "" until reported. */
        public String insuranceEndDate = "";
        public String operationEndDate = "";
    }

    /** Quote request ids are unique over all users. */
    static final class InquiryIds {
        int next = 1;
    }

    @Override
    public void register(Routes routes) {
        routes.get(AppConstant.GET_ALL_INSURANCE_COMPANY, this::companies)
                .post(AppConstant.POST_INQUIRY_APPLY, this::apply)
                .get(AppConstant.GET_INQUIRY_DETAIL, this::detail)
                .post("/collects/insurance", call -> {
                    of(call.user()).insuranceEndDate = day(call);
                    return Reply.ok(null, "提交成功");
                })
                .post("/collects/operation", call -> {
                    of(call.user()).operationEndDate = day(call);
                    return Reply.ok(null, "提交成功");
                });
    }

    public static Insurance of(User user) {
        return user.part(Insurance.class, Insurance::new);
    }

    /** The user's quote request with this id, or null. */
    public static Inquiry find(User user, int inquiryId) {
        for (Inquiry inquiry : of(user).inquiries) {
            if (inquiry.id == inquiryId) {
                return inquiry;
            }
        }
        return null;
    }

    // ---- the back office ----

    /**
     * The back office quoted: premiums by insurance type (ids of the data file's
     * insurance_types). The user gets a message leading to the quote.
     */
    public static void quote(Catalogue catalogue, User user, Inquiry inquiry, Map<Integer, BigDecimal> amounts) {
        for (Integer type : amounts.keySet()) {
            if (catalogue.find("insurance_types", "insurance_type", String.valueOf(type)) == null) {
                throw new IllegalArgumentException("no insurance type " + type);
            }
        }
        inquiry.amounts.clear();
        inquiry.amounts.putAll(amounts);
        inquiry.auditStatus = QUOTED;
        inquiry.auditReason = "";
        inquiry.auditTime = State.now();
        MessageApi.box(user, catalogue).add("您的车险询价已有报价，点击查看", link(inquiry));
    }

    /** The back office could not insure the truck, for this reason. */
    public static void reject(Catalogue catalogue, User user, Inquiry inquiry, String reason) {
        inquiry.amounts.clear();
        inquiry.auditStatus = REJECTED;
        inquiry.auditReason = reason;
        inquiry.auditTime = State.now();
        MessageApi.box(user, catalogue).add("您的车险询价未通过核保，点击查看原因", link(inquiry));
    }

    // ---- routes ----

    /** GET C:GET_ALL_INSURANCE_COMPANY → InsuranceCompanyResult {company_list: [{id, name, logo_url}]}. */
    private Object companies(Call call) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("company_list", call.catalogue().array("insurance_companies"));
        return result;
    }

    /**
     * POST C:POST_INQUIRY_APPLY {vehicle_id, insurance_company_id} → RequestBaseResult: a new
     * pending quote request for the caller's truck at that company, and a message that leads to
     * it (PageJumpUtil 1017). A truck already waiting for that company's quote is refused.
     */
    private Object apply(Call call) {
        User user = call.user();
        Trucks.Truck truck = null;
        try {
            truck = Trucks.find(user, Integer.parseInt(call.required("vehicle_id")));
        } catch (NumberFormatException ignored) {
        }
        if (truck == null) {
            throw ApiError.notFound("未找到该车辆");
        }
        JsonObject company = call.catalogue().find("insurance_companies", "id", call.param("insurance_company_id"));
        if (company == null) {
            throw ApiError.badParam("请选择保险公司");
        }
        int companyId = company.get("id").getAsInt();
        for (Inquiry inquiry : of(user).inquiries) {
            if (inquiry.vehicleId == truck.id && inquiry.companyId == companyId && inquiry.auditStatus == PENDING) {
                throw ApiError.refused("该车辆已向" + Catalogue.string(company, "name") + "询价，请等待报价");
            }
        }
        Inquiry inquiry = new Inquiry(call.state().part(InquiryIds.class, InquiryIds::new).next++, truck.id, companyId);
        of(user).inquiries.add(inquiry);
        MessageApi.box(user, call.catalogue()).add("您的车辆" + truck.provinceAbbr + truck.plateNumber + "已向"
                + Catalogue.string(company, "name") + "提交车险询价，报价结果将通知您", link(inquiry));
        return Reply.ok(null, "询价已提交");
    }

    /**
     * GET C:GET_INQUIRY_DETAIL?inquiry_id=N → InsuranceResult {total_amount, insurance_company_name,
     * audit_time, audit_status, audit_reason, details: [{insurance_type, insurance_type_label,
     * amount}]}: one of the caller's quote requests; the total is the sum of the premiums.
     */
    private Object detail(Call call) {
        User user = call.user();
        Inquiry inquiry = null;
        try {
            inquiry = find(user, Integer.parseInt(call.required("inquiry_id")));
        } catch (NumberFormatException ignored) {
        }
        if (inquiry == null) {
            throw ApiError.notFound("没有该询价");
        }
        List<Object> details = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<Integer, BigDecimal> entry : inquiry.amounts.entrySet()) {
            JsonObject type = call.catalogue().find("insurance_types", "insurance_type", String.valueOf(entry.getKey()));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("insurance_type", entry.getKey());
            item.put("insurance_type_label", Catalogue.string(type, "insurance_type_label"));
            item.put("amount", entry.getValue());
            details.add(item);
            total = total.add(entry.getValue());
        }
        JsonObject company = call.catalogue().find("insurance_companies", "id", String.valueOf(inquiry.companyId));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total_amount", total);
        result.put("insurance_company_name", Catalogue.string(company, "name"));
        result.put("audit_time", inquiry.auditTime);
        result.put("audit_status", inquiry.auditStatus);
        result.put("audit_reason", inquiry.auditReason);
        result.put("details", details);
        return result;
    }

    // ---- helpers ----

    /** Where a message about the quote request leads (PageJumpUtil 1017). */
    private static String link(Inquiry inquiry) {
        return "kalaeaction://1017?inquiry_id=" + inquiry.id;
    }

    /** end_date as the calendar screens send it ("2025-3-5"): a real day, kept as "yyyy-MM-dd". */
    private static String day(Call call) {
        String text = call.param("end_date");
        if (text == null) {
            throw ApiError.badParam("请选择日期");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        format.setLenient(false);
        try {
            if (!text.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                throw new ParseException(text, 0);
            }
            return State.formatDay(format.parse(text));
        } catch (ParseException e) {
            throw ApiError.badParam("日期格式不正确: " + text);
        }
    }
}
