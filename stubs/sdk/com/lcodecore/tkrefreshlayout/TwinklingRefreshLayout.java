/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecorex:tkrefreshlayout, not served): a pull to
 * refresh / pull to load more layout, written from the app's calls in IntegralListActivity.kt and
 * GasStationListActivity.kt (view refresh_layout).
 */
package com.lcodecore.tkrefreshlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Hosts one content child (e.g. a RecyclerView). A pull down while the content is at its top shows
 * the header; released past the header height it refreshes ({@link RefreshListenerAdapter#onRefresh}).
 * A pull up while the content is at its bottom does the same with the footer and
 * {@link RefreshListenerAdapter#onLoadMore}. The header or footer stays until
 * {@link #finishRefreshing()} / {@link #finishLoadmore()}.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private static final float DEFAULT_HEIGHT_DP = 50f;
    /** Share of the finger's move that moves the content. */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_DURATION_MS = 200;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    private static final int STATE_SETTLING = 5;

    private final int touchSlop;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private int headerHeight;
    private int bottomHeight;
    private RefreshListenerAdapter refreshListener;

    private View content;
    private int state = STATE_IDLE;
    /** How far the content is moved: above 0 down (header shown), below 0 up (footer shown). */
    private float offset;
    private float downY;
    private float lastY;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = dp2px(DEFAULT_HEIGHT_DP);
        bottomHeight = dp2px(DEFAULT_HEIGHT_DP);
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        if (header != null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
            header.reset();
        }
        applyOffset(offset);
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) {
            removeView(bottomView.getView());
        }
        bottomView = bottom;
        if (bottom != null) {
            addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, bottomHeight, Gravity.BOTTOM));
            bottom.reset();
        }
        applyOffset(offset);
    }

    /** Height of the header, in dp; a pull past it refreshes. */
    public void setHeaderHeight(float dp) {
        headerHeight = dp2px(dp);
        if (headerView != null) {
            headerView.getView().getLayoutParams().height = headerHeight;
            headerView.getView().requestLayout();
        }
        applyOffset(offset);
    }

    /** Height of the footer, in dp; a pull past it loads more. */
    public void setBottomHeight(float dp) {
        bottomHeight = dp2px(dp);
        if (bottomView != null) {
            bottomView.getView().getLayoutParams().height = bottomHeight;
            bottomView.getView().requestLayout();
        }
        applyOffset(offset);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        refreshListener = listener;
    }

    /** Ends a refresh: the header hides and the content moves back. */
    public void finishRefreshing() {
        if (state != STATE_REFRESHING) {
            return;
        }
        headerView.onFinish();
        settle(0, () -> {
            headerView.reset();
            state = STATE_IDLE;
        });
    }

    /** Ends a load more: the footer hides and the content moves back. */
    public void finishLoadmore() {
        if (state != STATE_LOADING) {
            return;
        }
        bottomView.onFinish();
        settle(0, () -> {
            bottomView.reset();
            state = STATE_IDLE;
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                return startPullIfAny(ev.getY());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Nothing below took the touch (e.g. empty content): a pull may still start here.
                downY = y;
                lastY = y;
                return state == STATE_IDLE;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_IDLE && !startPullIfAny(y)) {
                    return true;
                }
                if (state == STATE_PULL_DOWN) {
                    applyOffset(Math.max(0, Math.min(offset + (y - lastY) * DRAG_RATE, 2f * headerHeight)));
                    headerView.onPullingDown(offset / headerHeight);
                } else if (state == STATE_PULL_UP) {
                    applyOffset(Math.min(0, Math.max(offset + (y - lastY) * DRAG_RATE, -2f * bottomHeight)));
                    bottomView.onPullingUp(-offset / bottomHeight);
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull when the finger has moved past the touch slop towards an edge the content is at. */
    private boolean startPullIfAny(float y) {
        if (state != STATE_IDLE) {
            return state == STATE_PULL_DOWN || state == STATE_PULL_UP;
        }
        float dy = y - downY;
        if (dy > touchSlop && headerView != null && !canContentScroll(-1)) {
            state = STATE_PULL_DOWN;
        } else if (dy < -touchSlop && bottomView != null && !canContentScroll(1)) {
            state = STATE_PULL_UP;
        } else {
            return false;
        }
        lastY = y;
        return true;
    }

    private void release(boolean byUser) {
        if (state == STATE_PULL_DOWN) {
            if (byUser && offset >= headerHeight) {
                state = STATE_REFRESHING;
                settle(headerHeight, null);
                headerView.startAnim();
                if (refreshListener != null) {
                    refreshListener.onRefresh(this);
                }
            } else {
                state = STATE_SETTLING;
                settle(0, () -> {
                    headerView.reset();
                    state = STATE_IDLE;
                });
            }
        } else if (state == STATE_PULL_UP) {
            if (byUser && -offset >= bottomHeight && bottomView.canLoadMore()) {
                state = STATE_LOADING;
                settle(-bottomHeight, null);
                bottomView.startAnim();
                if (refreshListener != null) {
                    refreshListener.onLoadMore(this);
                }
            } else {
                state = STATE_SETTLING;
                settle(0, () -> {
                    bottomView.reset();
                    state = STATE_IDLE;
                });
            }
        }
    }

    private boolean canContentScroll(int direction) {
        View child = getContent();
        return child != null && child.canScrollVertically(direction);
    }

    private View getContent() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((headerView == null || child != headerView.getView())
                        && (bottomView == null || child != bottomView.getView())) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    /** Moves the content (and header / footer) to the target offset, then runs end if given. */
    private void settle(float target, final Runnable end) {
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION_MS);
        animator.addUpdateListener(animation -> applyOffset((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    private void applyOffset(float value) {
        offset = value;
        View child = getContent();
        if (child != null) {
            child.setTranslationY(value);
        }
        if (headerView != null) {
            View header = headerView.getView();
            header.setTranslationY(value - headerHeight);
            header.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        }
        if (bottomView != null) {
            View bottom = bottomView.getView();
            bottom.setTranslationY(value + bottomHeight);
            bottom.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
        }
    }

    private int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }
}
