/*
 * Response of the forgot-password step: the base status fields plus a nested result holding a
 * findpwd_token string. Unlike ChangePhoneResult, both levels have setters, so they can also be
 * filled in code.
 */
package cn.obtelin.mine.model.bean;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * description：忘记密码结果
 */

public class ForgetResult extends RequestBaseResult {

    private ForgetBean result;

    public ForgetBean getResult() {
        return result;
    }

    public void setResult(ForgetBean result) {
        this.result = result;
    }

    public static class ForgetBean {

        private String findpwd_token;

        public String getFindpwd_token() {
            return findpwd_token;
        }

        public void setFindpwd_token(String findpwd_token) {
            this.findpwd_token = findpwd_token;
        }
    }
}
