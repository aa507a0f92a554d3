/*
 * Order history response. Each Order carries the fields that GasOrderAdapter formats.
 */
package cn.obtelin.station.model

import cn.obtelin.common.network.RequestBaseResult

class GasOrderResult : RequestBaseResult() {
    /**
     * This is nullable, so callers must handle a missing list.
     */
    var result: List<Order>? = null

    class Order {
        var litre: Double = 0.0
        var amountGun: Double = 0.0
        var priceGun: Double = 0.0
        var orderId: String = ""
        var orderTime: String = ""
        var gasName: String = ""
        var gunNo: String = ""
        var gasId: String = ""
        var payTime: String = ""
        var oilNo: String = ""
        var amountPay: Double = 0.0// 支付油费
        /**
         * Unlike amountPay, this is a string, so it cannot go straight into a %.2f format.
         */
        var amountDiscounts: String = ""// 优惠金额
        var orderStatusName: String = ""
        var payType: String = ""
        var orderSource: String = ""
    }
}
