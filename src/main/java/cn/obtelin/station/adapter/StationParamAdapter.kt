/*
 * Shows filter options as selectable tags. tag holds the selected ParamBean tag, and each bind
 * marks the row whose tag matches as selected. A tap stores the new tag, reports it through
 * oneCallBack, then redraws every row.
 */
package cn.obtelin.station.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import cn.obtelin.R
import cn.obtelin.common.base.RecyclerBaseAdapter
import cn.obtelin.common.base.RecyclerBaseViewHolder
import cn.obtelin.common.util.OneCallBack
import cn.obtelin.station.model.ParamBean

/*
 * @Description : 筛选参数适配器
 */
class StationParamAdapter(context: Context) : RecyclerBaseAdapter<ParamBean>(context, R.layout.item_station_param) {
    /**
     * Set this before binding to preselect a row.
     */
    var tag: String = ""
    var oneCallBack: OneCallBack<String>? = null
    override fun bindData(holder: RecyclerBaseViewHolder?, param: ParamBean?, position: Int) {
        holder?.setText(R.id.tv_tag, param?.name)
        (holder?.getView(R.id.tv_tag) as TextView?)?.setSelected(tag.equals(param?.tag))
        holder?.setOnClickListener(R.id.tv_tag, object : View.OnClickListener {
            override fun onClick(v: View?) {
                param?.let {
                    tag = param.tag
                    if (oneCallBack != null) {
                        oneCallBack!!.call(tag)
                    }
                    // A full refresh is needed because the previously selected row sits in another
                    // holder and must be cleared.
                    notifyDataSetChanged()
                }
            }
        })
    }
}
