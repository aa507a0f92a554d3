/*
 * Response model for station details. Each Result lists its oil prices, and each OilPrice lists
 * the gun numbers that dispense that oil.
 */
package cn.obtelin.station.model

import cn.obtelin.common.network.RequestBaseResult

import java.util.ArrayList

class GasDetailResult : RequestBaseResult() {
    var result: ArrayList<Result> = ArrayList()

    class Result {
        var gasId: String = ""
        var gasName: String = ""
        var oilPriceList: ArrayList<OilPrice> = ArrayList()
    }

    class OilPrice {
        var priceGun: Double = 0.0
        var priceOfficial: Double = 0.0
        var priceYfq: Double = 0.0
        var oilNo: String = ""
        var oilName: String = ""
        var oilType: String = ""
        /**
         * Empty by default, so an oil with no guns gives an empty list rather than null, unless
         * the parser writes null.
         */
        var gunNos: ArrayList<GunNo> = ArrayList()
    }

    class GunNo {
        var gunNo: String = ""
    }
}
