/*
 * Holds level data, all as strings: a level id, a name and badge for now and for up, a level
 * price, a pay price and an end date. There are getters but no setters.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

public class MembershipUpdateAmountRes extends RequestBaseResult{
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String level_id;
        private String now_level_name;
        private String now_badge;
        private String up_level_name;
        private String up_badge;
        /**
         * Prices and the date are strings, so arithmetic or comparison needs parsing first. For
         * example, new BigDecimal(getPay_price()) throws for null or non-numeric text.
         */
        private String level_price;
        private String pay_price;
        private String end_date;

        public String getNow_badge() {
            return now_badge;
        }

        public String getNow_level_name() {
            return now_level_name;
        }

        public String getUp_badge() {
            return up_badge;
        }

        public String getUp_level_name() {
            return up_level_name;
        }

        public String getLevel_price() {
            return level_price;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getLevel_id() {
            return level_id;
        }
    }
}
