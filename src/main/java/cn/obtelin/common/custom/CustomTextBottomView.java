/*
 * A text-only footer for TwinklingRefreshLayout's pull-up loading. At rest it shows "加载更多" or
 * "没有更多了", and it shows "正在加载" while loading. The text changes only when the layout calls
 * startAnim and reset, never with the pull distance.
 */
package cn.obtelin.common.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * 描述: 上拉加载更多的文字底部，用于 TwinklingRefreshLayout
 */
public class CustomTextBottomView extends AppCompatTextView implements IBottomView {

    private final boolean canLoadMore;

    /**
     * canLoadMore false makes the footer only say "没有更多了", and a pull loads nothing.
     */
    public CustomTextBottomView(Context context, Boolean canLoadMore) {
        super(context);
        // A null Boolean counts as false, which avoids an unboxing exception and turns loading
        // off.
        this.canLoadMore = canLoadMore != null && canLoadMore;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#999999"));
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean canLoadMore() {
        return canLoadMore;
    }

    @Override
    public void onPullingUp(float fraction) {
    }

    @Override
    public void startAnim() {
        setText("正在加载");
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void reset() {
        setText(canLoadMore ? "加载更多" : "没有更多了");
    }
}
