/*
 * Response of a service price lookup: the base status fields plus a read-only nested bean with
 * member level, badge, service ID, price and end date.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * 获取服务价格
 */

public class RepairFeeResult extends RequestBaseResult {

    private RepairFeeBean result;

    public RepairFeeBean getResult() {
        return result;
    }


    public static class RepairFeeBean {
        private String member_badge;
        private String level_name;
        /**
         * service_id is a primitive long and reads 0 when unset. price is a boxed Double and can
         * be null, so callers must check it before unboxing.
         */
        private long service_id;
        private Double price;
        private String end_date;
        private String level_id;

        public String getMember_badge() {
            return member_badge;
        }

        public String getLevel_name() {
            return level_name;
        }

        public long getService_id() {
            return service_id;
        }

        public Double getPrice() {
            return price;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getLevel_id() {
            return level_id;
        }

    }
}
