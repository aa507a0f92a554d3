/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Location reports (GetLocation.uploadLocation, sent by GetLocationService): each signed-in
 * user's reports are kept in the order they came.
 */
public final class LocationApi implements Routes.Api {

    /** One report as the app sent it. */
    public static final class Report {
        public final double latitude;
        public final double longitude;
        /** Metres from the user's previous report, as the app measured it. */
        public final double distance;
        /** "yyyy-MM-dd HH:mm:ss", the time of the fix. */
        public final String reportTime;
        public final String city;
        public final String province;

        Report(double latitude, double longitude, double distance, String reportTime, String city, String province) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.distance = distance;
            this.reportTime = reportTime;
            this.city = city;
            this.province = province;
        }
    }

    /** A user's reports, oldest first. */
    public static final class Reports {
        public final List<Report> list = new ArrayList<>();
    }

    @Override
    public void register(Routes routes) {
        routes.post("/maps", this::report);
    }

    /** The user's reports, made empty on first use. */
    public static Reports reports(User user) {
        return user.part(Reports.class, Reports::new);
    }

    /**
     * POST /maps {latitude, longitude, distance, report_time, city, province} → RequestBaseResult.
     * Coordinates must be numbers in range; city and province may be left out (the app sends them
     * empty, and doPost drops empty values).
     */
    private Object report(Call call) {
        User user = call.user();
        double latitude = call.doubleParam("latitude", Double.NaN);
        double longitude = call.doubleParam("longitude", Double.NaN);
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            throw ApiError.badParam("缺少经纬度");
        }
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw ApiError.badParam("经纬度超出范围");
        }
        String reportTime = call.param("report_time", State.now());
        reports(user).list.add(new Report(latitude, longitude, call.doubleParam("distance", 0),
                reportTime, call.param("city", ""), call.param("province", "")));
        return Reply.ok(null, "上报成功");
    }
}
