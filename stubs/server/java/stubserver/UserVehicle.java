/*
 * Stand-in for the app's backend (this machine's replacement for the server the app talks to),
 * written from the app's calls.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user's stored vehicle licence (driving licence of the truck), as GET /users/vehicle answers it
 * (GetVehicleInfoFromServerResult). The vehicles area's POST /users/vehicle stores it here; the
 * review outcome is auditStatus ("NO" = not passed, which the Mine tab shows as a tip). Until a
 * licence is stored, id is null and the GET has no result.
 */
public final class UserVehicle {

    public String id;
    public String auditStatus = "";
    public String provinceCode = "";
    public String provinceAbbr = "";
    public String plateNumber = "";
    public String plateColor = "";
    public String vin = "";
    public String engineNumber = "";
    public String licenseNumber = "";
    /** Full URLs of the two photos, and their paths as the app posts them back. */
    public String frontside = "";
    public String backside = "";
    public String frontsidePath = "";
    public String backsidePath = "";

    /** The user's licence part (empty until stored). */
    public static UserVehicle of(User user) {
        return user.part(UserVehicle.class, UserVehicle::new);
    }

    /** GET /users/vehicle → GetVehicleInfoFromServerResult: the stored licence, or no result. */
    static Object get(Call call) {
        UserVehicle vehicle = of(call.user());
        if (vehicle.id == null) {
            return Reply.ok(null, "尚未上传行驶证");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", vehicle.id);
        result.put("audit_status", vehicle.auditStatus);
        result.put("province_code", vehicle.provinceCode);
        result.put("province_abbr", vehicle.provinceAbbr);
        result.put("plate_number", vehicle.plateNumber);
        result.put("plate_color", vehicle.plateColor);
        result.put("vin", vehicle.vin);
        result.put("engine_number", vehicle.engineNumber);
        result.put("license_number", vehicle.licenseNumber);
        result.put("frontside", vehicle.frontside);
        result.put("backside", vehicle.backside);
        result.put("frontsidepath", vehicle.frontsidePath);
        result.put("backsidepath", vehicle.backsidePath);
        return result;
    }
}
