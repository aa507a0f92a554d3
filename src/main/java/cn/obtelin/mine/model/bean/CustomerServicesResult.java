/*
 * Models the customer-service response as a RequestBaseResult subclass whose result is the contact
 * list itself, each contact holding avatar, nick_name, kf_wechat and post_name texts through plain
 * getters and setters.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The customer-service contacts from GET /customerservices/kefu; screens show the first one.
 */
public class CustomerServicesResult extends RequestBaseResult {

    /**
     * May be null or empty, so code that shows the first contact must check its size before
     * reading index 0.
     */
    private List<CustomerServicesRes> result;

    public List<CustomerServicesRes> getResult() {
        return result;
    }

    public void setResult(List<CustomerServicesRes> result) {
        this.result = result;
    }

    public static class CustomerServicesRes {

        private String avatar;
        private String nick_name;
        private String kf_wechat;
        private String post_name;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getKf_wechat() {
            return kf_wechat;
        }

        public void setKf_wechat(String kf_wechat) {
            this.kf_wechat = kf_wechat;
        }

        public String getPost_name() {
            return post_name;
        }

        public void setPost_name(String post_name) {
            this.post_name = post_name;
        }
    }
}
