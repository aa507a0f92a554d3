/*
 * Payment response carrying a single url in its result.
 */
package cn.obtelin.station.model

import cn.obtelin.common.network.RequestBaseResult

class GasPayResult : RequestBaseResult() {
    var result: Result = Result()

    class Result {
        var url: String = ""
    }
}
