/*
 * Shows the user's points history as a list paged 20 at a time, with pull-to-refresh and
 * load-more. The refresh listener and initRequest share the page field: the listener sets it first
 * and initRequest reads it into the URL. Results for page 1 replace the list and later pages
 * append. On an empty later page or on an error, page is stepped back, so the next load-more asks
 * for the same page again.
 */
package cn.obtelin.integral.activity

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import cn.obtelin.R
import cn.obtelin.common.base.BaseActivityX
import cn.obtelin.common.constant.AppConstant
import cn.obtelin.common.custom.ColorItemDecoration
import cn.obtelin.common.custom.CustomTextBottomView
import cn.obtelin.common.custom.CustomTextHeaderView
import cn.obtelin.common.network.HttpResponse
import cn.obtelin.integral.model.PointListResult
import cn.obtelin.weidget.ToastUtils

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout

import kotlinx.android.synthetic.main.activity_integral_list.*

class IntegralListActivity : BaseActivityX() {
    companion object {
        @JvmStatic
        fun newIntent(context: Context) = Intent(context, IntegralListActivity::class.java)
    }

    override fun setLayout() {
        setContentView(R.layout.activity_integral_list)
    }

    lateinit var adapter: IntegralAdapter
    // 1-based page number; changed before each request and stepped back when a later page fails or
    // comes back empty.
    private var page = 1

    override fun initViews() {
        super.initViews()
        iv_back.setOnClickListener { finish() }
        // Text header and footer views, 30 and 50 high, for the refresh and load-more states.
        refresh_layout.setHeaderView(CustomTextHeaderView(this))
        refresh_layout.setHeaderHeight(30f)
        refresh_layout.setBottomView(CustomTextBottomView(this, true))
        refresh_layout.setBottomHeight(50f)
        refresh_layout.setOnRefreshListener(object : RefreshListenerAdapter() {
            override fun onRefresh(refreshLayout: TwinklingRefreshLayout?) {
                super.onRefresh(refreshLayout)
                // Must be set before initRequest, which reads page when it builds the URL.
                page = 1
                initRequest()
            }

            override fun onLoadMore(refreshLayout: TwinklingRefreshLayout?) {
                super.onLoadMore(refreshLayout)
                // Advance first so the request fetches the next page; a failure undoes this.
                page += 1
                initRequest()
            }
        })
        adapter = IntegralAdapter(this)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.addItemDecoration(ColorItemDecoration())
        recycler.adapter = adapter
    }

    override fun initRequest() {
        super.initRequest()
        // For page 3 the query is "?page=3&per_page=20".
        getRequestData(
            AppConstant.BASE_URL + AppConstant.GET_USERS_POINT_LIST + "?page=" + page + "&per_page=20",
            object : HttpResponse<PointListResult>(PointListResult::class.java) {
                override fun onSuccess(t: PointListResult) {
                    // Appends unless on page 1, so a refresh replaces the old rows.
                    adapter.setDataToAdapter(t.result.data, page != 1)
                    if (page == 1) {
                        refresh_layout.finishRefreshing()
                    } else {
                        // An empty page means the end was reached; stay on the last page
                        if (t.result.data.size == 0) page--
                        refresh_layout.finishLoadmore()
                    }
                }

                // Both indicators are finished because either a refresh or a load-more may be in
                // progress.
                override fun onError(msg: String?) {
                    ToastUtils.show(msg)
                    refresh_layout.finishRefreshing()
                    refresh_layout.finishLoadmore()
                    // Page 1 stays at 1; a later page is undone so a retry asks for it again.
                    if (page > 1) page--
                }

            }, true
        )

    }

    override fun setAnnounceType() = "INTEGRAL_LIST"
}
