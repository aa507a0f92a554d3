/*
 * Builds one selectable fee row for a service region, showing its type and yearly price, and
 * writes the checkbox state back into the region.
 */
package cn.obtelin.weidget

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import cn.obtelin.R
import cn.obtelin.common.util.ScreenUtil
import cn.obtelin.service.model.VehicleMoorageResult

object ViewUtils {
    fun createFeeView(context: Context, region: VehicleMoorageResult.ServiceRegion): View {
        // The view is inflated without a parent, so layout params with a 10dp top margin are
        // created and set here.
        val v = LayoutInflater.from(context).inflate(R.layout.item_truck_order_confirm_price, null)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.topMargin = ScreenUtil.dp10()
        v.layoutParams = lp
        val feeDirector = v.findViewById<CheckBox>(R.id.fee_director)
        val feeName = v.findViewById<TextView>(R.id.fee_type)
        // For example, type "A" and price 100 give "A：¥100/年".
        feeName.text = region.type + "：¥" + region.price + "/年"
        if (region.isPaid) {
            val paint = feeName.paint
            // Adds strike-through to the existing paint flags, keeping anti-alias and the
            // others.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            feeDirector.isEnabled = false
            v.setOnClickListener {
                ToastUtils.show("该项目已缴纳过费用了")
            }
        } else {
            // A tap sets the checkbox to the opposite of region.isSelected, and the listener below
            // writes the new state back, so repeated taps toggle.
            v.setOnClickListener { feeDirector.isChecked = !region.isSelected }
            feeDirector.setOnCheckedChangeListener { _, isChecked ->
                feeName.isSelected = isChecked
                region.isSelected = isChecked
            }
        }
        return v
    }
}
