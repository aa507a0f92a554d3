/*
 * Models the announcement response as three nested levels: the RequestBaseResult subclass holds a
 * Result, whose list holds Announce items carrying only their content text. Reaching a text takes
 * getResult().getList().get(i).getContent(), and any step may be null when the response leaves it
 * out.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * Announcements from GET /messages/announce?type=..., shown at the top of a screen.
 */
public class AnnounceResult extends RequestBaseResult {

    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {

        private List<Announce> list;

        public List<Announce> getList() {
            return list;
        }

        public void setList(List<Announce> list) {
            this.list = list;
        }
    }

    public static class Announce {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
