/*
 * Returns two strings, is_member and bouns. is_member is text rather than a boolean, so any test
 * of it is a string comparison, and both values are null when unset.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

public class GetBonusResult extends RequestBaseResult {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String is_member;
        private String bouns;

        public String getIs_member() {
            return is_member;
        }

        public String getBouns() {
            return bouns;
        }
    }
}
