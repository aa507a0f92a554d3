/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served): the header
 * contract, written from the app's calls (setHeaderView with cn.obtelin.common.custom
 * .CustomTextHeaderView in IntegralListActivity.kt and GasStationListActivity.kt).
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * The view shown above the content while it is pulled down and while it refreshes.
 */
public interface IHeaderView {

    View getView();

    /** The content is pulled down; fraction is the pull over the header height (1 = release refreshes). */
    void onPullingDown(float fraction);

    /** The refresh has started. */
    void startAnim();

    /** The refresh has finished; the header is about to hide. */
    void onFinish();

    /** The header is hidden and waits for the next pull. */
    void reset();
}
