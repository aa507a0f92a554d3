/*
 * Holds the image upload answer. result carries the stored path and is null when the answer has
 * none.
 */
package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Answer to uploading an image (POST /utils/imgupload): the stored image path.
 */
public class UploadPhotoResult extends RequestBaseResult {

    private UploadPhotoBean result;

    public UploadPhotoBean getResult() {
        return result;
    }

    public void setResult(UploadPhotoBean result) {
        this.result = result;
    }

    public static class UploadPhotoBean {

        /**
         * Only a path, with no full URL, unlike the OCR answers that also give fullpath.
         */
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
