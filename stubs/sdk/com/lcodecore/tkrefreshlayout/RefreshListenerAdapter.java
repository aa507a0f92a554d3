/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served): the refresh
 * listener, written from the app's calls (object : RefreshListenerAdapter() in
 * IntegralListActivity.kt and GasStationListActivity.kt, which call super on both methods).
 */
package com.lcodecore.tkrefreshlayout;

/**
 * Callbacks of a {@link TwinklingRefreshLayout}; override the ones needed.
 */
public abstract class RefreshListenerAdapter {

    /** A pull down at the top was released: reload, then call finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** A pull up at the bottom was released: load the next part, then call finishLoadmore(). */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
