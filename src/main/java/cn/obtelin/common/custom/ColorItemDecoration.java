/*
 * Draws a divider under every visible RecyclerView child: a rectangle from the child's left edge
 * plus left to its right edge minus right, spanning height pixels below its bottom, filled with
 * paint. The default constructor gives a 1dp line in #EBEBEB with no insets. The setters only
 * change the fields read on the next onDraw; they do not request a redraw.
 */
package cn.obtelin.common.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.obtelin.common.util.ScreenUtil;

/**
 * 描述: recycleview 画线
 */
public class ColorItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * setPaint replaces this object, so a colour set by the constructor is lost unless the new
     * paint carries it.
     */
    private Paint paint = new Paint();
    private int height;
    private int left;
    private int right;

    public ColorItemDecoration() {
        this(ScreenUtil.dp2px(1), 0, 0, Color.parseColor("#EBEBEB"));
    }

    public ColorItemDecoration(int height, int left, int right, int color) {
        paint.setColor(color);
        this.height = height;
        this.left = left;
        this.right = right;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }


    /**
     * onDraw paints beneath the item views and reserves no space. The line therefore shows only
     * where the next child does not cover it, and the last visible child gets one too.
     */
    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // 在每个子项底部画横线
            c.drawRect(view.getLeft() + left, view.getBottom(), view.getRight() - right, view.getBottom() + height, paint);
        }
    }

}
