/*
 * Models the vehicle list answer. result wraps data, the user's vehicles, and each vehicle carries
 * plate details, holder, start date and service_list, the services tied to it. A caller walks
 * result, then data, then each service_list, checking each level for null because fields start
 * null. Codes such as transfer_type, type and status stay raw numbers and strings.
 */
package cn.obtelin.truck.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The user's vehicles with their services, from GET /vehicles.
 */
public class VehicleInfoResult extends RequestBaseResult {

    private ResultResBeanx result;

    public ResultResBeanx getResult() {
        return result;
    }

    public void setResult(ResultResBeanx result) {
        this.result = result;
    }

    public static class ResultResBeanx {

        private List<VehicleInfoBean> data;

        public List<VehicleInfoBean> getData() {
            return data;
        }

        public void setData(List<VehicleInfoBean> data) {
            this.data = data;
        }
    }

    /**
     * One vehicle. vehicle_id 0 marks a vehicle whose licence is not completed yet; transfer_type is
     * 1 (transfer, paid) or 2 (transferred); plate_color is "BLUE", "GREEN", "YELLOW" or empty.
     */
    public static class VehicleInfoBean {

        /**
         * An int here but a String in TransactVehicleResult and PostVehicleInfoToServerResult, so
         * convert with String.valueOf or Integer.parseInt between them. Because 0 has a meaning,
         * an absent vehicle_id cannot be told apart from an incomplete licence.
         */
        private int vehicle_id;
        /**
         * The int default 0 matches neither listed value, so a missing transfer_type reads as
         * neither transfer nor transferred.
         */
        private int transfer_type;
        private String plate_number;
        private String province_abbr;
        /**
         * Compare against the listed strings as text; an empty string is a valid value, distinct
         * from null when the key is absent.
         */
        private String plate_color;
        private String holder;
        /**
         * Kept exactly as the answer's text; no date parsing happens here.
         */
        private String start_date;
        /**
         * Null when the answer lacks it. The list can mix all three type values, so filter by type
         * when showing one group.
         */
        private List<VehicleinfoService> service_list;

        public int getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(int vehicle_id) {
            this.vehicle_id = vehicle_id;
        }

        public int getTransfer_type() {
            return transfer_type;
        }

        public void setTransfer_type(int transfer_type) {
            this.transfer_type = transfer_type;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public String getProvince_abbr() {
            return province_abbr;
        }

        public void setProvince_abbr(String province_abbr) {
            this.province_abbr = province_abbr;
        }

        public String getPlate_color() {
            return plate_color;
        }

        public void setPlate_color(String plate_color) {
            this.plate_color = plate_color;
        }

        public String getHolder() {
            return holder;
        }

        public void setHolder(String holder) {
            this.holder = holder;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public List<VehicleinfoService> getService_list() {
            return service_list;
        }

        public void setService_list(List<VehicleinfoService> service_list) {
            this.service_list = service_list;
        }
    }

    /**
     * A service of a vehicle. type is 0 (member), 1 (shortcut) or 2 (other); status is the raw state
     * ("SERVICE_APPLY", "SERVICE_INUSE", ...). The list also travels as JSON to the edit screen.
     */
    public static class VehicleinfoService {

        private int service_id;
        /**
         * 0 is the member type and also the default for an absent key, so a missing type reads as
         * member.
         */
        private int type;
        /**
         * The raw value to compare against, such as "SERVICE_INUSE"; status_label is a separate
         * field and is not derived from it here.
         */
        private String status;
        private String status_label;
        private String title;
        private String icon;
        private String end_time;

        public int getService_id() {
            return service_id;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_label() {
            return status_label;
        }

        public void setStatus_label(String status_label) {
            this.status_label = status_label;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
