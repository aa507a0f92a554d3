package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

import java.util.List;

/**
 * The user's messages from GET /messages.
 */
public class MessageModel extends RequestBaseResult {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One message; id is posted back when it is read, notice_url is the page it opens.
     */
    public static class ResultBean {

        private int id;
        private String content;
        private String notice_url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNotice_url() {
            return notice_url;
        }

        public void setNotice_url(String notice_url) {
            this.notice_url = notice_url;
        }
    }
}
