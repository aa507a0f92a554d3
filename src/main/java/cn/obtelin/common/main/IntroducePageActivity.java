/*
 * Shows a swipeable run of intro images and then opens MainActivity. initViews marks the intro as
 * shown in shared preferences, collects the image resources, and jumps straight to MainActivity
 * when there are none. Otherwise a page listener watches scroll states. It leaves only when the
 * user drags again on the last page and the pager returns to idle without settling, which is an
 * attempt to swipe past the end.
 */
package cn.obtelin.common.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.custom.CustomViewPager;
import cn.obtelin.common.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class IntroducePageActivity extends BaseActivityX {
    @BindView(R.id.viewpager_introduce_images)
    CustomViewPager viewpager_introduce_images;
    private SharedPreferences versionInfoSp;
    private int introduceImageCount;
    //引导页图片
    private List<Integer> guideImageIds = new ArrayList<>();

    @Override
    protected void setLayout() {
        setContentView(R.layout.introducepage_layout);
    }

    @Override
    protected void initViews() {
        versionInfoSp = getSharedPreferences(AppConstant.SP_Introduce_Show, Context.MODE_PRIVATE);
        // The flag is written before the images are looked up, so it is set even when no intro
        // page is ever shown.
        versionInfoSp.edit().putBoolean(AppConstant.SP_Introduce_Flag,true).apply();
        //找到引导页的图片
        findIntroduceImages();
        if(introduceImageCount==0){
            //没有闪屏页，跳转首页
            jumpToMain();
        }
        // A limit equal to the page count keeps every page alive; with four images, up to four
        // pages are kept on each side.
        viewpager_introduce_images.setOffscreenPageLimit(introduceImageCount);

        viewpager_introduce_images.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private boolean settledSinceDrag;
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                LogUtils.i("onPageScrollStateChanged: "+ i);
                switch (i) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // Trace: swiping onto the last page goes DRAGGING, SETTLING, IDLE, so the
                        // flag is true and nothing happens. Dragging again on the last page cannot
                        // move, so it goes DRAGGING then IDLE, and the false flag triggers the
                        // jump.
                        if(viewpager_introduce_images.getCurrentItem()==introduceImageCount-1) {
                            if(!settledSinceDrag){
                                jumpToMain();
                            }
                        }
                        settledSinceDrag = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        settledSinceDrag=false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        settledSinceDrag=true;
                        break;
                }
            }
        });

        final IntroduceViewPagerAdapter adapter = new IntroduceViewPagerAdapter(this);
        viewpager_introduce_images.setAdapter(adapter);
        adapter.setDatas(guideImageIds);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findIntroduceImages() {
        // getIdentifier returns 0 for a name that has no resource, and the scan stops at the first
        // such gap: with introduce_image0 and introduce_image2 but no introduce_image1, only one
        // image is used.
        for(int i=0; i<4; i++){
            int imageResId = getResources().getIdentifier("introduce_image"+i, "mipmap", getPackageName());
            if(imageResId == 0){
                break;
            }else {
                introduceImageCount = introduceImageCount+1;
                guideImageIds.add(imageResId);
            }
        }
    }

    private void jumpToMain() {
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
}
