/*
 * Models the order list response as a RequestBaseResult subclass whose result is the list of
 * OrderInfoBean items directly. Each order is a flat set of texts with plain getters and setters;
 * nothing here converts the status or amount.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The user's orders from GET /orders?status=....
 */
public class OrderInfoResult extends RequestBaseResult {

    /**
     * May be null or empty when the user has no orders for the requested status.
     */
    private List<OrderInfoBean> result;

    public List<OrderInfoBean> getResult() {
        return result;
    }

    public void setResult(List<OrderInfoBean> result) {
        this.result = result;
    }

    /**
     * status is the raw state ("ORDER_UNPAID", "ORDER_ONGOING", "ORDER_REFUND", ...), status_label
     * its display text; payable_amount is money text such as "100.00".
     */
    public static class OrderInfoBean {

        private String order_number;
        private String created_at;
        /**
         * Money stays as text, so it can be shown as is, but totals or comparisons need parsing.
         */
        private String payable_amount;
        private String service_title;
        /**
         * Checks against the raw state must compare exact strings; the label is for display only.
         */
        private String status;
        private String status_label;

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getPayable_amount() {
            return payable_amount;
        }

        public void setPayable_amount(String payable_amount) {
            this.payable_amount = payable_amount;
        }

        public String getService_title() {
            return service_title;
        }

        public void setService_title(String service_title) {
            this.service_title = service_title;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_label() {
            return status_label;
        }

        public void setStatus_label(String status_label) {
            this.status_label = status_label;
        }
    }
}
