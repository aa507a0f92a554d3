/*
 * Holds one order: a service title, a pay status and its label, an int payable amount, and a list
 * of Detail items that each hold an int item_id and a title.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

public class OrderDetailsResult extends RequestBaseResult {
    private OrderDetailsBean result;

    public OrderDetailsBean getResult() {
        return result;
    }

    public static class OrderDetailsBean {

        private String service_title;

        private String pay_status;
        /**
         * payable_amount is an int, so only whole values fit; something like 12.5 cannot be held
         * here.
         */
        private int payable_amount;
        private String pay_status_label;
        /**
         * Null unless set through setDetail or filled otherwise; callers check before iterating.
         */
        private List<Detail> detail;

        public String getService_title() {
            return service_title;
        }

        public void setService_title(String service_title) {
            this.service_title = service_title;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }

        public int getPayable_amount() {
            return payable_amount;
        }

        public void setPayable_amount(int payable_amount) {
            this.payable_amount = payable_amount;
        }

        public String getPay_status_label() {
            return pay_status_label;
        }

        public void setPay_status_label(String pay_status_label) {
            this.pay_status_label = pay_status_label;
        }

        public List<Detail> getDetail() {
            return detail;
        }

        public void setDetail(List<Detail> detail) {
            this.detail = detail;
        }
    }

    /**
     * Detail is private and has no accessors, so code outside OrderDetailsResult can count the
     * items returned by getDetail but cannot read their fields.
     */
    private static class Detail {

        private int item_id;
        private String item_title;
    }
}
