/*
 * Pairs an action identifier with a nested data object that carries one image string. Both levels
 * are plain mutable holders with no validation.
 */
package cn.obtelin.uservehicleinfo.model;

public class ImageBean {
    private String action_id;
    private ImageData data;

    public String getAction_id() {
        return action_id;
    }

    public void setAction_id(String action_id) {
        this.action_id = action_id;
    }

    public ImageData getData() {
        return data;
    }

    public void setData(ImageData data) {
        this.data = data;
    }

    public static class ImageData {
        /**
         * Package-private rather than private, so classes in this package can read or write it
         * directly without the accessors.
         */
        String imgData;

        public String getImgData() {
            return imgData;
        }

        public void setImgData(String imgData) {
            this.imgData = imgData;
        }
    }
}
