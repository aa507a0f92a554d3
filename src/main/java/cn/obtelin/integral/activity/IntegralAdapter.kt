/*
 * Binds one points-history entry: the rule name, the time, and a signed amount whose selected
 * state marks a gain or a loss.
 */
package cn.obtelin.integral.activity

import android.content.Context
import android.widget.TextView

import cn.obtelin.R
import cn.obtelin.common.base.RecyclerBaseAdapter
import cn.obtelin.common.base.RecyclerBaseViewHolder
import cn.obtelin.integral.model.PointListResult

class IntegralAdapter(context: Context) : RecyclerBaseAdapter<PointListResult.Data>(context,R.layout.item_integral_list) {
    override fun bindData(holder: RecyclerBaseViewHolder?, t: PointListResult.Data?, position: Int) {
        holder?.setText(R.id.tv_name,t?.point_rule)
        holder?.setText(R.id.tv_time,t?.created)
        val tvIntegral = holder?.getView<TextView>(R.id.tv_price)
        // Type 1 shows "+" and unselected, e.g. point 50 gives "+50". Any other type, or a null
        // item, shows "-" and selected.
        if (t!=null&&t.type==1){
            tvIntegral?.text="+"+t.point
            tvIntegral?.isSelected = false
        }else{
            tvIntegral?.text="-"+t?.point
            tvIntegral?.isSelected = true
        }

    }
}
