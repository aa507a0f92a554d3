/*
 * Wraps a single URL string in ResultBean. Its toString methods nest, so a url u prints as
 * CarHomeETCResult{result=ResultBean{carHomeETCUrl='u'}}, and a missing result prints result=null.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

public class CarHomeETCResult extends RequestBaseResult {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String carHomeETCUrl;

        public String getCarHomeETCUrl() {
            return carHomeETCUrl;
        }

        public void setCarHomeETCUrl(String carHomeETCUrl) {
            this.carHomeETCUrl = carHomeETCUrl;
        }

        @Override
        public String toString() {
            // The url is wrapped in single quotes, so a null url prints as 'null'.
            return "ResultBean{" +
                    "carHomeETCUrl='" + carHomeETCUrl + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CarHomeETCResult{" +
                "result=" + result +
                '}';
    }
}
