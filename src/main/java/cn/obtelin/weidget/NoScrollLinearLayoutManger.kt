/*
 * LinearLayoutManager that reports vertical scrolling as unavailable, so the RecyclerView never
 * scrolls vertically itself.
 */
package cn.obtelin.weidget

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * description :不需要滚动效果
 */
class NoScrollLinearLayoutManger(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
