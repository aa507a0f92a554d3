/*
 * Models the card holder response as a RequestBaseResult subclass whose result is a CardHolderBean
 * wrapping the list of Card items, so callers reach the cards through getResult().getData(). Each
 * Card is a flat set of text fields with plain getters and setters that do no checks or
 * conversion, so any key the response leaves out stays null.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The cards in the user's card holder, from GET /cards/holder.
 */
public class CardHolderResult extends RequestBaseResult {

    /**
     * Unlike the list-typed results in this package, here result is an object, and the cards sit
     * one level deeper in its data list.
     */
    private CardHolderBean result;

    public CardHolderBean getResult() {
        return result;
    }

    public void setResult(CardHolderBean result) {
        this.result = result;
    }

    public static class CardHolderBean {

        /**
         * May be null or empty when the user holds no cards; callers must check both before
         * reading items.
         */
        private List<Card> data;

        public List<Card> getData() {
            return data;
        }

        public void setData(List<Card> data) {
            this.data = data;
        }
    }

    /**
     * A fuel card (empty level_id) or a membership card. vehicle_id and card_id are texts: they go
     * to ChargeOilCardActivity.newIntent(Context, String, String).
     */
    public static class Card {

        private String card_icon;
        private String card_bg;
        /**
         * Kept as text, so the fuel-card check is an emptiness test on the string and not a
         * numeric comparison.
         */
        private String level_id;
        private String company;
        private String card_number;
        /**
         * Stored exactly as the response gives it; nothing here parses it as a date or an amount.
         */
        private String last_recharge;
        /**
         * The province abbreviation and plate number are separate fields, so showing a full plate
         * means joining the two texts.
         */
        private String province_abbr;
        private String plate_number;
        /**
         * Balance is text, so any arithmetic or comparison needs parsing first, and a null or
         * malformed value would fail there, not here.
         */
        private String balance;
        private String title;
        private String vehicle_id;
        private String card_id;

        public String getCard_icon() {
            return card_icon;
        }

        public void setCard_icon(String card_icon) {
            this.card_icon = card_icon;
        }

        public String getCard_bg() {
            return card_bg;
        }

        public void setCard_bg(String card_bg) {
            this.card_bg = card_bg;
        }

        public String getLevel_id() {
            return level_id;
        }

        public void setLevel_id(String level_id) {
            this.level_id = level_id;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public String getLast_recharge() {
            return last_recharge;
        }

        public void setLast_recharge(String last_recharge) {
            this.last_recharge = last_recharge;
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

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }
    }
}
