package cn.obtelin.common.custom;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

/**
 * The androidx FragmentTabHost (one fragment per tab), which also tells how many tabs it holds.
 */
@SuppressWarnings("deprecation")
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    private int tabSize;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        super.addTab(tabSpec, clss, args);
        tabSize++;
    }

    /**
     * Number of tabs added so far.
     */
    public int getTabSize() {
        return tabSize;
    }
}
