/*
 * Models the profile response as a RequestBaseResult subclass whose result is a DetaiUserInfoBean
 * of flat profile fields with plain getters and setters. ChangePhoneThirdFragment reads getPhone()
 * from this cached bean to show the new number, so the bean is shared by screens and changed in
 * place through its setters instead of being fetched again.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * The logged-in user's profile from GET /users/profile; the app keeps its result as the cached
 * self info.
 */
public class DetaiUserInfoResult extends RequestBaseResult {

    /**
     * Null when the response carries no profile; callers store and read it through the cached self
     * info, so they must handle a null bean.
     */
    private DetaiUserInfoBean result;

    public DetaiUserInfoBean getResult() {
        return result;
    }

    public void setResult(DetaiUserInfoBean result) {
        this.result = result;
    }

    /**
     * Flags such as is_idcard, bonus_badge and coupon_badge are "Y"/"N" texts. level_id is the
     * membership level (0 = none, 1 to 3 = member levels).
     */
    public static class DetaiUserInfoBean {

        /**
         * ChangePhoneSecondFragment writes the new number here; ChangePhoneThirdFragment then
         * shows it only when it is neither null nor empty.
         */
        private String phone;
        private String realname;
        private String id_number;
        /**
         * The flags are compared as text, so a value other than "Y" or "N", or null, matches
         * neither.
         */
        private String is_idcard;
        private String bonus_badge;
        private String coupon_badge;
        private String salutatory;
        private String background_img;
        private String level_name;
        private String membership_badge;
        /**
         * Kept as text the way the server sends it; nothing here parses or checks it.
         */
        private String membership_end_time;
        /**
         * An int, so a response without level_id leaves it at 0, which reads as no membership.
         */
        private int level_id;
        /**
         * The member's bonus (dividend) amount, kept as text the way the server formats it.
         */
        private String bonus;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getId_number() {
            return id_number;
        }

        public void setId_number(String id_number) {
            this.id_number = id_number;
        }

        public String getIs_idcard() {
            return is_idcard;
        }

        public void setIs_idcard(String is_idcard) {
            this.is_idcard = is_idcard;
        }

        public String getBonus_badge() {
            return bonus_badge;
        }

        public void setBonus_badge(String bonus_badge) {
            this.bonus_badge = bonus_badge;
        }

        public String getCoupon_badge() {
            return coupon_badge;
        }

        public void setCoupon_badge(String coupon_badge) {
            this.coupon_badge = coupon_badge;
        }

        public String getSalutatory() {
            return salutatory;
        }

        public void setSalutatory(String salutatory) {
            this.salutatory = salutatory;
        }

        public String getBackground_img() {
            return background_img;
        }

        public void setBackground_img(String background_img) {
            this.background_img = background_img;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getMembership_badge() {
            return membership_badge;
        }

        public void setMembership_badge(String membership_badge) {
            this.membership_badge = membership_badge;
        }

        public String getMembership_end_time() {
            return membership_end_time;
        }

        public void setMembership_end_time(String membership_end_time) {
            this.membership_end_time = membership_end_time;
        }

        /**
         * Returns the raw level; mapping it to a name is left to level_name, which comes from the
         * server separately.
         */
        public int getLevel_id() {
            return level_id;
        }

        public void setLevel_id(int level_id) {
            this.level_id = level_id;
        }

        public String getBonus() {
            return bonus;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }
    }
}
