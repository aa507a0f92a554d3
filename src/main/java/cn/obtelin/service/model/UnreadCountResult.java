package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

public class UnreadCountResult extends RequestBaseResult {

    /**
     * unread_count : 0
     */
    UnreadCount result;

    public UnreadCount getResult() {
        return result;
    }

    public static class UnreadCount {
        int unread_count;

        public int getUnread_count() {
            return unread_count;
        }

        public void setUnread_count(int unread_count) {
            this.unread_count = unread_count;
        }
    }
}
