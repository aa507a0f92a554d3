/*
 * Shows the logged-in user's gas orders in a vertical RecyclerView with colored dividers.
 * initViews creates the GasOrderAdapter and wires it to the list. initRequest fetches the orders
 * behind a loading dialog and passes a successful result to that adapter.
 */
package cn.obtelin.station

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelin.R
import cn.obtelin.common.app.AppApplication
import cn.obtelin.common.base.BaseActivityX
import cn.obtelin.common.constant.AppConstant
import cn.obtelin.common.custom.ColorItemDecoration
import cn.obtelin.common.network.HttpResponse
import cn.obtelin.station.adapter.GasOrderAdapter
import cn.obtelin.station.model.GasOrderResult
import cn.obtelin.weidget.ToastUtils

class GasOrderListActivity : BaseActivityX() {

    /**
     * Assigned only in initViews, so onSuccess must not run before initViews or the lateinit read
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: GasOrderAdapter
    override fun setLayout() {
        setContentView(R.layout.activity_gas_order_list)
    }

    override fun initViews() {
        super.initViews()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        adapter = GasOrderAdapter(this)
        findViewById<RecyclerView>(R.id.recycler).layoutManager =
                LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(ColorItemDecoration())
        findViewById<RecyclerView>(R.id.recycler).adapter = adapter
    }

    override fun initRequest() {
        super.initRequest()
        // The dialog stays up until one of the two callbacks dismisses it, whether the request
        // succeeds or fails.
        val dialog =
                createRequestLoading(this)
        dialog.show()
        // Only page 1 with per_page=100 is requested for the current user's phone, so a user with
        // 150 orders sees the first 100 at most.
        getRequestData(
                AppConstant.BASE_URL + AppConstant.GET_OTHER_GAS_ALL_ORDERS +
                        "?phone=" + AppApplication.getSelfInfo().phone + "&page=1&per_page=100",
                object : HttpResponse<GasOrderResult>(GasOrderResult::class.java) {
                    override fun onSuccess(t: GasOrderResult?) {
                        dialog?.dismiss()
                        // A null response, a failed success() check or a null result all fall
                        // through to the toast, and the adapter keeps whatever it showed before.
                        if (t != null && t.success() && t.result != null) {
                            adapter.setDataToAdapter(t.result, false)
                        } else ToastUtils.show("暂无订单！")
                    }

                    override fun onError(msg: String) {
                        dialog?.dismiss()
                        ToastUtils.show(msg)
                    }
                }, true
        )
    }
}
