/*
 * Response of the change-phone step: the base result fields plus a nested result that carries only
 * a modifyphone_token string.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * 更换手机号 结果返回
 */

public class ChangePhoneResult extends RequestBaseResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String modifyphone_token;

        public String getModifyphone_token() {
            return modifyphone_token;
        }
    }
}
