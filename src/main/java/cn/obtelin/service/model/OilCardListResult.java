/*
 * Holds two lists, companies and cards, in Result. A company has a name, an abbreviation and two
 * image strings. A card has an id, a card id, a plate, a province abbreviation, two status values,
 * a remark and an orderby value, all strings.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.io.Serializable;
import java.util.List;

public class OilCardListResult extends RequestBaseResult {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * Each list is null unless set, and the two are independent, so callers check each one
         * separately.
         */
        private List<Company> company_list;
        private List<OilCardBean> card_list;

        public List<Company> getCompany_list() {
            return company_list;
        }

        public List<OilCardBean> getCard_list() {
            return card_list;
        }
    }

    /**
     * Of the types here, only OilCardBean implements Serializable, so a single card can be placed
     * in a Bundle or Intent extra while Result and Company cannot. All its fields are Strings,
     * which are Serializable too.
     */
    public static class OilCardBean implements Serializable{

        private String id;
        private String card_id;
        private String plate_number;
        private String province_abbr;
        private String vehicle_status;
        private String card_status;
        private String remark;
        /**
         * orderby is a string, so ordering by it is by text: "10" sorts before "9" unless both are
         * parsed to numbers first.
         */
        private String orderby;

        public String getId() {
            return id;
        }

        public String getCard_id() {
            return card_id;
        }

        public String getPlate_number() {
            return plate_number;
        }

        public String getProvince_abbr() {
            return province_abbr;
        }

        public String getVehicle_status() {
            return vehicle_status;
        }

        public String getCard_status() {
            return card_status;
        }

        public String getRemark() {
            return remark;
        }

        public String getOrderby() {
            return orderby;
        }
    }

    /**
     * Fields have getters and no setters, so a company's values stay as they were filled.
     */
    public static class Company {

        private String name;
        private String abbr;
        private String selected_img;
        private String unselected_img;

        public String getName() {
            return name;
        }

        public String getAbbr() {
            return abbr;
        }

        public String getSelected_img() {
            return selected_img;
        }

        public String getUnselected_img() {
            return unselected_img;
        }
    }
}
