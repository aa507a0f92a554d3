/*
 * Holds the order-creation answer. Callers reach the new order number through result, which is
 * null if the answer had none.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Answer to creating an order (POST /orders/create, /orders/recharge): the new order number.
 */
public class ServiceOrderResult extends RequestBaseResult {

    private ServiceOrderBean result;

    public ServiceOrderBean getResult() {
        return result;
    }

    public void setResult(ServiceOrderBean result) {
        this.result = result;
    }

    public static class ServiceOrderBean {

        /**
         * Kept as text, so the number reaches callers exactly as given.
         */
        private String order_number;

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }
    }
}
