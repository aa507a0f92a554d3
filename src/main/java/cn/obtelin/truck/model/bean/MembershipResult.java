/*
 * Models the membership plans answer. result wraps data, a list of plans, each with the service id
 * used to buy it, a price, a title and two image fields. Values are stored as given, and a missing
 * list or plan field is left null, or 0 for numbers.
 */
package cn.obtelin.truck.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The membership plans from GET /memberships.
 */
public class MembershipResult extends RequestBaseResult {

    private MembershipListBean result;

    public MembershipListBean getResult() {
        return result;
    }

    public void setResult(MembershipListBean result) {
        this.result = result;
    }

    public static class MembershipListBean {

        /**
         * Null when the answer has no list; check it before looping.
         */
        private List<MembershipBean> data;

        public List<MembershipBean> getData() {
            return data;
        }

        public void setData(List<MembershipBean> data) {
            this.data = data;
        }
    }

    public static class MembershipBean {

        /**
         * An int here, while PartnerServiceResult keeps service_id as text.
         */
        private int service_id;
        /**
         * A float, unlike RechargesEtcResult's int price, so fractional amounts are kept. Sums of
         * floats can show rounding error; for example, 0.1f + 0.2f is not exactly 0.3.
         */
        private float price;
        private String title;
        private String full_badge;
        private String background_url;

        public int getService_id() {
            return service_id;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFull_badge() {
            return full_badge;
        }

        public void setFull_badge(String full_badge) {
            this.full_badge = full_badge;
        }

        public String getBackground_url() {
            return background_url;
        }

        public void setBackground_url(String background_url) {
            this.background_url = background_url;
        }
    }
}
