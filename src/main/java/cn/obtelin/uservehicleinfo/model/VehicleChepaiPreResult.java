/*
 * Carries a response whose result is a sorted map from string keys to plate-prefix entries, each
 * holding a province code and abbreviation. ChepaiPreDialog takes this map and lays out one tile
 * per entry in key order.
 */
package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.SortedMap;

public class VehicleChepaiPreResult extends RequestBaseResult {

    private SortedMap<String, VehicleChepaiPreBean> result;

    /**
     * Raw SortedMap in the signature. Assigning it to the SortedMap<String, VehicleChepaiPreBean>
     * that ChepaiPreDialog's constructor expects compiles, but only with an unchecked warning.
     */
    public SortedMap getResult() {
        return result;
    }

    public void setResult(SortedMap result) {
        this.result = result;
    }

    public static class VehicleChepaiPreBean {

        private String province_code;
        private String province_abbr;

        public String getProvince_code() {
            return province_code;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }

        public String getProvince_abbr() {
            return province_abbr;
        }

        public void setProvince_abbr(String province_abbr) {
            this.province_abbr = province_abbr;
        }
    }
}
