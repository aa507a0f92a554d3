/*
 * Models the batch vehicle answer. result wraps data, a list of vehicles, and each vehicle lists
 * in card_list the cards it already has. Whether a vehicle holds a card type follows from matching
 * type strings in card_list. The classes only store values, and absent parts stay null.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The user's vehicles with the cards they already hold, from GET /vehicles/batchget.
 */
public class TransactVehicleResult extends RequestBaseResult {

    private TransactVehicleListBean result;

    public TransactVehicleListBean getResult() {
        return result;
    }

    public void setResult(TransactVehicleListBean result) {
        this.result = result;
    }

    public static class TransactVehicleListBean {

        private List<VehicleBean> data;

        public List<VehicleBean> getData() {
            return data;
        }

        public void setData(List<VehicleBean> data) {
            this.data = data;
        }
    }

    public static class VehicleBean {

        /**
         * Text here, while VehicleInfoResult keeps vehicle_id as int; convert when moving between
         * them.
         */
        private String vehicle_id;
        private String plate_number;
        private String province_abbr;
        /**
         * Null when the answer lacks the key; check it before scanning for a type.
         */
        private List<CardBean> card_list;

        public String getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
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

        public List<CardBean> getCard_list() {
            return card_list;
        }

        public void setCard_list(List<CardBean> card_list) {
            this.card_list = card_list;
        }
    }

    /**
     * A card the vehicle holds; type is the card type, e.g. "OLI_CARD" or "ETC_CARD".
     */
    public static class CardBean {

        /**
         * A plain string, not an enum, so an unknown card type is kept as it is rather than
         * rejected.
         */
        private String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
