/*
 * Models the region lookup response as a RequestBaseResult subclass whose result is the list of
 * ProvinceAddressBean items, each a code, name and parent_code text.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The child regions of one parent region, from GET /regions?parent_code=....
 */
public class ProvinceAddressResult extends RequestBaseResult {

    private List<ProvinceAddressBean> result;

    public List<ProvinceAddressBean> getResult() {
        return result;
    }

    public void setResult(List<ProvinceAddressBean> result) {
        this.result = result;
    }

    public static class ProvinceAddressBean {

        private String code;
        private String name;
        /**
         * Matches the parent_code the request was made with, so a chosen item's code can serve as
         * the parent_code of the next lookup.
         */
        private String parent_code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getParent_code() {
            return parent_code;
        }

        public void setParent_code(String parent_code) {
            this.parent_code = parent_code;
        }
    }
}
