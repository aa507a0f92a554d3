/*
 * Holds the driving licence OCR answer. result gives the stored photo's location as path and
 * fullpath, plus cert, the plate, VIN, engine number and province read from the licence. cert is
 * null when the answer carries none, so check it before reading fields. Nothing here validates or
 * converts the read values.
 */
package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Answer to uploading a driving licence photo for OCR (POST /utils/ocrscan, ocr_type=DRIVING_LICENCE).
 */
public class OcrscanDrivingResult extends RequestBaseResult {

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
        /**
         * Null when the answer has no read data; check it before use.
         */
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

    /**
     * Shares its name with OcrscanCardResult.Cert but holds different fields, so import the right
     * one.
     */
    public static class Cert {

        /**
         * Comes from OCR and may hold misread characters; nothing here checks it.
         */
        private String plate_number;
        private String vin;
        private String engine_number;
        /**
         * The province is given twice, as an abbreviation and as a code, like the pair in
         * UsersInofResult; keep both in step if either is edited.
         */
        private String province_abbr;
        private String province_code;

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getEngine_number() {
            return engine_number;
        }

        public void setEngine_number(String engine_number) {
            this.engine_number = engine_number;
        }

        public String getProvince_abbr() {
            return province_abbr;
        }

        public void setProvince_abbr(String province_abbr) {
            this.province_abbr = province_abbr;
        }

        public String getProvince_code() {
            return province_code;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }
    }
}
