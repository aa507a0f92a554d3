/*
 * Response holding an optional nested Result with one empty-by-default string.
 */
package cn.obtelin.integral.model

import cn.obtelin.common.network.RequestBaseResult

class GetIntegralResult : RequestBaseResult() {
    var result: Result? = null

    class Result {
        var a: String = ""
    }
}
