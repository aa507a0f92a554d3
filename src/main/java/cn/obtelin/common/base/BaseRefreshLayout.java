/*
 * SwipeRefreshLayout whose refresh spinner cycles through three app color resources in the given
 * order; the one-argument constructor delegates here so both construction paths set the colors.
 */
package cn.obtelin.common.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.obtelin.R;

/**
 * RefreshLayout 基类
 */
public class BaseRefreshLayout extends SwipeRefreshLayout {


    public BaseRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public BaseRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setColorSchemeResources(R.color.Yellow, R.color.colorPrimary, R.color.black);
    }
}
