/*
 * Gives every item the same right-hand gap, the last one included, and leaves the other sides at
 * zero. space is in pixels, so a horizontal list ends with a trailing gap of that width.
 */
package cn.obtelin.common.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述: 横向 recycleview 每项右侧留出 space 像素的间隔
 */
public class SpaceItemRightDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemRightDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.right = space;
    }
}
