/*
 * Filter option compared by tag alone.
 */
package cn.obtelin.station.model

import android.text.TextUtils

/*
 * @Description : 筛选参数
 */
class ParamBean(var name: String="", var tag: String="") {

    /**
     * Equal beans with the same tag but different names share a hash, which keeps the equals and
     * hashCode rule.
     */
    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ParamBean) {
            TextUtils.equals(other.tag, tag)
        } else {
            false
        }
    }
}
