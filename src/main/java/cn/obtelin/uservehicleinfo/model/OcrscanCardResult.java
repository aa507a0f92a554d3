package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Answer to uploading an ID card photo for OCR (POST /utils/ocrscan, ocr_type=ID_CARD).
 */
public class OcrscanCardResult extends RequestBaseResult {

    private OcrscanResult result;

    public OcrscanResult getResult() {
        return result;
    }

    public void setResult(OcrscanResult result) {
        this.result = result;
    }

    /**
     * path is the stored image path, fullpath its full URL; cert holds what OCR read (front side only).
     */
    public static class OcrscanResult {

        private String path;
        private String fullpath;
        private Cert cert;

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

        public Cert getCert() {
            return cert;
        }

        public void setCert(Cert cert) {
            this.cert = cert;
        }
    }

    public static class Cert {

        private String realname;
        private String number;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
