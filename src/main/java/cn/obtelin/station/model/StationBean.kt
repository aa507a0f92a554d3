/*
 * Mutable holder for one fuel station: coordinates, distance, identity and display text, three
 * price figures, and a list of OilPrice entries carrying the same three prices per oil type.
 */
package cn.obtelin.station.model

import java.io.Serializable
import java.util.ArrayList

class StationBean() : Serializable {
    var distance = 0.0
    var gasAddressLatitude = 0.0
    var gasAddressLongitude = 0.0
    var gasType = 0
    var priceGun = 0.0
    var priceOfficial = 0.0
    var priceYfq = 0.0
    var gasId = ""
    var gasName = ""
    var gasLogoSmall = ""
    var gasAddress = ""
    var oilPriceList: ArrayList<OilPrice> = arrayListOf()

    class OilPrice() {
        var oilType = 0
        var priceGun = 0.0
        var priceOfficial = 0.0
        var priceYfq = 0.0
        var oilNo = ""
        var oilName = ""
    }
}
