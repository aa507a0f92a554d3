/*
 * Holds one card record in ResultBean. It is made of string identifiers, two int status values and
 * two float amounts, each behind a plain getter and setter with no validation. Unset strings read
 * null and unset numbers read 0.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

public class EtcCardResult extends RequestBaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String province_code;
        private String card_number;
        /**
         * vehicle_id is a String here, while the fragment above keeps its vehicle id as an int, so
         * moving a value between the two needs Integer.parseInt or String.valueOf.
         */
        private String vehicle_id;
        private String card_holder;
        private String province_abbr;
        private String plate_number;
        private String type;
        /**
         * status and status_lable are separate ints. Setting one never changes the other, and both
         * read 0 when unset.
         */
        private int status;
        private String card_company;
        private int status_lable;

        /**
         * The amounts are floats, so only about seven significant digits are kept. For example,
         * 123456.78f is stored as 123456.78125, and a sum of many amounts can drift.
         */
        private float recharge_amount;
        private float bonus_amount;

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public String getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
        }

        public String getCard_holder() {
            return card_holder;
        }

        public void setCard_holder(String card_holder) {
            this.card_holder = card_holder;
        }

        public String getProvince_code() {
            return province_code;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }

        public String getProvince_abbr() {
            return province_abbr;
        }

        public void setProvince_abbr(String province_abbr) {
            this.province_abbr = province_abbr;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCard_company() {
            return card_company;
        }

        public void setCard_company(String card_company) {
            this.card_company = card_company;
        }

        public float getRecharge_amount() {
            return recharge_amount;
        }

        public void setRecharge_amount(float recharge_amount) {
            this.recharge_amount = recharge_amount;
        }

        public float getBonus_amount() {
            return bonus_amount;
        }

        public void setBonus_amount(float bonus_amount) {
            this.bonus_amount = bonus_amount;
        }

        public int getStatus_lable() {
            return status_lable;
        }

        public void setStatus_lable(int status_lable) {
            this.status_lable = status_lable;
        }
    }
}
