/*
 * Response carrying start-up figures for a home screen: the base status fields plus a nested
 * result with exceed, kilometer, frequency and message_count, each exposed through a plain getter
 * and setter.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * description：shouye 初始化 数据
 */

public class GpsInitializeResult extends RequestBaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Every figure is kept as a string except frequency, which is an int and so reads 0 when
         * it is not set, rather than null.
         */
        private String exceed;
        private String kilometer;
        private int frequency;
        private String message_count;


        public String getExceed() {
            return exceed;
        }

        public void setExceed(String exceed) {
            this.exceed = exceed;
        }

        public String getKilometer() {
            return kilometer;
        }

        public void setKilometer(String kilometer) {
            this.kilometer = kilometer;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public String getMessage_count() {
            return message_count;
        }

        public void setMessage_count(String message_count) {
            this.message_count = message_count;
        }
    }
}
