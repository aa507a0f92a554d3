/*
 * Holds the response to posting document photos. Beyond the inherited fields, its result carries
 * only the numeric cert_id.
 */
package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

public class PostPhotoInfoToServerResult extends RequestBaseResult {

    private PostPhotoInfoToServerBean result;

    public PostPhotoInfoToServerBean getResult() {
        return result;
    }

    public void setResult(PostPhotoInfoToServerBean result) {
        this.result = result;
    }

    public static class PostPhotoInfoToServerBean {
        /**
         * An int here, while GetPhotoInfoFromServerBean stores cert_id as a String, so matching
         * them needs a conversion. It reads 0 when never set.
         */
        private int cert_id;

        public int getCert_id() {
            return cert_id;
        }

        public void setCert_id(int cert_id) {
            this.cert_id = cert_id;
        }
    }
}
