/*
 * Holds the vehicle option lists. result carries three lists, and each entry is a numeric id with
 * a name. The three entry classes have the same shape but are distinct types, so entries from one
 * list cannot go into another. An entry's id and name belong together and should be kept paired
 * when one is picked.
 */
package cn.obtelin.truck.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The vehicle option lists (emission standard, plate colour, payload) from GET /vehicles/options.
 */
public class VehicleBaseInfoResult extends RequestBaseResult {

    private VehicleBaseInfoBean result;

    public VehicleBaseInfoBean getResult() {
        return result;
    }

    public void setResult(VehicleBaseInfoBean result) {
        this.result = result;
    }

    public static class VehicleBaseInfoBean {

        /**
         * Null when the answer lacks it; an empty list leaves nothing to choose.
         */
        private List<EffluentStandardBean> effluent_standard;
        /**
         * Held as a List, so the options come in whatever order the list was filled.
         */
        private List<PayloadBean> payload;
        /**
         * VehicleInfoResult stores plate_color as a string such as "BLUE", not as one of these
         * ids.
         */
        private List<PlateColorBean> plate_color;

        public List<EffluentStandardBean> getEffluent_standard() {
            return effluent_standard;
        }

        public void setEffluent_standard(List<EffluentStandardBean> effluent_standard) {
            this.effluent_standard = effluent_standard;
        }

        public List<PayloadBean> getPayload() {
            return payload;
        }

        public void setPayload(List<PayloadBean> payload) {
            this.payload = payload;
        }

        public List<PlateColorBean> getPlate_color() {
            return plate_color;
        }

        public void setPlate_color(List<PlateColorBean> plate_color) {
            this.plate_color = plate_color;
        }
    }

    /**
     * Same id and name shape as PayloadBean and PlateColorBean, yet a separate class, so changing
     * one does not change the others.
     */
    public static class EffluentStandardBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class PayloadBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class PlateColorBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
