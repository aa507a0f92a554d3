/*
 * Builds pager pages, each an ImageView inflated from one item layout. The images come either from
 * a list of local drawable resource ids or from a list of advert beans, whose images Glide loads
 * and whose taps open the advert's redirect target. Built views are cached by position and reused
 * when the pager asks for that page again. Each setDatas call replaces one source and empties the
 * cache. Because getItemPosition always answers POSITION_NONE, every data change makes the pager
 * discard and rebuild all pages.
 */
package cn.obtelin.common.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.obtelin.R;
import cn.obtelin.common.util.PageJumpUtil;
import cn.obtelin.service.model.ServiceModel;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示本地图片或广告图片的viewpager的adapter
 */
public class IntroduceViewPagerAdapter extends PagerAdapter {
    /**
     * Cache of built page views indexed by page position. Slots not yet built hold null.
     */
    private List<View> viewsCustomerCard = new ArrayList<>();
    private List<Integer> mCustomerDatas;
    private List<ServiceModel.AdvertsBean> mCustomerDatasHead;
    private Context mContext;

    public interface IDialogClickListener {
        void clickClosePop(String statuss);
    }

    private IDialogClickListener mOnItemClickListener = null;

    public IntroduceViewPagerAdapter(Context context) {
        mContext = context;
    }

    public void setIDialogClickListener(IDialogClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * The caller's list is kept by reference, not copied, so later changes to it show up on the
     * next rebuild.
     */
    public void setDatas(List<Integer> customerDatas) {
        mCustomerDatas = customerDatas;
        viewsCustomerCard.clear();
        notifyDataSetChanged();
    }

    public void setDatas2(List<ServiceModel.AdvertsBean> customerDatas) {
        mCustomerDatasHead = customerDatas;
        viewsCustomerCard.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The resource-id list wins when both sources are set; the advert list only counts while
        // the id list is null.
        if (mCustomerDatas != null) {
            return mCustomerDatas.size();
        } else if (mCustomerDatasHead != null) {
            return mCustomerDatasHead.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    static class ViewHolder1 {
        private ImageView img_introducex;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        // Positions past the cache's end have no slot yet, so the size check guards the get.
        if (viewsCustomerCard.size() > position) {
            view = viewsCustomerCard.get(position);
        }
        if (view == null) {
            if (mCustomerDatas != null && mCustomerDatas.size() > position) {
                IntroduceViewPagerAdapter.ViewHolder1 holde = new IntroduceViewPagerAdapter.ViewHolder1();
                view = View.inflate(mContext, R.layout.introduce_image_item, null);
                holde.img_introducex = (ImageView) view.findViewById(R.id.img_introducex);
                holde.img_introducex.setImageResource(mCustomerDatas.get(position));
                view.setTag(holde);
                // Stored at its position so pages built out of order are found again correctly.
                cacheView(position, view);
            } else if (mCustomerDatasHead != null && mCustomerDatasHead.size() > position) {
                IntroduceViewPagerAdapter.ViewHolder1 holde = new IntroduceViewPagerAdapter.ViewHolder1();
                view = View.inflate(mContext, R.layout.introduce_image_item, null);
                holde.img_introducex = (ImageView) view.findViewById(R.id.img_introducex);
                Glide.with(mContext).load(mCustomerDatasHead.get(position).getImg_url()).into(holde.img_introducex);
                view.setTag(holde);
                // The redirect is read from the list at tap time, using the position captured when
                // the page was built.
                holde.img_introducex.setOnClickListener(v -> {
                    PageJumpUtil.getInstance().jumpBaseOnFunctionCode(mContext, mCustomerDatasHead.get(position).getRedirect_url(),null);
                });
                cacheView(position, view);
            }
        }
        // A cached view may still belong to a container. A View can have only one parent, and
        // addView on an attached view throws IllegalStateException.
        if (view != null && view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        if (view != null) {
            container.addView(view);
        }
        // Returns null when neither list has an entry at this position; isViewFromObject then
        // matches pages by identity.
        return view;
    }

    private void cacheView(int position, View view) {
        // Pads with nulls up to the position: with size 1 and position 3, nulls go into slots 1 to
        // 3, and slot 3 is then set.
        while (viewsCustomerCard.size() <= position) {
            viewsCustomerCard.add(null);
        }
        viewsCustomerCard.set(position, view);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Removes the page from the pager but keeps it in the cache, so instantiateItem reuses the
     * same view later.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
