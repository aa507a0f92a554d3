package cn.obtelin.payment.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The payment methods offered for an order, from GET /pays/get_all_payment?order_number=....
 */
public class PaymentlistResult extends RequestBaseResult {

    private PaymentlistBean result;

    public PaymentlistBean getResult() {
        return result;
    }

    public void setResult(PaymentlistBean result) {
        this.result = result;
    }

    public static class PaymentlistBean {

        private List<PaymentResBean> data;

        public List<PaymentResBean> getData() {
            return data;
        }

        public void setData(List<PaymentResBean> data) {
            this.data = data;
        }
    }

    /**
     * One payment method. usable is "Y" (or empty) when it can be chosen, otherwise usable_tips
     * says why; pay_type, gateway and call_mode are sent back with the payment. balance is the
     * wallet balance text for the wallet method.
     */
    public static class PaymentResBean {

        private String pay_title;
        private String usable;
        private String usable_tips;
        private String pay_type;
        private String gateway;
        private String call_mode;
        private String balance;

        public String getPay_title() {
            return pay_title;
        }

        public void setPay_title(String pay_title) {
            this.pay_title = pay_title;
        }

        public String getUsable() {
            return usable;
        }

        public void setUsable(String usable) {
            this.usable = usable;
        }

        public String getUsable_tips() {
            return usable_tips;
        }

        public void setUsable_tips(String usable_tips) {
            this.usable_tips = usable_tips;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public String getCall_mode() {
            return call_mode;
        }

        public void setCall_mode(String call_mode) {
            this.call_mode = call_mode;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
