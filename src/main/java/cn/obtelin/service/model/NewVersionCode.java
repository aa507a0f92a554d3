/*
 * Holds app version data: a version string, an int version_code, a url, a description, a message,
 * an int flag and a platform. The nested bean is reached through getResult and setResult.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

public class NewVersionCode extends RequestBaseResult{
    
    private DetailUserInfoBean result;

    public DetailUserInfoBean getResult() {
        return result;
    }

    public void setResult(DetailUserInfoBean result) {
        this.result = result;
    }

    public static class DetailUserInfoBean {

        private String version;
        private String url;
        private String description;
        /**
         * flag and version_code read 0 when unset, so a missing value looks the same as a real 0.
         */
        private int flag;
        /**
         * version_code is an int and compares numerically, while version is text: as strings
         * "1.10" sorts before "1.9".
         */
        private int version_code;
        private String message;
        private String platform;

        public int getVersion_code() {
            return version_code;
        }

        public String getVersion() {
            return version;
        }

        public String getMessage() {
            return message;
        }

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public int getFlag() {
            return flag;
        }
    }
}
