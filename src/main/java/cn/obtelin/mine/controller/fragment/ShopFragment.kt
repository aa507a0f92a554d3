/*
 * Shows a login-gated shop screen: an advert pager at the top, a horizontal category strip and a
 * two-column product grid that pages forward through a tap-to-load-more button. Each resume and
 * each swipe refresh run onRefreshInfo. When logged in, it reloads the adverts and page 1 of the
 * products; otherwise it swaps the content for a login prompt. Category taps and load-more taps go
 * through getShoppingWithDialog. Every product response, success or error, ends by hiding the
 * dialog and the refresh spinner and re-enabling load-more. The shared page and categoryID fields
 * build each request, and checkPage steps page back when a page brings nothing.
 */
package cn.obtelin.mine.controller.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.obtelin.R
import cn.obtelin.common.app.AppApplication
import cn.obtelin.common.base.BaseFragment
import cn.obtelin.common.base.HeaderFooterRecyclerBaseAdapter
import cn.obtelin.common.base.RecyclerBaseAdapter
import cn.obtelin.common.base.RecyclerBaseViewHolder
import cn.obtelin.common.constant.AppConstant
import cn.obtelin.common.custom.SpaceItemDecorationLR
import cn.obtelin.common.network.HttpResponse
import cn.obtelin.common.util.MathUtil
import cn.obtelin.common.util.ScreenUtil
import cn.obtelin.common.util.SharePreferenceUtil
import cn.obtelin.common.webview.ZtWebViewActivity
import cn.obtelin.integral.model.ProductsResult
import cn.obtelin.login.controller.activity.LoginActivity
import cn.obtelin.service.model.ServiceModel
import cn.obtelin.weidget.PageIndicator
import cn.obtelin.weidget.RoundedCornerCenterCrop2
import cn.obtelin.weidget.ToastUtils
import cn.obtelin.weidget.ViewPagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.fragment_shop.*

class ShopFragment : BaseFragment() {
    private var adapter: ShopAdapter? = null
    private var adapterCategory: RecyclerBaseAdapter<ProductsResult.Category>? = null
    private var progressDialog: Dialog? = null
    private var pageIndicator: PageIndicator? = null

    // Page number of the next product request: it starts at 1, load-more advances it, and a
    // refresh or a category change resets it to 1.
    internal var page = 1
    private val perPage = 10
    // Selected category id, compared with each category's id to highlight its tab; it starts equal
    // to categoryAll's id, so the all tab is highlighted first.
    internal var categoryID = ""
    // Extra first entry placed ahead of the server's category list.
    private val categoryAll = ProductsResult.Category("", "全部")
    // Scroll offset in pixels, converted from 164dp, past which the pinned copy of the category
    // strip appears.
    private val adHeight = ScreenUtil.dp2px(164)


    override fun setLayoutID(): Int {
        return R.layout.fragment_shop
    }


    override fun initView() {
        super.initView()

        // Two columns with 12dp spacing; isFocusable false keeps the grid inside the scroll view
        // from taking focus.
        recycler.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        recycler.addItemDecoration(SpaceItemDecorationLR(ScreenUtil.dp2px(12), ScreenUtil.dp2px(12), 2))
        recycler.isFocusable = false
        // Null when the fragment has no context, which is why later code checks adapter for null
        // before each use.
        adapter = context?.let { ShopAdapter(it) }
        recycler.adapter = adapter

        refreshLayout.setOnRefreshListener { onRefreshInfo() }

        goto_login.setOnClickListener {
            startActivity(Intent(context, LoginActivity::class.java))
        }

        iv_shop_cart.setOnClickListener {
            // The block runs only when AppApplication.onClickCheckLogin lets it through, and here
            // it only shows a toast.
            AppApplication.onClickCheckLogin {
                ToastUtils.show("点击了购物车")
            }
        }


        val categoryManager = LinearLayoutManager(context)
        categoryManager.orientation = RecyclerView.HORIZONTAL
        recycler_category.layoutManager = categoryManager
        recycler_category.isFocusable = false

        val categoryManager2 = LinearLayoutManager(context)
        categoryManager2.orientation = RecyclerView.HORIZONTAL
        recycler_category_flow.layoutManager = categoryManager2
        recycler_category_flow.isFocusable = false

        // One adapter feeds both strips, so a selection and its notifyDataSetChanged update the
        // inline strip and the pinned copy together.
        adapterCategory = object : RecyclerBaseAdapter<ProductsResult.Category>(context, R.layout.item_shop_category) {
            override fun bindData(holder: RecyclerBaseViewHolder, category: ProductsResult.Category, position: Int) {
                val textView = holder.getView<TextView>(R.id.tv_category)
                textView.text = category.title
                textView.isSelected = TextUtils.equals(categoryID, category.id)
                (holder.getView<View>(R.id.tv_line)).isSelected = TextUtils.equals(categoryID, category.id)
                holder.setOnClickListener(R.id.item_root, View.OnClickListener {
                    // Tapping the current category does nothing; a new one restarts at page 1,
                    // reloads, and redraws so the highlight follows categoryID.
                    if (!TextUtils.equals(categoryID, category.id)) {
                        page = 1
                        categoryID = category.id
                        getShoppingWithDialog()
                        notifyDataSetChanged()
                    }
                })
            }
        }
        recycler_category.adapter = adapterCategory
        recycler_category_flow.adapter = adapterCategory


        // The button stays disabled until the request finishes, so quick repeated taps cannot
        // raise page twice for one load; if the load fails, checkPage undoes the increment.
        tv_load_more.setOnClickListener {
            checkLoadMore(false)
            tv_load_more.text = "加载中..."
            page++
            getShoppingWithDialog()
        }
        // The pinned strip shows only when categories exist and the view has scrolled more than
        // adHeight; if adHeight came to 492px, scrollY 500 shows it and 400 hides it.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (adapterCategory != null && adapterCategory!!.itemCount != 0 && scrollY > adHeight) {
                recycler_category_flow.visibility = View.VISIBLE
            } else {
                recycler_category_flow.visibility = View.GONE
            }
        })
    }

    // Creates the loading dialog once and reuses it. Refresh calls getShopping directly instead,
    // since the swipe spinner already shows progress.
    internal fun getShoppingWithDialog() {
        if (progressDialog == null) {
            progressDialog = createRequestLoading(context)
        }
        if (progressDialog != null) {
            progressDialog!!.show()
        }
        getShopping()
    }

    // Checked on every call, so logging in or out elsewhere is reflected on the next resume or
    // refresh.
    private fun onRefreshInfo() {
        if (SharePreferenceUtil.isLogin()) {
            layout_goto_login?.visibility = View.GONE
            refreshLayout?.visibility = View.VISIBLE

            requestAdInfo()

            page = 1
            getShopping()
        } else {
            layout_goto_login?.visibility = View.VISIBLE
            refreshLayout?.visibility = View.GONE
        }
    }

    // Each return to the fragment reloads the adverts and page 1, discarding pages loaded through
    // load-more.
    override fun onResume() {
        super.onResume()
        onRefreshInfo()
    }


    private fun getShopping() {
        // The query carries perPage and page, plus a JSON search_data that orders by creation time
        // descending and inserts categoryID as it stands.
        getRequestData(AppConstant.BASE_URL + AppConstant.GET_PRODUCT_SHOP + "&per_page=" + perPage + "&page=" + page + "&search_data={\"order_by\":\"created_at,desc\",\"category_id\":" + categoryID + "}", object : HttpResponse<ProductsResult>(ProductsResult::class.java) {
            override fun onSuccess(t: ProductsResult?) {
                if (t != null) {
                    if (t.result.list == null || t.result.list!!.size == 0) {
                        // An empty first page (a new category or a refresh) clears the last list.
                        if (page == 1 && adapter != null) {
                            adapter!!.setDataToAdapter(t.result.list, false)
                        }
                        // An empty later page means the page counter ran one past the last page,
                        // so it steps back; the next "load more" then asks for the same page again
                        // instead of skipping ahead.
                        checkPage()
                        tv_load_more.text = "没有更多商品了"
                    } else {
                        // A short page marks the end: with perPage 10, a page of 7 items shows the
                        // no-more text, while a full 10 offers load more.
                        if (t.result.list!!.size < perPage) {
                            tv_load_more.text = "没有更多商品了"
                        } else {
                            tv_load_more.text = "点击加载更多"
                        }
                        if (adapter != null) {
                            // The flag is false for page 1, so a refresh or a new category
                            // replaces the grid, and true for later pages.
                            adapter!!.setDataToAdapter(t.result.list, page != 1)
                        }
                    }

                    if (adapterCategory != null) {
                        // categoryAll is prepended only to a non-empty list, and the strip is
                        // filled only while it is empty, so the categories come from the first
                        // response that has them and later lists go unused.
                        if (t.result.category_list != null && t.result.category_list!!.size > 0) {
                            t.result.category_list!!.add(0, categoryAll)
                        }
                        if (adapterCategory!!.itemCount == 0) {
                            adapterCategory!!.setDataToAdapter(t.result.category_list, false)
                        }
                    }

                    if (adapter != null) {
                        // The load-more button hides while the grid is empty.
                        tv_load_more.visibility = if (adapter!!.itemCount > 0) View.VISIBLE else View.GONE
                    }

                } else {
                    // A null body is treated like an empty page and steps page back.
                    checkPage()
                }

                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                if (refreshLayout != null) {
                    refreshLayout.isRefreshing = false
                }
                // Re-enables the button that the load-more tap disabled.
                checkLoadMore(true)
            }

            override fun onError(msg: String) {
                // A failed page steps back, so the next tap asks for the same page again.
                checkPage()
                if (refreshLayout != null) {
                    refreshLayout.isRefreshing = false
                }
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                }
                checkLoadMore(true)
            }
        }, true)
    }


    private fun checkLoadMore(enabled: Boolean) {
        tv_load_more.isEnabled = enabled
    }

    private fun checkPage() {
        // Steps page back by one, never below 1: page 3 becomes 2 and page 1 stays 1.
        page = if (page > 1) page - 1 else 1
    }

    private fun requestAdInfo() {
        val httpResponse = object : HttpResponse<ServiceModel>(ServiceModel::class.java) {
            override fun onSuccess(t: ServiceModel?) {
                // Adverts come only from the first entry of result; any other shape, or an error,
                // hides the advert area.
                if (t != null && t.success() && !t.result.isNullOrEmpty() && t.result?.get(0) != null) {
                    val adverts = t.result?.get(0)!!
                            .adverts
                    if (adverts.size > 0) {
                        if (viewpager_top_images != null) {
                            viewpager_top_images.adapter = ViewPagerAdapter(adverts, context)    //设置广告页面
                        }
                        // Removes the listener from the last load before adding a new one, so
                        // repeated refreshes do not stack indicator listeners on the pager.
                        ll_indicator?.removeAllViews()  //清空指示点
                        //监听广告页滑动
                        viewpager_top_images?.let { pager ->
                            pageIndicator?.let { pager.removeOnPageChangeListener(it) }
                            pageIndicator = PageIndicator(ll_indicator, adverts.size, true)
                            pager.addOnPageChangeListener(pageIndicator!!)
                        }
                        if (layout_ad != null) {
                            layout_ad.visibility = View.VISIBLE
                        }
                    } else {
                        if (layout_ad != null) {
                            layout_ad.visibility = View.GONE
                        }
                    }
                } else {
                    if (layout_ad != null) {
                        layout_ad.visibility = View.GONE
                    }
                }
            }

            override fun onError(msg: String) {
                if (layout_ad != null) {
                    layout_ad.visibility = View.GONE
                }
            }
        }
        getRequestData(AppConstant.BASE_URL + "/adverts?position_id=" + 27, httpResponse, true)
    }


    class ShopAdapter(context: Context) : HeaderFooterRecyclerBaseAdapter<ProductsResult.Product>(context, R.layout.item_shop) {
        /**
         * Item width in pixels. At the default of -1, bindData leaves the inflated layout width
         * untouched.
         */
        private var width = -1

        fun setWidth(width: Int) {
            this.width = width
        }

        override fun bindData(holder: RecyclerBaseViewHolder, product: ProductsResult.Product, position: Int) {
            if (width > 0) {
                val layoutParams = holder.getView<View>(R.id.item_root).layoutParams
                layoutParams.width = width
                holder.getView<View>(R.id.item_root).layoutParams = layoutParams
            }
            Glide.with(context).load(product.img_url).apply(RequestOptions.bitmapTransform(RoundedCornerCenterCrop2(ScreenUtil.dp2px(8).toFloat(), ScreenUtil.dp2px(8).toFloat(), 0f, 0f))).into(holder.getView<View>(R.id.iv_photo) as ImageView)
            holder.setText(R.id.tv_name, product.title)
            // Builds the price label from whichever parts are positive: points with 积分, a " + "
            // only when both are present, then ¥ and the price. If neither is positive, the label
            // is empty.
            val stringBuilder = StringBuilder()
            if (product.point > 0) {
                stringBuilder.append(MathUtil.formatFloat(product.point))
                stringBuilder.append("积分")
            }
            if (product.point > 0 && product.price > 0) {
                stringBuilder.append(" + ")
            }
            if (product.price > 0) {
                stringBuilder.append("¥")
                stringBuilder.append(MathUtil.formatFloat(product.price))
            }
            holder.setText(R.id.tv_score, stringBuilder.toString())
            // Concatenating with an empty string turns sort into text for setText.
            holder.setText(R.id.tv_count, "" + product.sort)

            holder.setOnClickListener(R.id.item_root
            ) {
                // Opens the product page in the web view, keyed by product id.
                context.startActivity(ZtWebViewActivity.newIntent(context, AppConstant.H5_M_URL + "/pages/integration/product/product?id=" + product.id))
            }

        }
    }

}
