package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Response body whose result holds a single card object; the snake_case field names mirror the
 * JSON keys and must keep their spelling for the fields to be filled.
 */
public class RecentCardResult extends RequestBaseResult {

    private CardBean result;

    public CardBean getResult() {
        return result;
    }

    /**
     * Every field is a String, so status and ids are compared as text and may be null when the key
     * is absent.
     */
    public static class CardBean{
        private String vehicle_id;
        private String card_id;
        private String plate_number;
        private String card_status;
        private String card_number;
        private String card_company;
        private String status_label;
        private String company;
        private String company_icon;

        public String getVehicle_id() {
            return vehicle_id;
        }

        public String getCard_id() {
            return card_id;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public String getCard_status() {
            return card_status;
        }

        public String getCard_number() {
            return card_number;
        }

        public String getCard_company() {
            return card_company;
        }

        public String getStatus_label() {
            return status_label;
        }

        public String getCompany() {
            return company;
        }

        public String getCompany_icon() {
            return company_icon;
        }
    }
}
