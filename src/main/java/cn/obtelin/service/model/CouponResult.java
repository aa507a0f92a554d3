/*
 * Holds two counters, total and count, plus a list of coupons. Every field has package access and
 * a getter but no setter, so outside cn.obtelin.service.model the values can only be read.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

public class CouponResult extends RequestBaseResult {

    Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        int total;
        int count;
        /**
         * Null unless set; a result can report a nonzero total while this list is null or shorter,
         * because nothing ties the counters to the list.
         */
        List<Coupon> coupon_list;

        public int getTotal() {
            return total;
        }

        public int getCount() {
            return count;
        }

        public List<Coupon> getCoupon_list() {
            return coupon_list;
        }
    }

    /**
     * Field types are mixed: enable and the two time values are strings, the amounts and
     * discount_ratio are doubles, and coupon_type and is_mutex are ints. Unset numbers read 0 and
     * unset strings read null, so a coupon with no require_amount reports 0.0.
     */
    public static class Coupon {
        int id;
        String enable;
        String title;
        int coupon_total;
        int max_quota;
        int coupon_type;
        String coupon_description;
        String valid_time;
        String invalid_time;
        double discount_ratio;
        double require_amount;
        double amount;
        int is_mutex;

        public int getId() {
            return id;
        }

        public String getEnable() {
            return enable;
        }

        public String getTitle() {
            return title;
        }

        public int getCoupon_total() {
            return coupon_total;
        }

        public int getMax_quota() {
            return max_quota;
        }

        public int getCoupon_type() {
            return coupon_type;
        }

        public String getCoupon_description() {
            return coupon_description;
        }

        public String getValid_time() {
            return valid_time;
        }

        public String getInvalid_time() {
            return invalid_time;
        }

        public double getDiscount_ratio() {
            return discount_ratio;
        }

        public double getRequire_amount() {
            return require_amount;
        }

        public double getAmount() {
            return amount;
        }

        public int getIs_mutex() {
            return is_mutex;
        }
    }
}
