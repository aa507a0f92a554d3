/*
 * Shows a filter screen with three single-choice groups (distance, oil number, type) and hands the
 * chosen tag strings back to the caller as a result. The caller builds the launch intent with
 * newIntent, and initViews reads those extras to restore the highlighted options. Each click
 * handler first clears every view in its group and then selects one by the clicked view's tag,
 * while also storing that tag in a field. onSubmitClick returns the three stored tags under the
 * same extra keys with RESULT_OK and closes the screen.
 */
package cn.obtelin.station

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.obtelin.R
import cn.obtelin.common.base.BaseActivityX

class GasStationFilterActivity : BaseActivityX() {

    companion object {
        @JvmStatic
        fun newIntent(context: Context, distance: String, oilNo: String, type: String): Intent {
            val intent = Intent(context, GasStationFilterActivity::class.java)
            intent.putExtra("distance", distance)
            intent.putExtra("oilNo", oilNo)
            intent.putExtra("type", type)
            return intent
        }
    }

    /**
     * Holds the last tag passed to the matching init*View(tag) call. initViews assigns all three
     * before any click can happen, which onSubmitClick relies on when it reads them.
     */
    private lateinit var distance: String
    private lateinit var oilNo: String
    private lateinit var type: String

    override fun setLayout() {
        setContentView(R.layout.activity_gas_station_filter)
    }

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Needs no clearing first, because the views start in their layout state on a fresh
        // screen.
        initDistanceView(intent.getStringExtra("distance"))
        initOilNumView(intent.getStringExtra("oilNo"))
        initTypeView(intent.getStringExtra("type"))
    }

    /**
     * Clears before selecting so that only one distance option stays highlighted; reversing the
     * two calls would unselect the option just chosen.
     */
    fun onDistanceClick(view: View) {
        initDistanceView()
        initDistanceView(view.tag.toString())
    }

    private fun initDistanceView() {
        findViewById<TextView>(R.id.tv_distance_6).isSelected = false
        findViewById<TextView>(R.id.tv_distance_10).isSelected = false
        findViewById<TextView>(R.id.tv_distance_15).isSelected = false
        findViewById<TextView>(R.id.tv_distance_20).isSelected = false
        findViewById<TextView>(R.id.tv_distance_50).isSelected = false
    }

    /**
     * Stores the tag even when no branch matches, so an unknown value such as "30" is still
     * returned on submit while no distance view is highlighted.
     */
    private fun initDistanceView(tag: String) {
        this.distance = tag
        when (tag) {
            "6" -> {
                findViewById<TextView>(R.id.tv_distance_6).isSelected = true
            }
            "10" -> {
                findViewById<TextView>(R.id.tv_distance_10).isSelected = true
            }
            "15" -> {
                findViewById<TextView>(R.id.tv_distance_15).isSelected = true
            }
            "20" -> {
                findViewById<TextView>(R.id.tv_distance_20).isSelected = true
            }
            "50" -> {
                findViewById<TextView>(R.id.tv_distance_50).isSelected = true
            }
        }
    }

    /**
     * Same clear-then-select order as onDistanceClick, applied to all fourteen oil views.
     */
    fun onOilNumClick(view: View) {
        initOilNumView()
        initOilNumView(view.tag.toString())
    }

    private fun initOilNumView() {
        findViewById<TextView>(R.id.tv_oil_num_90).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_92).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_95).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_98).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_101).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_40 ).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_35 ).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_30 ).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_20 ).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_10 ).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_g_0).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_0  ).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_cng).isSelected = false
        findViewById<TextView>(R.id.tv_oil_num_lng).isSelected = false
    }

    /**
     * Tags do not always match the view names. "99" selects tv_oil_num_101, "15" selects
     * tv_oil_num_cng and "16" selects tv_oil_num_lng. "-1" selects tv_oil_num_g_0, and each
     * negative tag such as "-10" selects the view named with its absolute value, here
     * tv_oil_num_10. A tag like "15" therefore means the cng view here but tv_distance_15 in the
     * distance group.
     */
    private fun initOilNumView(tag: String) {
        this.oilNo = tag
        when (tag) {
            "0" -> {
                findViewById<TextView>(R.id.tv_oil_num_0).isSelected = true
            }
            "-1" -> {
                findViewById<TextView>(R.id.tv_oil_num_g_0).isSelected = true
            }
            "15" -> {
                findViewById<TextView>(R.id.tv_oil_num_cng).isSelected = true
            }
            "16" -> {
                findViewById<TextView>(R.id.tv_oil_num_lng).isSelected = true
            }
            "90" -> {
                findViewById<TextView>(R.id.tv_oil_num_90).isSelected = true
            }
            "92" -> {
                findViewById<TextView>(R.id.tv_oil_num_92).isSelected = true
            }
            "95" -> {
                findViewById<TextView>(R.id.tv_oil_num_95).isSelected = true
            }
            "98" -> {
                findViewById<TextView>(R.id.tv_oil_num_98).isSelected = true
            }
            "99" -> {
                findViewById<TextView>(R.id.tv_oil_num_101).isSelected = true
            }
            "-10" -> {
                findViewById<TextView>(R.id.tv_oil_num_10).isSelected = true
            }
            "-20" -> {
                findViewById<TextView>(R.id.tv_oil_num_20).isSelected = true
            }
            "-30" -> {
                findViewById<TextView>(R.id.tv_oil_num_30).isSelected = true
            }
            "-35" -> {
                findViewById<TextView>(R.id.tv_oil_num_35).isSelected = true
            }
            "-40" -> {
                findViewById<TextView>(R.id.tv_oil_num_40).isSelected = true
            }
        }
    }

    /**
     * Same clear-then-select order, applied to the five type views.
     */
    fun onTypeClick(view: View) {
        initTypeView()
        initTypeView(view.tag.toString())
    }

    private fun initTypeView() {
        findViewById<TextView>(R.id.tv_type_1).isSelected = false
        findViewById<TextView>(R.id.tv_type_2).isSelected = false
        findViewById<TextView>(R.id.tv_type_3).isSelected = false
        findViewById<TextView>(R.id.tv_type_4).isSelected = false
        findViewById<TextView>(R.id.tv_type_5).isSelected = false
    }

    /**
     * Tags "1" to "4" select the matching numbered view, while "-1" selects tv_type_5. Any other
     * tag is stored, but nothing is highlighted.
     */
    private fun initTypeView(tag: String) {
        this.type = tag
        when (tag) {
            "1" -> {
                findViewById<TextView>(R.id.tv_type_1).isSelected = true
            }
            "2" -> {
                findViewById<TextView>(R.id.tv_type_2).isSelected = true
            }
            "3" -> {
                findViewById<TextView>(R.id.tv_type_3).isSelected = true
            }
            "4" -> {
                findViewById<TextView>(R.id.tv_type_4).isSelected = true
            }
            "-1" -> {
                findViewById<TextView>(R.id.tv_type_5).isSelected = true
            }
        }
    }

    /**
     * Returns the stored field values rather than reading the views, so the result reflects the
     * last tag each group received, including one restored from the launch intent.
     */
    fun onSubmitClick(view: View) {
        val intent = Intent()
        intent.putExtra("distance", distance)
        intent.putExtra("oilNo", oilNo)
        intent.putExtra("type", type)
        setResult(RESULT_OK, intent)
        finish()
    }
}
