/*
 * Wraps a server response whose payload is one document with a title and its content text, on top
 * of the shared base result fields. The nested bean carries the two strings and is reached through
 * getResult().
 */
package cn.obtelin.login.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

public class DocumentResult extends RequestBaseResult {

    private DocumentxBean result;

    public DocumentxBean getResult() {
        return result;
    }

    public void setResult(DocumentxBean result) {
        this.result = result;
    }

    public static class DocumentxBean {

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
