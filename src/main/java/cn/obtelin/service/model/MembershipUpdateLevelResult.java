/*
 * Holds a user id, a membership badge and a level name, plus a list of LevelList entries. Each
 * entry has a service id, a background image and colour, a badge, a name, a price and an int id.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

public class MembershipUpdateLevelResult extends RequestBaseResult {

    private Result result;

    public Result getResult() {
        return result;
    }


    public static class Result {

        private String user_id;
        private String membership_badge;
        private String level_name;
        private List<LevelList> level_list;

        public String getMembership_badge() {
            return membership_badge;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public List<LevelList> getLevel_list() {
            return level_list;
        }
    }

    /**
     * Despite its name, LevelList is a single entry. Only id is an int; service_id and price are
     * strings and must be parsed for numeric use.
     */
    public static class LevelList {

        private String service_id;
        private String background_img;
        /**
         * The colour is kept as raw text. Turning it into a colour with Color.parseColor throws
         * IllegalArgumentException for text it cannot read.
         */
        private String background_color;
        private String level_name;
        private String membership_badge;
        private String price;
        private int id;

        public int getId() {
            return id;
        }

        public String getBackground_color() {
            return background_color;
        }

        public String getBackground_img() {
            return background_img;
        }

        public String getMembership_badge() {
            return membership_badge;
        }


        public String getLevel_name() {
            return level_name;
        }

        public String getService_id() {
            return service_id;
        }

        public String getPrice() {
            return price;
        }
    }
}
