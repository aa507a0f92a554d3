package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * 选择充值页
 */

public class RechargesResult extends RequestBaseResult {

    /**
     * Null when the response carries no result list; callers must check before iterating.
     */
    private List<RechargesBean> result;

    public List<RechargesBean> getResult() {
        return result;
    }

    public static class RechargesBean{
        private int id;
        private String title;
        private String img_url;
        private String price;
        private String content;
        private List<RechargesItems> items;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getPrice() {
            return price;
        }

        public String getContent() {
            return content;
        }

        public List<RechargesItems> getItems() {
            return items;
        }
    }

    /**
     * A single purchasable recharge option; ServiceModel.ResultBean reuses this type for its
     * recommends list, so renaming fields affects both responses.
     */
    public static class RechargesItems{
        private int id;
        private int service_id;

        /**
         * price, discount_rate and discount_price are ints and default to 0 when the key is
         * missing, while market_price stays a String and may be null.
         */
        private int price;//特价
        private String market_price;//市场价
        private int discount_rate;//折扣率
        private int discount_price;//折扣价格
        private String title;
        private String level_id;
        private String sub_title;
        private String is_bargain;
        private String is_first;
        private String target_url;

        public int getId() {
            return id;
        }

        public int getService_id() {
            return service_id;
        }

        public int getPrice() {
            return price;
        }

        public int getDiscount_rate() {
            return discount_rate;
        }

        public int getDiscount_price() {
            return discount_price;
        }

        public String getTitle() {
            return title;
        }

        public String getLevel_id() {
            return level_id;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getIs_bargain() {
            return is_bargain;
        }

        public String getIs_first() {
            return is_first;
        }

        public String getTarget_url() {
            return target_url;
        }

        /**
         * target_url and market_price are the only mutable fields, so callers can overwrite them
         * after parsing.
         */
        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }

        public String getMarket_price() {
            return market_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }
    }
}
