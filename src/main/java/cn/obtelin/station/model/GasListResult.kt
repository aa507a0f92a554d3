/*
 * Station list response. It carries the stations plus a TagList of price label texts, which
 * GasStationAdapter shows beside its numbers.
 */
package cn.obtelin.station.model

import cn.obtelin.common.network.RequestBaseResult

import java.util.ArrayList

class GasListResult : RequestBaseResult() {
    var result: Result = Result()

    class Result {
        var gasList: ArrayList<StationBean> = ArrayList()
        var tagList: TagList = TagList()
    }

    class TagList {
        var priceYfq: String = ""
        var priceGun: String = ""
        var priceOfficial: String = ""
    }
}
