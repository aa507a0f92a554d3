/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served): the footer
 * contract, written from the app's calls (setBottomView with cn.obtelin.common.custom
 * .CustomTextBottomView in IntegralListActivity.kt and GasStationListActivity.kt).
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * The view shown below the content while it is pulled up and while more is loading.
 */
public interface IBottomView {

    View getView();

    /** False when there is nothing more to load: a pull shows the footer but loads nothing. */
    boolean canLoadMore();

    /** The content is pulled up; fraction is the pull over the footer height (1 = release loads). */
    void onPullingUp(float fraction);

    /** Loading has started. */
    void startAnim();

    /** Loading has finished; the footer is about to hide. */
    void onFinish();

    /** The footer is hidden and waits for the next pull. */
    void reset();
}
