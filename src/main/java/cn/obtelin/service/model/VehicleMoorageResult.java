package cn.obtelin.service.model;

import android.text.TextUtils;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * Response describing one vehicle's affiliation with a motorcade and its service regions.
 */
public class VehicleMoorageResult extends RequestBaseResult {

    VehicleMoorage result;

    public VehicleMoorage getResult() {
        return result;
    }

    public static class VehicleMoorage {
        /**
         * vehicle_id :
         * plate_number :
         * plate_color : 2
         * motorcade_id : 4
         * motorcade_name :
         * motorcade_type : 2
         * service_region_list : [{"service_region_id":1,"price":10,"is_pay":"Y","type":"1"},{"service_region_id":2,"price":10,"is_pay":"N","type":"1"}]
         */
        String affiliated_start;
        String affiliated_end;
        int vehicle_id;
        String plate_number;
        String plate_color;
        int motorcade_id;
        String motorcade_name;
        String motorcade_type;
        List<ServiceRegion> service_region_list;
        int region_id;
        int service_id;
        String is_direct;
        String motorcade_status;
        String is_custom;
        /**
         * price is a String with a setter here, unlike the float price on ServiceRegion.
         */
        String price;

        public int getVehicle_id() {
            return vehicle_id;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public String getPlate_color() {
            return plate_color;
        }

        public int getMotorcade_id() {
            return motorcade_id;
        }

        public String getMotorcade_name() {
            return motorcade_name;
        }

        public String getMotorcade_type() {
            return motorcade_type;
        }

        public String getAffiliated_start() {
            return affiliated_start;
        }

        public String getAffiliated_end() {
            return affiliated_end;
        }

        public int getRegion_id() {
            return region_id;
        }

        public int getService_id() {
            return service_id;
        }

        public String getIs_direct() {
            return is_direct;
        }

        public String getMotorcade_status() {
            return motorcade_status;
        }

        /**
         * isDirect, isMotorcade and isCustom are true only for exactly "Y"; null counts as false.
         */
        public boolean isDirect() {
            return TextUtils.equals("Y", is_direct);
        }

        public boolean isMotorcade() {
            return TextUtils.equals("Y", motorcade_status);
        }

        public List<ServiceRegion> getService_region_list() {
            return service_region_list;
        }

        /**
         * Lets callers replace the region list, for example with a filtered copy.
         */
        public void setService_region_list(List<ServiceRegion> service_region_list) {
            this.service_region_list = service_region_list;
        }

        public boolean isCustom() {
            return TextUtils.equals("Y", is_custom);
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class ServiceRegion {

        /**
         * service_region_id : 1
         * price : 10
         * is_pay : Y
         * type : 1
         */
        int service_region_id;
        /**
         * A float, so summing prices across regions can show rounding error; format before
         * display.
         */
        float price;
        String is_pay;
        String type;
        /**
         * selected is UI state only and is not a JSON key in the sample, so it starts as false
         * after parsing.
         */
        boolean selected;

        public int getService_region_id() {
            return service_region_id;
        }

        public float getPrice() {
            return price;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public String getType() {
            return type;
        }

        /**
         * True only when is_pay is exactly "Y".
         */
        public boolean isPaid() {
            return TextUtils.equals("Y", is_pay);
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
