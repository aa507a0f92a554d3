/*
 * Carries the result of an oil card application: a nested bean whose only value, card_id, is a
 * string that stays null when unset.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * 功能描述:申请油卡
 */

public class ApplyOilCardResult extends RequestBaseResult {

    private ApplyOilCardBean result;

    public ApplyOilCardBean getResult() {
        return result;
    }

    public static class ApplyOilCardBean {
        private String card_id;

        public String getCard_id() {
            return card_id;
        }
    }
}
