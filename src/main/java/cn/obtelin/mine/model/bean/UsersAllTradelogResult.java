/*
 * Holds the wallet trade log response. The base result carries code and message, result wraps a
 * page object, and its data list holds one TradeCardx per trade. Nothing here parses or checks a
 * value, so callers read every field as text.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The wallet trade log from GET /wallet/tradelog.
 */
public class UsersAllTradelogResult extends RequestBaseResult {

    /**
     * Stays null unless the response sets it, so a caller checks it before calling getData.
     */
    private TradelogBean result;

    public TradelogBean getResult() {
        return result;
    }

    public void setResult(TradelogBean result) {
        this.result = result;
    }

    public static class TradelogBean {

        /**
         * Can be null as well as empty, so a caller checks both before listing trades.
         */
        private List<TradeCardx> data;

        public List<TradeCardx> getData() {
            return data;
        }

        public void setData(List<TradeCardx> data) {
            this.data = data;
        }
    }

    /**
     * One trade; mark is "PLUS" or "MINUS" and amount is money text such as "12.50".
     */
    public static class TradeCardx {

        private String trade_title;
        private String trade_time;
        private String mark;
        /**
         * Kept as text, so any sum or comparison has to parse it first, for example "12.50" into a
         * number.
         */
        private String amount;

        public String getTrade_title() {
            return trade_title;
        }

        public void setTrade_title(String trade_title) {
            this.trade_title = trade_title;
        }

        public String getTrade_time() {
            return trade_time;
        }

        public void setTrade_time(String trade_time) {
            this.trade_time = trade_time;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
