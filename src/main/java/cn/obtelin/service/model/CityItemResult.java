/*
 * Holds a list of city entries. Each entry ties a service_id and region_id to a region name and
 * two nested lists: plate colours with a price, and motorcades with an id, name and address. All
 * types are plain getter and setter holders with no checks. Unset ints read 0, the price reads
 * 0.0, and strings and lists stay null.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

public class CityItemResult extends RequestBaseResult {
    /**
     * Null when no list was set, so callers must check before iterating.
     */
    private List<CityItemBean> result;

    public List<CityItemBean> getResult() {
        return result;
    }

    public void setResult(List<CityItemBean> result) {
        this.result = result;
    }

    public static class CityItemBean {

        private int service_id;
        private int region_id;
        private String region_name;
        /**
         * Either nested list may be null or empty, and the two are independent: a region can carry
         * plate colours and no motorcades, or the reverse.
         */
        List<PlateColorItem> plate_color_list;
        List<MotorcadeItem> motorcade_list;

        public int getService_id() {
            return service_id;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        public int getRegion_id() {
            return region_id;
        }

        public void setRegion_id(int region_id) {
            this.region_id = region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public void setRegion_name(String region_name) {
            this.region_name = region_name;
        }

        public List<PlateColorItem> getPlate_color_list() {
            return plate_color_list;
        }

        public void setPlate_color_list(List<PlateColorItem> plate_color_list) {
            this.plate_color_list = plate_color_list;
        }

        public List<MotorcadeItem> getMotorcade_list() {
            return motorcade_list;
        }

        public void setMotorcade_list(List<MotorcadeItem> motorcade_list) {
            this.motorcade_list = motorcade_list;
        }
    }

    /**
     * Pairs two colour strings with a double price. As a double, a price such as 0.1 is not exact,
     * so a sum of several prices may need rounding before display.
     */
    public static class PlateColorItem {

        private String plate_color;
        private String plate_color_cn;
        private double price;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getPlate_color() {
            return plate_color;
        }

        public void setPlate_color(String plate_color) {
            this.plate_color = plate_color;
        }

        public String getPlate_color_cn() {
            return plate_color_cn;
        }

        public void setPlate_color_cn(String plate_color_cn) {
            this.plate_color_cn = plate_color_cn;
        }
    }

    /**
     * Because ints default to 0, a motorcade_id of 0 cannot be told apart from an id that was
     * never set.
     */
    public static class MotorcadeItem {

        private int motorcade_id;
        private String motorcade_name;
        private String motorcade_addr;

        public int getMotorcade_id() {
            return motorcade_id;
        }

        public void setMotorcade_id(int motorcade_id) {
            this.motorcade_id = motorcade_id;
        }

        public String getMotorcade_name() {
            return motorcade_name;
        }

        public void setMotorcade_name(String motorcade_name) {
            this.motorcade_name = motorcade_name;
        }

        public String getMotorcade_addr() {
            return motorcade_addr;
        }

        public void setMotorcade_addr(String motorcade_addr) {
            this.motorcade_addr = motorcade_addr;
        }
    }
}
