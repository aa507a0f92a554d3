package cn.obtelin.payment.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Answer to POST /pays for web payments. result is left untyped because the server sends either a
 * list or a single object; Gson turns each object into a map that holds redirect_url.
 */
public class PaymentResultResult extends RequestBaseResult {

    private Object result;

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * A typed payment page entry; payurl is relative to the H5 root.
     */
    public static class PaymentResultBean {

        private String payurl;

        public String getPayurl() {
            return payurl;
        }

        public void setPayurl(String payurl) {
            this.payurl = payurl;
        }
    }
}
