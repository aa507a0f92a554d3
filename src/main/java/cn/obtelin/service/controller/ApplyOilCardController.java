package cn.obtelin.service.controller;

import cn.obtelin.service.model.OilCardListResult;

/**
 * Callback fired when the user chooses to apply for a listed oil card.
 */
public interface ApplyOilCardController {

    void onApplyOilCardClick(String cardCompany, String companyIcon, OilCardListResult.OilCardBean oilCardBean);
}
