/*
 * Auth response carrying a token; both fields are read-only vals.
 */
package cn.obtelin.station.model

import cn.obtelin.common.network.RequestBaseResult

class OtherGasesAuthResult : RequestBaseResult() {
    val result: Result = Result()

    class Result {
        val token: String = ""
    }
}
