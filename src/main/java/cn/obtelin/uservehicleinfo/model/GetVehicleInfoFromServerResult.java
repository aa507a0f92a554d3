/*
 * Describes a response whose result is one vehicle record. It holds an id, an audit status, a
 * province code and abbreviation, a plate number and colour, a VIN, engine and license numbers,
 * and front and back side values in two forms. All thirteen fields are strings with plain getters
 * and setters, so numeric-looking values such as the id stay text and are never parsed here.
 */
package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

public class GetVehicleInfoFromServerResult extends RequestBaseResult {

    /**
     * Null until setResult is called, so callers reading nested fields need to check it first.
     */
    private GetVehicleInfoFromServerBean result;

    public GetVehicleInfoFromServerBean getResult() {
        return result;
    }

    public void setResult(GetVehicleInfoFromServerBean result) {
        this.result = result;
    }

    public static class GetVehicleInfoFromServerBean {

        /**
         * The id is a String here, whereas VehicleMatchResult reports vehicle_id as an int, so
         * comparing the two needs a conversion.
         */
        private String id;
        /**
         * Kept as raw text; this class attaches no meaning to its values and leaves that to
         * callers.
         */
        private String audit_status;
        /**
         * The province_code / province_abbr pair has the same shape and types as
         * VehicleChepaiPreResult.VehicleChepaiPreBean, so a picked prefix can be copied over field
         * for field.
         */
        private String province_code;
        private String province_abbr;
        private String plate_number;
        private String plate_color;
        private String vin;
        private String engine_number;
        private String license_number;
        /**
         * frontside, backside, frontsidepath and backsidepath are four separate strings. Setting
         * one never updates its partner, so each pair must be kept in step by the caller.
         */
        private String frontside;
        private String backside;
        private String frontsidepath;
        private String backsidepath;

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

        public String getPlate_number() {
            return plate_number;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        public String getPlate_color() {
            return plate_color;
        }

        public void setPlate_color(String plate_color) {
            this.plate_color = plate_color;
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

        public String getLicense_number() {
            return license_number;
        }

        public void setLicense_number(String license_number) {
            this.license_number = license_number;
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

        public String getAudit_status() {
            return audit_status;
        }

        public void setAudit_status(String audit_status) {
            this.audit_status = audit_status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
