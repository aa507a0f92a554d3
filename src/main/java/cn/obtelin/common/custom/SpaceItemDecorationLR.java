package cn.obtelin.common.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述: 网格 recycleview 列间隔. The outer edges stay flush and every column keeps the same width;
 * with left == right == s the gap between two columns is s. E.g. 2 columns, s = 20: the first
 * column gets right 10, the second left 10.
 */
public class SpaceItemDecorationLR extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;
    private final int spanCount;

    public SpaceItemDecorationLR(int left, int right, int spanCount) {
        this.left = left;
        this.right = right;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        outRect.left = left * column / spanCount;
        outRect.right = right * (spanCount - 1 - column) / spanCount;
    }
}
