/*
 * Shows the user's points balance above a two-column grid of products that can be redeemed with
 * points. initViews builds the grid and its adapter, then initRequest sends two requests: one
 * fills the balance text and one fills the grid. Tapping a product row opens its product page in a
 * web view, and a header button opens the points history screen. Error messages from either
 * request are shown as toasts.
 */
package cn.obtelin.integral.activity

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import cn.obtelin.R
import cn.obtelin.common.base.BaseActivityX
import cn.obtelin.common.constant.AppConstant
import cn.obtelin.common.custom.ColorItemDecoration
import cn.obtelin.common.custom.SpaceItemDecorationLR
import cn.obtelin.common.network.HttpResponse
import cn.obtelin.common.util.OneCallBack
import cn.obtelin.common.util.ScreenUtil
import cn.obtelin.common.webview.ZtWebViewActivity
import cn.obtelin.integral.model.IntegralResult
import cn.obtelin.integral.model.ProductsResult
import cn.obtelin.weidget.ToastUtils

import kotlinx.android.synthetic.main.activity_integral_goods.*

class IntegralGoodsActivity : BaseActivityX() {

    // Callers build the launch intent here instead of naming the class.
    companion object {
        @JvmStatic
        fun newIntent(context: Context) = Intent(context, IntegralGoodsActivity::class.java)
    }

    override fun setLayout() {
        setContentView(R.layout.activity_integral_goods)
    }

    // Assigned in initViews; getProducts writes to it on success, so initViews must run before
    // that response arrives.
    private lateinit var goodsAdapter: GoodsAdapter
    // Assigned only in initPartAdapter; reading it before that throws
    // UninitializedPropertyAccessException.
    private lateinit var partAdapter: PartAdapter

    override fun initViews() {
        super.initViews()
        iv_back.setOnClickListener { finish() }
        tv_integral_list.setOnClickListener {
            startActivity(IntegralListActivity.newIntent(this))
        }

        goodsAdapter = GoodsAdapter(this, R.layout.item_integral_goods_vertical)
        // Only the row callback is set, so taps on the redeem button itself reach a null callBack
        // and do nothing.
        goodsAdapter.rootCallBack = object : OneCallBack<ProductsResult.Product> {
            override fun call(t: ProductsResult.Product) {
                // For a product with id 42 this opens H5_M_URL +
                // "/pages/integration/product/product?id=42".
                startActivity(
                    ZtWebViewActivity.newIntent(
                        this@IntegralGoodsActivity,
                        AppConstant.H5_M_URL + "/pages/integration/product/product?id=${t.id}"
                    )
                )
            }
        }
        recycler_goods.layoutManager = GridLayoutManager(this, 2)
        // The spacing decoration gets 10dp on both sides and a column count of 2, matching the
        // grid's span count.
        recycler_goods.addItemDecoration(
            SpaceItemDecorationLR(
                ScreenUtil.dp10(),
                ScreenUtil.dp10(),
                2
            )
        )
        recycler_goods.adapter = goodsAdapter
    }

    private fun initPartAdapter() {
        partAdapter = PartAdapter(this)
        // A horizontal, non-reversed strip for the part tabs.
        recycler_part.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recycler_part.addItemDecoration(ColorItemDecoration())
        recycler_part.adapter = partAdapter
    }

    // Both requests are sent one after the other, and each callback updates only its own view, so
    // they may finish in either order.
    override fun initRequest() {
        super.initRequest()
        getUserPoint()
        getProducts()
    }

    private fun getProducts() {
        getRequestData(
            AppConstant.BASE_URL + AppConstant.GET_PRODUCT_INTEGRAL,
            object : HttpResponse<ProductsResult>(ProductsResult::class.java) {
                override fun onSuccess(t: ProductsResult) {
                    // Passes false, the same value the points list passes for its first page, so
                    // each success replaces the grid with the returned list.
                    goodsAdapter.setDataToAdapter(t.result.list, false)
                }

                // A failed product load shows the error message and leaves the grid as it was.
                override fun onError(msg: String?) {
                    msg?.let { ToastUtils.show(it) }
                }

            }, true
        )
    }

    private fun getUserPoint() {
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_USERS_POINT, object : HttpResponse<IntegralResult>(
            IntegralResult::class.java) {
            override fun onError(msg: String?) {
                msg?.let { ToastUtils.show(it) }
            }

            override fun onSuccess(result: IntegralResult) {
                // A response can arrive yet report failure; its message is then shown instead of a
                // balance.
                if (result.success()) {
                    tv_integral.text = result.result.point.toString()
                } else {
                    ToastUtils.show(result.message)
                }
            }

        }, true)
    }

    // The tag this screen hands to the base activity.
    override fun setAnnounceType() = "INTEGRAL_GOODS"
}
