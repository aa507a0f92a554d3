package cn.obtelin.common.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The androidx FragmentTabHost (one fragment per tab), which also tells how many tabs it holds.
 */
@SuppressWarnings("deprecation")
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Number of tabs added so far.
     */
    public int getTabSize() {
        return getTabWidget().getTabCount();
    }
}
