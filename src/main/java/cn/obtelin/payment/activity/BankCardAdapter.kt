/*
 * Adapts a list of String items to rows inflated from the item_bank_card layout, built on the
 * shared RecyclerBaseAdapter.
 */
package cn.obtelin.payment.activity

import android.content.Context

import cn.obtelin.R
import cn.obtelin.common.base.RecyclerBaseAdapter
import cn.obtelin.common.base.RecyclerBaseViewHolder

class BankCardAdapter(context: Context?) : RecyclerBaseAdapter<String>(context, R.layout.item_bank_card) {
    override fun bindData(holder: RecyclerBaseViewHolder?, t: String, position: Int) {

    }

}
