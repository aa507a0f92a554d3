/*
 * Wraps a response whose result is one signature record holding two strings, sign_image and
 * sign_image_path, beside the fields inherited from RequestBaseResult.
 */
package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

public class GetSignInfoFromServerResult extends RequestBaseResult {

    private GetSignInfoFromServerBean result;

    public GetSignInfoFromServerBean getResult() {
        return result;
    }

    public void setResult(GetSignInfoFromServerBean result) {
        this.result = result;
    }

    /**
     * The two strings are stored independently. Setting one never changes or checks the other, and
     * either may be null.
     */
    public static class GetSignInfoFromServerBean {
        private String sign_image;
        private String sign_image_path;

        public String getSign_image() {
            return sign_image;
        }

        public void setSign_image(String sign_image) {
            this.sign_image = sign_image;
        }

        public String getSign_image_path() {
            return sign_image_path;
        }

        public void setSign_image_path(String sign_image_path) {
            this.sign_image_path = sign_image_path;
        }
    }
}
