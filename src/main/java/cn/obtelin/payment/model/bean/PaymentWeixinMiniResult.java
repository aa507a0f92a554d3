/*
 * Describes a request result whose payload is a nested object holding a single string, read
 * through getters only; nothing in this class assigns either field.
 */
package cn.obtelin.payment.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

public class PaymentWeixinMiniResult extends RequestBaseResult {
    private PaymentWeixinMini result;

    public PaymentWeixinMini getResult() {
        return result;
    }

    public static class PaymentWeixinMini {
        private String rc_Result;

        public String getRc_Result() {
            return rc_Result;
        }
    }
}
