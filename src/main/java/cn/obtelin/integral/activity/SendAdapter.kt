/*
 * Binds each IntegralResult.PointPath to one item_integral_send row, loading its icon with Glide
 * and filling name, description and button text, then forwards a button tap to callBack.
 */
package cn.obtelin.integral.activity

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import cn.obtelin.R
import cn.obtelin.common.base.RecyclerBaseAdapter
import cn.obtelin.common.base.RecyclerBaseViewHolder
import cn.obtelin.common.util.OneCallBack
import cn.obtelin.integral.model.IntegralResult

import com.bumptech.glide.Glide

class SendAdapter(context: Context) : RecyclerBaseAdapter<IntegralResult.PointPath>(context, R.layout.item_integral_send) {
    /**
     * Set by the host; while null, a tap does nothing because the call is made with a safe call.
     */
    var callBack: OneCallBack<IntegralResult.PointPath>? = null

    override fun bindData(holder: RecyclerBaseViewHolder, t: IntegralResult.PointPath, position: Int) {
        Glide.with(context).load(t.icon).into(holder.getView(R.id.iv_photo) as ImageView)
        holder.setText(R.id.tv_name, t.title)
        holder.setText(R.id.tv_info, t.description)
        (holder.getView(R.id.tv_submit) as TextView).apply {
            text = t.btn_label
            isSelected = true
            // The lambda captures this bind's item t, so each rebind replaces the listener and a
            // tap reports the entry currently shown.
            setOnClickListener { callBack?.call(t) }
        }
    }
}
