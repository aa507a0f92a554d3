/*
 * Wraps a response whose result holds a single contract_url string, on top of the fields inherited
 * from RequestBaseResult.
 */
package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

public class PostShowContractResult extends RequestBaseResult {

    /**
     * Null until setResult runs, and contract_url itself can be null, so check both before using
     * the URL.
     */
    private PostShowContractBean result;

    public PostShowContractBean getResult() {
        return result;
    }

    public void setResult(PostShowContractBean result) {
        this.result = result;
    }

    public static class PostShowContractBean {

        private String contract_url;

        public String getContract_url() {
            return contract_url;
        }

        public void setContract_url(String contract_url) {
            this.contract_url = contract_url;
        }
    }
}
