/*
 * A text-only header for TwinklingRefreshLayout's pull-down refresh, whose text follows the pull.
 * It shows "下拉刷新" while pulling, "释放刷新" once past full height and "正在刷新" during the refresh, then
 * goes back to "下拉刷新" on reset.
 */
package cn.obtelin.common.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * 描述: 下拉刷新的文字头部，用于 TwinklingRefreshLayout
 */
public class CustomTextHeaderView extends AppCompatTextView implements IHeaderView {

    public CustomTextHeaderView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(Color.parseColor("#999999"));
        // Sets the resting text at once, so the header is not blank before the first pull.
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Past the full header height a release refreshes, so the text asks to let go.
     */
    @Override
    public void onPullingDown(float fraction) {
        setText(fraction >= 1f ? "释放刷新" : "下拉刷新");
    }

    @Override
    public void startAnim() {
        setText("正在刷新");
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void reset() {
        setText("下拉刷新");
    }
}
