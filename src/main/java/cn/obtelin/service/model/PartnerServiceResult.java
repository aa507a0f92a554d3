/*
 * Carries the partner services answer. result wraps list, and each entry gives a service id as
 * text, a title, a short advertising line and a brief introduction. Nothing is checked or
 * converted: each getter returns the stored value and each setter overwrites it, so a missing
 * level stays null.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The services a partner can apply for, from GET /services.
 */
public class PartnerServiceResult extends RequestBaseResult {

    private PartnerServiceListBean result;

    public PartnerServiceListBean getResult() {
        return result;
    }

    public void setResult(PartnerServiceListBean result) {
        this.result = result;
    }

    public static class PartnerServiceListBean {

        /**
         * Null rather than empty when the answer has no list, so check it before looping.
         */
        private List<PartnerServiceBean> list;

        public List<PartnerServiceBean> getList() {
            return list;
        }

        public void setList(List<PartnerServiceBean> list) {
            this.list = list;
        }
    }

    public static class PartnerServiceBean {

        /**
         * Kept as a String here, while RechargesEtcResult and MembershipResult type service_id as
         * int. Compare values as text or parse them when moving between these answers.
         */
        private String service_id;
        private String title;
        private String adv_word;
        private String brief_intro;

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdv_word() {
            return adv_word;
        }

        public void setAdv_word(String adv_word) {
            this.adv_word = adv_word;
        }

        public String getBrief_intro() {
            return brief_intro;
        }

        public void setBrief_intro(String brief_intro) {
            this.brief_intro = brief_intro;
        }
    }
}
