/*
 * Builds image pages for a carousel from advert entries. Each page loads an advert image with
 * Glide, applies optional root padding, and opens the advert's redirect_url through PageJumpUtil
 * when clicked.
 */
package cn.obtelin.weidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.obtelin.R;
import cn.obtelin.common.util.PageJumpUtil;
import cn.obtelin.service.model.ServiceModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Endless carousel adapter: getCount is Integer.MAX_VALUE (0 for no adverts) and positions wrap onto the advert list
 * with modulo.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<ServiceModel.AdvertsBean> mCustomerDataHead;
    private int size;
    private Context mContext;

    public ViewPagerAdapter(List<ServiceModel.AdvertsBean> data, Context context) {
        this.mCustomerDataHead = data;
        // Size is read once here, so later changes to the list are not seen; an empty list gives
        // no pages.
        size = data.size();
        mContext = context;
        notifyDataSetChanged();
    }

    private int left;
    private int top;
    private int right;
    private int bottom;

    /**
     * Affects only pages instantiated afterwards. With all four values at their default of 0, the
     * item layout's own padding is left untouched.
     */
    public void setRootPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = View.inflate(mContext, R.layout.introduce_image_item, null);
        if (left > 0 || top > 0 || right > 0 || bottom > 0) {
            itemView.setPadding(left, top, right, bottom);
        }
        ImageView imageView = itemView.findViewById(R.id.img_introducex);
        // position % size maps the large pager position onto the list: with 3 adverts, position 5
        // shows advert 2. The click handler below uses the same index.
        Glide.with(mContext).load(mCustomerDataHead.get(position % size).getImg_url())
                .apply(RequestOptions.noTransformation())
                .into(imageView);
        itemView.setOnClickListener(v -> {
            PageJumpUtil.getInstance().jumpBaseOnFunctionCode(mContext, mCustomerDataHead.get(position % size).getRedirect_url(), null);
        });
        // The view is both added to the container and returned as the page key. This lets
        // destroyItem cast the key back to a View and lets isViewFromObject compare by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return size == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
