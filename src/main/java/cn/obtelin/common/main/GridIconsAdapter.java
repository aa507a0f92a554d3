/*
 * Feeds a grid with a fixed eight cells, each inflated from one layout holding an ImageView; a
 * recycled cell is handed back unchanged, and the ImageView lookup is cached in a holder kept in
 * the view's tag.
 */
package cn.obtelin.common.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.obtelin.R;

public class GridIconsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    public GridIconsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return 8;
    }

    @Override
    public Object getItem(int position)
    {
        return "test";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderEntrancex mHolder = null;
        // 优化
        if (convertView == null) {
            mHolder = new HolderEntrancex();
            // Inflating with a null parent drops the layout root's own layout parameters, so the
            // grid applies its defaults instead.
            convertView = mInflater.inflate(R.layout.app_main_addition_grid, null);
            mHolder.imgEntrancex = (ImageView) convertView.findViewById(R.id.img_test);
            convertView.setTag(mHolder);
        } else {
            mHolder = (HolderEntrancex) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Caches the ImageView so a recycled cell needs no second findViewById.
     */
    private static class HolderEntrancex{
        ImageView imgEntrancex;
    }
}
