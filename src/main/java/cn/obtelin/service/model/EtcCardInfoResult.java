/*
 * Carries a single card_id string inside EtcCardInfoBean. The field has package access and no
 * setter, and it is null unless filled.
 */
package cn.obtelin.service.model;

import cn.obtelin.common.network.RequestBaseResult;

/**
 * 功能描述:ETC服务
 */

public class EtcCardInfoResult extends RequestBaseResult{

    private EtcCardInfoBean result;

    public EtcCardInfoBean getResult() {
        return result;
    }

    public static class EtcCardInfoBean{
        String card_id;

        public String getCard_id() {
            return card_id;
        }
    }
}
