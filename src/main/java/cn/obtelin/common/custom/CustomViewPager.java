/*
 * Adds no behaviour to ViewPager and declares only the (Context, AttributeSet) constructor that
 * layout inflation uses.
 */
package cn.obtelin.common.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The ViewPager of the introduction pages.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
