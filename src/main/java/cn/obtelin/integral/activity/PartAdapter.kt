package cn.obtelin.integral.activity

import android.content.Context
import android.view.View
import android.widget.TextView

import cn.obtelin.R
import cn.obtelin.common.base.RecyclerBaseAdapter
import cn.obtelin.common.base.RecyclerBaseViewHolder
import cn.obtelin.common.util.OneCallBack

/**
 * A horizontal strip of string tabs where one tab is highlighted as selected; a tap selects that
 * tab, reports it through the callback, and redraws every row. Selection starts on "全部".
 */
class PartAdapter(context: Context) : RecyclerBaseAdapter<String>(context, R.layout.item_integral_part) {

    /**
     * Matched by string equality, so any duplicate labels are highlighted together.
     */
    private var selectedPart = "全部"
    var callback: OneCallBack<String>? = null

    override fun bindData(holder: RecyclerBaseViewHolder, t: String, position: Int) {
        val tv_name = holder.getView<TextView>(R.id.tv_name)
        tv_name?.text = t
        val v_line = holder.getView<View>(R.id.tv_selected)
        // Both the label and its underline view share the selected state.
        if (selectedPart.equals(t)) {
            tv_name?.isSelected = true
            v_line?.isSelected = true
        } else {
            tv_name?.isSelected = false
            v_line?.isSelected = false
        }
        holder.setOnClickListener(R.id.root_cl, View.OnClickListener {
            // The label is stored before the callback fires; notifyDataSetChanged then rebinds
            // every row so the old highlight clears.
            selectedPart = t
            callback?.call(t)
            notifyDataSetChanged()
        })
    }
}
