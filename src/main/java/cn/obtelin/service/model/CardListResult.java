/*
 * Carries the user's oil cards. The base result gives code and message, result wraps a page
 * object, and data lists one CardBean per card with its number, holder, companies, vehicle and
 * status. Values are only stored here; turning a status into text or actions is left to callers,
 * and status_label is a separate text field beside the numeric status.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The user's oil cards from GET /cards/mine?type=OLI_CARD.
 */
public class CardListResult extends RequestBaseResult {

    /**
     * Stays null unless the response sets it, so callers check it before calling getData.
     */
    private CardListBean result;

    public CardListBean getResult() {
        return result;
    }

    public void setResult(CardListBean result) {
        this.result = result;
    }

    public static class CardListBean {

        /**
         * Can be null as well as empty, so callers check both before listing cards.
         */
        private List<CardBean> data;

        public List<CardBean> getData() {
            return data;
        }

        public void setData(List<CardBean> data) {
            this.data = data;
        }
    }

    /**
     * One card; status 1 = under review, 3 = rejected, 4 = issued but not bound, 5 = in use.
     */
    public static class CardBean {

        /**
         * An int, so a missing status reads as 0, which matches none of the states listed above.
         */
        private int status;
        /**
         * Ids are text, so compare them with equals, not ==.
         */
        private String card_id;
        private String vehicle_id;
        private String card_number;
        private String card_company;
        private String card_holder;
        private String company;
        private String plate_number;
        private String province_abbr;
        /**
         * Nothing here keeps this text in step with the numeric status; each is read as it
         * arrived.
         */
        private String status_label;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
        }

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public String getCard_company() {
            return card_company;
        }

        public void setCard_company(String card_company) {
            this.card_company = card_company;
        }

        public String getCard_holder() {
            return card_holder;
        }

        public void setCard_holder(String card_holder) {
            this.card_holder = card_holder;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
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

        public String getStatus_label() {
            return status_label;
        }

        public void setStatus_label(String status_label) {
            this.status_label = status_label;
        }
    }
}
