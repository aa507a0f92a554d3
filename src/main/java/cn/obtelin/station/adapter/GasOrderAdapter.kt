/*
 * Binds each gas order to an item_gas_order row, showing the station name, the fuel summary, the
 * paid amount, the pay time and the status.
 */
package cn.obtelin.station.adapter

import android.content.Context

import cn.obtelin.R
import cn.obtelin.common.base.RecyclerBaseAdapter
import cn.obtelin.common.base.RecyclerBaseViewHolder
import cn.obtelin.station.model.GasOrderResult

class GasOrderAdapter(context: Context) : RecyclerBaseAdapter<GasOrderResult.Order>(context, R.layout.item_gas_order) {
    override fun bindData(holder: RecyclerBaseViewHolder, order: GasOrderResult.Order, position: Int) {
        holder.setText(R.id.tv_gas_name, order.gasName)
        // Values are rounded to two places. For example, litre 30.5 and oilNo "92" give "30.50升
        // 92号油". String.format uses the default locale, so the decimal mark can vary.
        holder.setText(R.id.tv_order_detail, String.format("%.2f", order.litre) + "升 " + order.oilNo + "号油")
        holder.setText(R.id.tv_order_price, "¥" + String.format("%.2f", order.amountPay))
        holder.setText(R.id.tv_order_time, order.payTime)
        holder.setText(R.id.tv_pay_status, order.orderStatusName)
    }
}
