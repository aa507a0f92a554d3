/*
 * Binds each StationBean to an item_gas_station row, showing the discounted price, the
 * struck-through official price, the saving, the address and the distance. Label texts come from
 * tagList, which the owner must assign before binding, or the labels stay empty. Tapping the row
 * passes the station to onItemClick as JSON, and tapping the distance opens a map at the station's
 * coordinates.
 */
package cn.obtelin.station.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import cn.obtelin.R
import cn.obtelin.common.base.RecyclerBaseAdapter
import cn.obtelin.common.base.RecyclerBaseViewHolder
import cn.obtelin.common.util.OneCallBack
import cn.obtelin.station.model.GasListResult
import cn.obtelin.station.model.StationBean
import cn.obtelin.station.utils.MapUtil

import com.google.gson.Gson

/*
 * @Description : 加油站列表Adapter
 */
class GasStationAdapter(context: Context) : RecyclerBaseAdapter<StationBean>(context, R.layout.item_gas_station) {
    var onItemClick: OneCallBack<String>? = null
    var tagList: GasListResult.TagList = GasListResult.TagList()
    val gson: Gson = Gson()
    public override fun bindData(holder: RecyclerBaseViewHolder?, station: StationBean, position: Int) {
        holder?.setText(R.id.tv_station_name, station.gasName)
        holder?.setText(R.id.tv_platform_price, tagList.priceYfq)
        holder?.setText(R.id.tv_discount_price, String.format("%.2f", station.priceYfq))
        // The saving is the official price minus the discounted price. For example, 7.80 − 7.35
        // shows "已降¥0.45". A negative difference is shown as it is.
        holder?.setText(R.id.tv_pre_discount_price, "已降¥" + String.format("%.2f", station.priceOfficial - station.priceYfq))
        holder?.setText(R.id.tv_official_price,
                tagList.priceOfficial + "¥" + String.format("%.2f", station.priceOfficial))
        (holder?.getView(R.id.tv_official_price) as TextView?)?.let { it.setPaintFlags(it.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG) }
        holder?.setText(R.id.tv_station_address, station.gasAddress)
        holder?.setText(R.id.tv_location, station.distance.toString() + "km")
        holder?.setOnClickListener(R.id.ll_root, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The receiver gets a JSON string rather than the object. One gson instance serves
                // every row.
                onItemClick?.call(gson.toJson(station))
            }
        })
        holder?.setOnClickListener(R.id.tv_location, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Coordinates are passed as strings through toString.
                MapUtil.openMap(context, station.gasAddressLatitude.toString(),
                        station.gasAddressLongitude.toString(), station.gasName)
            }
        })
    }
}
