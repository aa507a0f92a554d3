/*
 * Holds a server response whose result is one title and document content pair, on top of the
 * shared fields inherited from RequestBaseResult. Both levels are plain mutable holders with no
 * checks.
 */
package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

public class GetLoadingWordResult extends RequestBaseResult {

    /**
     * Stays null until setResult is called, so check it before reading the title or content.
     */
    private GetLoadingWordBean result;
    public GetLoadingWordBean getResult() {
        return result;
    }

    public void setResult(GetLoadingWordBean result) {
        this.result = result;
    }

    public static class GetLoadingWordBean {
        private String title;
        private String document_content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDocument_content() {
            return document_content;
        }

        public void setDocument_content(String document_content) {
            this.document_content = document_content;
        }
    }

}
