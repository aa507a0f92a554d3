/*
 * A dot indicator for a ViewPager. It adds one selectable image per page to a LinearLayout and, as
 * a page change listener, marks only the selected page's dot so the selector drawable highlights
 * it.
 */
package cn.obtelin.weidget;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.obtelin.R;

import java.util.ArrayList;

public class PageIndicator implements ViewPager.OnPageChangeListener {

    private int mPageCount;

    private ArrayList<ImageView> mImgList;

    /**
     * 初始化Indicator
     * @param layout 指示器布局
     * @param pageCount 页数
     */
    public PageIndicator(LinearLayout layout, int pageCount, boolean isNeedWhite) {
        mPageCount = pageCount;
        mImgList = new ArrayList<>();
        for (int i = 0; i < mPageCount; i++) {
            ImageView img = new ImageView(layout.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            params.leftMargin = 2;
            params.rightMargin = 2;
            // Each dot is a square whose side is the layout's current height, so the layout must
            // already be measured. Before that, getHeight() returns 0 and the dots have no size.
            params.width = layout.getHeight();
            params.height = layout.getHeight();
            if (isNeedWhite) {
                img.setImageResource(R.drawable.indicator_white_selector);
            } else {
                img.setImageResource(R.drawable.indicator_black_selector);
            }
            img.setSelected(i == 0);
            layout.addView(img, params);

            mImgList.add(img);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        for (int j = 0; j < mPageCount; j++) {
            // The modulo lets the indicator follow endless pager positions: with 3 pages, position
            // 7 selects dot 7 % 3 = 1. With 0 pages the loop never runs, so the modulo is never
            // evaluated.
            mImgList.get(j).setSelected(i % mPageCount == j);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
