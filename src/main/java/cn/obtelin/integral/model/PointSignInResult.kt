/*
 * Response whose nullable Result holds a point amount and a day count.
 */
package cn.obtelin.integral.model

import cn.obtelin.common.network.RequestBaseResult

class PointSignInResult : RequestBaseResult() {
    /**
     * Null until assigned.
     */
    var result: Result? = null

    class Result {
        var point: Long = 0
        var days: Int = 0
    }
}
