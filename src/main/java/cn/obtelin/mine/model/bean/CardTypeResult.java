package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The card kinds a user can add, from GET /cards/types.
 */
public class CardTypeResult extends RequestBaseResult {

    private List<CardType> result;

    public List<CardType> getResult() {
        return result;
    }

    public void setResult(List<CardType> result) {
        this.result = result;
    }

    /**
     * id picks the screen that opens (0 = gas stations, 3 = oil card, any other = the H5 page at
     * target_url); card_status 1 means the card cannot be added and tip says why.
     */
    public static class CardType {

        private int id;
        private int card_status;
        private String title;
        private String tip;
        private String icon;
        private String target_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCard_status() {
            return card_status;
        }

        public void setCard_status(int card_status) {
            this.card_status = card_status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTarget_url() {
            return target_url;
        }

        public void setTarget_url(String target_url) {
            this.target_url = target_url;
        }
    }
}
