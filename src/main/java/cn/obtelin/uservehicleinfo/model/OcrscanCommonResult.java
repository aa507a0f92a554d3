package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Answer to an OCR upload started by an H5 page (POST /utils/ocrscan); the result is handed back to
 * the page as JSON.
 */
public class OcrscanCommonResult extends RequestBaseResult {

    private OcrscanResult result;

    public OcrscanResult getResult() {
        return result;
    }

    public void setResult(OcrscanResult result) {
        this.result = result;
    }

    /**
     * path and fullpath locate the stored image; cert is whatever OCR read for the requested
     * ocr_type, kept untyped so it reaches the page unchanged. action_type is set by the app from
     * the page's request.
     */
    public static class OcrscanResult {

        private String path;
        private String fullpath;
        private Object cert;
        private String action_type;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getFullpath() {
            return fullpath;
        }

        public void setFullpath(String fullpath) {
            this.fullpath = fullpath;
        }

        public Object getCert() {
            return cert;
        }

        public void setCert(Object cert) {
            this.cert = cert;
        }

        public String getAction_type() {
            return action_type;
        }

        public void setAction_type(String action_type) {
            this.action_type = action_type;
        }
    }
}
