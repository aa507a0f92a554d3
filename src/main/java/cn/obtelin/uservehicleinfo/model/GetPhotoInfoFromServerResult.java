/*
 * Models a response whose result is a list of document records. Each record carries an identifier,
 * a name, an ID number and two values each for the front and back sides. The list and every record
 * are plain mutable holders. Nothing here validates or converts values, so every field is a string
 * and may be null.
 */
package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

public class GetPhotoInfoFromServerResult extends RequestBaseResult {

    /**
     * A list rather than one record, with one entry per document. It is null until setResult runs
     * and may be empty.
     */
    private List<GetPhotoInfoFromServerBean> result;

    public List<GetPhotoInfoFromServerBean> getResult() {
        return result;
    }

    public void setResult(List<GetPhotoInfoFromServerBean> result) {
        this.result = result;
    }

    /**
     * Front and back each appear twice, as frontside/backside and as frontsidepath/backsidepath.
     * These are kept as independent strings, and no code here derives one from the other.
     */
    public static class GetPhotoInfoFromServerBean {
        private String cert_id;
        private String cert_name;
        private String id_number;
        private String frontside;
        private String backside;
        private String frontsidepath;
        private String backsidepath;

        public String getCert_id() {
            return cert_id;
        }

        public void setCert_id(String cert_id) {
            this.cert_id = cert_id;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getCert_name() {
            return cert_name;
        }

        public void setCert_name(String cert_name) {
            this.cert_name = cert_name;
        }

        public String getFrontside() {
            return frontside;
        }

        public void setFrontside(String frontside) {
            this.frontside = frontside;
        }

        public String getBackside() {
            return backside;
        }

        public void setBackside(String backside) {
            this.backside = backside;
        }

        public String getFrontsidepath() {
            return frontsidepath;
        }

        public void setFrontsidepath(String frontsidepath) {
            this.frontsidepath = frontsidepath;
        }

        public String getBacksidepath() {
            return backsidepath;
        }

        public void setBacksidepath(String backsidepath) {
            this.backsidepath = backsidepath;
        }
    }
}
