/*
 * Response with a points map, a point total, a day count, a Y/N flag and the PointPath list that
 * SendAdapter renders.
 */
package cn.obtelin.integral.model

import android.text.TextUtils

import cn.obtelin.common.network.RequestBaseResult

class IntegralResult : RequestBaseResult() {
    /**
     * Starts as an empty Result rather than null.
     */
    var result: Result = Result()

    class Result {
        var points: HashMap<String, Int> = hashMapOf()
        var point = 0L
        var days: Int = 0
        var is_signin: String = ""
        var point_path: ArrayList<PointPath> = ArrayList()
        // True only for exactly "Y"; the empty default, "N" or lowercase "y" all give false.
        fun isSignIn(): Boolean {
            return TextUtils.equals("Y", is_signin)
        }
    }

    class PointPath {
        var title: String = ""
        var description: String = ""
        var icon: String = ""
        var go_to: String = ""
        var is_show: String = ""//Y 是，N 否
        var btn_label: String = ""//按钮补充
        var is_finish = ""//Y 是，N 否

        /**
         * Same rule as isSignIn: only "Y" counts, so the empty default reads as not shown.
         */
        fun isShow(): Boolean {
            return TextUtils.equals("Y", is_show)
        }

        /**
         * Only "Y" marks it finished; "N" or the empty default give false.
         */
        fun isFinish(): Boolean {
            return TextUtils.equals("Y", is_finish)
        }
    }
}
