package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Response wrapper whose result holds one refill outcome with the member level and its end date.
 */
public class RefillResultBean extends RequestBaseResult {

    private RefillResult result;

    public RefillResult getResult() {
        return result;
    }

    /**
     * All values arrive as Strings, including price and service_id; parse them before doing
     * arithmetic.
     */
    public static class RefillResult {

        private String service_id;
        private String price;
        private String member_badge;
        private String level_name;
        private String end_date;
        private String level_id;

        public String getMember_badge() {
            return member_badge;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getService_id() {
            return service_id;
        }

        public String getPrice() {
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
