/*
 * Search screen for gas stations. newIntent packs the caller's coordinates as "lat" and "lnt"
 * extras, and the screen inflates its layout and closes when the back icon is tapped.
 */
package cn.obtelin.station

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import cn.obtelin.R
import cn.obtelin.common.base.BaseActivityX

/*
 * @Description : 加油站搜索页
 */
class GasStationSearchActivity : BaseActivityX() {
    companion object {
        @JvmStatic
        fun newIntent(context: Context, lat: Double, lnt: Double): Intent {
            val intent = Intent(
                context,
                GasStationSearchActivity::class.java
            )
            intent.putExtra("lat", lat)
            intent.putExtra("lnt", lnt)
            return intent
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_gas_station_search)
    }

    override fun initViews() {
        super.initViews()
        // If the layout lacks iv_back, the lookup returns null and this call throws.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

    }
}
