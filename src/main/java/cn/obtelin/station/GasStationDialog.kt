/*
 * Shows one gas station in a full-width dialog pinned to the bottom of the screen, built from two
 * JSON strings passed as arguments. showDialog stores the strings, onViewCreated parses them with
 * Gson into the two lateinit fields, and initView then fills the labels and loads the logo.
 * Tapping the distance opens a map, and tapping the root opens the detail screen with both objects
 * serialized again.
 */
package cn.obtelin.station

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import cn.obtelin.R
import cn.obtelin.station.model.GasListResult
import cn.obtelin.station.model.StationBean
import cn.obtelin.station.utils.MapUtil
import com.bumptech.glide.Glide
import com.google.gson.Gson

class GasStationDialog : DialogFragment() {

    companion object {
        /**
         * The keys "station" and "tagList" must match the ones read in onViewCreated.
         */
        @JvmStatic
        fun showDialog(manager: FragmentManager, station: String, tagList: String) {
            val dialog = GasStationDialog()
            val bundle = Bundle()
            bundle.putString("station", station)
            bundle.putString("tagList", tagList)
            dialog.arguments = bundle
            dialog.show(manager, "GasStationDialog")
        }
    }

    /**
     * These fields are set only in onViewCreated, so reading them before parsing throws.
     */
    private lateinit var station: StationBean
    private lateinit var tagList: GasListResult.TagList

    val gson = Gson()

    /**
     * Window attributes are applied in onStart, which runs once the dialog's window exists, so the
     * width and height stick.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.BOTTOM)
        val params = dialog?.window?.attributes
        params?.width = MATCH_PARENT
        params?.height = WRAP_CONTENT
        dialog?.window?.attributes = params
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_gas_station, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the dialog closes itself and returns early, so initView never reads
        // the unset fields.
        if (arguments == null) {
            dismissAllowingStateLoss()
            return
        }
        station = gson.fromJson(arguments?.getString("station"), StationBean::class.java)
        tagList = gson.fromJson(arguments?.getString("tagList"), GasListResult.TagList::class.java)
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_gas_name).text = station.gasName

        Glide.with(this).load(station.gasLogoSmall).into(requireView().findViewById<ImageView>(R.id.iv_gas_photo))

        requireView().findViewById<TextView>(R.id.tv_price_title).text = tagList.priceYfq
        requireView().findViewById<TextView>(R.id.tv_price).text = String.format("%.2f", station.priceYfq)
        // The saving is the official price minus priceYfq: 7.50 and 7.10 give "已降¥0.40".
        requireView().findViewById<TextView>(R.id.tv_price_rebate).text = "已降¥" + String.format("%.2f", station.priceOfficial-station.priceYfq)
        requireView().findViewById<TextView>(R.id.tv_station_site).text = station.gasAddress
        requireView().findViewById<TextView>(R.id.tv_station_go).text = station.distance.toString() + "km"
        requireView().findViewById<TextView>(R.id.tv_price_original).text = tagList.priceOfficial + "¥" + String.format("%.2f", station.priceOfficial)
        requireView().findViewById<TextView>(R.id.tv_price_original).run { paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG } // 删除线

        requireView().findViewById<TextView>(R.id.tv_station_go).setOnClickListener {
            // The coordinates are passed to MapUtil as strings, along with the station name.
            MapUtil.openMap(context, station.gasAddressLatitude.toString(), station.gasAddressLongitude.toString(), station.gasName)
        }

        requireView().findViewById<LinearLayout>(R.id.layout_root).setOnClickListener {
            // The station and tag labels are turned back into JSON so the detail activity gets the
            // same data this dialog was given.
            startActivity(context?.let { it1 -> GasStationDetailActivity.newIntent(it1, gson.toJson(station), gson.toJson(tagList), "") })
        }
    }

}
