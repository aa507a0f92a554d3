/*
 * Holds the contract creation answer. Callers get the number to sign from result, which is null
 * when the answer has none.
 */
package cn.obtelin.uservehicleinfo.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * Answer to creating a contract (POST /contracts/create): the contract number to sign.
 */
public class PostCreateContractResult extends RequestBaseResult {

    private PostCreateContractBean result;

    public PostCreateContractBean getResult() {
        return result;
    }

    public void setResult(PostCreateContractBean result) {
        this.result = result;
    }

    public static class PostCreateContractBean {

        /**
         * Written in camel case, unlike the other beans' snake_case fields, and kept as text like
         * ServiceOrderResult's order_number.
         */
        private String contractNum;

        public String getContractNum() {
            return contractNum;
        }

        public void setContractNum(String contractNum) {
            this.contractNum = contractNum;
        }
    }
}
