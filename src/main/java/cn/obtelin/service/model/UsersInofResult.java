/*
 * Holds the user's contact answer. result carries a surname and phone plus a province and a city,
 * each given both as a name and as a code. Getters and setters only copy values, and any part
 * missing from the answer leaves its field null.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * The user's contact details from GET /users/info.
 */
public class UsersInofResult extends RequestBaseResult {

    private UsersInofBean result;

    public UsersInofBean getResult() {
        return result;
    }

    public void setResult(UsersInofBean result) {
        this.result = result;
    }

    public static class UsersInofBean {

        private String surname;
        private String phone;
        private String province;
        /**
         * Keep this in step with province: the two describe one region, and setting only one
         * leaves them disagreeing.
         */
        private String province_code;
        private String city;
        /**
         * Pairs with city the same way province_code pairs with province.
         */
        private String city_code;

        public String getSurname() {
            return surname;
        }

        public void setSurname(String surname) {
            this.surname = surname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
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
    }
}
