/*
 * Models the address list response as a RequestBaseResult subclass whose result is the list of
 * UserAddressFromServerBean items directly. Each address is a flat set of fields with plain
 * getters and setters that do no checks, so keys left out of the response stay null for texts and
 * 0 for ints.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The user's delivery addresses from GET /users/address.
 */
public class UserAddressFromServerResult extends RequestBaseResult {

    /**
     * May be null or empty when the user has saved no address, so callers must check before
     * choosing one.
     */
    private List<UserAddressFromServerBean> result;

    public List<UserAddressFromServerBean> getResult() {
        return result;
    }

    public void setResult(List<UserAddressFromServerBean> result) {
        this.result = result;
    }

    /**
     * One address; isdefault is 1 for the default address. The bean is also sent to H5 as JSON.
     */
    public static class UserAddressFromServerBean {

        /**
         * An int, so a missing id reads as 0 and cannot be told apart from an id of 0.
         */
        private int address_id;
        /**
         * Any value other than 1, including the 0 a missing key leaves, means the address is not
         * the default.
         */
        private int isdefault;
        private String consignee;
        /**
         * The receiver's contact number, kept as text so leading zeros and formatting survive.
         */
        private String mobile;
        /**
         * Each region level, from province through city and district to town, carries both a
         * display name and its code, and a setter updates only one of the pair, so changing a
         * region means setting both.
         */
        private String province;
        private String province_code;
        private String city;
        private String city_code;
        private String district;
        private String district_code;
        private String town;
        private String town_code;
        /**
         * The part of the address beyond the four region levels, kept as one text.
         */
        private String address;

        public int getAddress_id() {
            return address_id;
        }

        public void setAddress_id(int address_id) {
            this.address_id = address_id;
        }

        public int getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(int isdefault) {
            this.isdefault = isdefault;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getProvince_code() {
            return province_code;
        }

        public void setProvince_code(String province_code) {
            this.province_code = province_code;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCity_code() {
            return city_code;
        }

        public void setCity_code(String city_code) {
            this.city_code = city_code;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getDistrict_code() {
            return district_code;
        }

        public void setDistrict_code(String district_code) {
            this.district_code = district_code;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getTown_code() {
            return town_code;
        }

        public void setTown_code(String town_code) {
            this.town_code = town_code;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
