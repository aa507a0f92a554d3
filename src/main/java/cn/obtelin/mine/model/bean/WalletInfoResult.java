/*
 * Response for wallet information: the base status fields plus a nested bean of account flags,
 * balance, membership window and dividend ratio. Each value is exposed through a plain getter and
 * setter. Nothing is computed here, so callers interpret the values themselves.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * 钱包信息返回数据体
 */

public class WalletInfoResult extends RequestBaseResult {

    private WalletInfoBean result;
    public void setResult(WalletInfoBean result) {
        this.result = result;
    }

    public WalletInfoBean getResult() {
        return result;
    }


    public static class WalletInfoBean {

        /**
         * The has_ and is_ flags and status are strings rather than booleans, so callers must
         * compare them against the exact values the server sends. A null means the field was never
         * set.
         */
        private String has_paymentcode;
        /**
         * payment_fee is the only numeric field and reads 0 when not set. balance and
         * dividend_ratio are strings and must be parsed before any arithmetic.
         */
        private int payment_fee;
        private String is_member;
        private String is_postpaid;
        private String is_realname;
        private String status;
        /**
         * start_time and end_time are plain strings, so any date comparison needs parsing by the
         * caller.
         */
        private String start_time;
        private String end_time;
        private String balance;
        private String dividend_ratio;

        public String getIs_realname() {
            return is_realname;
        }

        public void setIs_realname(String is_realname) {
            this.is_realname = is_realname;
        }

        public String getHas_paymentcode() {
            return has_paymentcode;
        }

        public void setHas_paymentcode(String has_paymentcode) {
            this.has_paymentcode = has_paymentcode;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public int getPayment_fee() {
            return payment_fee;
        }

        public void setPayment_fee(int payment_fee) {
            this.payment_fee = payment_fee;
        }



        public String getIs_member() {
            return is_member;
        }

        public void setIs_member(String is_member) {
            this.is_member = is_member;
        }

        public String getIs_postpaid() {
            return is_postpaid;
        }

        public void setIs_postpaid(String is_postpaid) {
            this.is_postpaid = is_postpaid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getDividend_ratio() {
            return dividend_ratio;
        }

        public void setDividend_ratio(String dividend_ratio) {
            this.dividend_ratio = dividend_ratio;
        }
    }
}
