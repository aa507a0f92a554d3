/*
 * Paged response: Result holds page counters, a Long total and Data rows, each with a point
 * amount, a type, a creation string and a rule.
 */
package cn.obtelin.integral.model

import cn.obtelin.common.network.RequestBaseResult

class PointListResult : RequestBaseResult() {
    var result: Result = Result()

    class Result {
        var page: Int = 0
        var pre_page: Int = 0
        var total: Long = 0
        var data: ArrayList<Data> = arrayListOf()
    }

    class Data {
        var point = 0L
        /**
         * Defaults to 1, not 0.
         */
        var type: Int = 1
        var created: String = ""
        var point_rule: String = ""

    }
}
