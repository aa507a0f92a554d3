/*
 * Models the ETC device offer. result holds the title, text and image of the offer plus
 * service_item, the devices a user can pick. The item_id and service_id of a picked item match the
 * two ids a RequestCart entry carries. The beans only hold values, and no field is validated.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The ETC card device offer: a description and the device items that can be put in the cart.
 */
public class RechargesEtcResult extends RequestBaseResult {

    private RechargesEtcBean result;

    public RechargesEtcBean getResult() {
        return result;
    }

    public void setResult(RechargesEtcBean result) {
        this.result = result;
    }

    public static class RechargesEtcBean {

        private String title;
        private String content;
        private String img_url;
        /**
         * Null when the answer lacks the key; check it before use.
         */
        private List<ServiceItemBean> service_item;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public List<ServiceItemBean> getService_item() {
            return service_item;
        }

        public void setService_item(List<ServiceItemBean> service_item) {
            this.service_item = service_item;
        }
    }

    /**
     * One cart item; price is in yuan.
     */
    public static class ServiceItemBean {

        /**
         * Together with service_id, this identifies the chosen item; it is the same pair a
         * RequestCart entry holds.
         */
        private int item_id;
        private int service_id;
        /**
         * An int, so a price with a fractional part cannot be held here; it is 0 when absent.
         */
        private int price;

        public int getItem_id() {
            return item_id;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public int getService_id() {
            return service_id;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
