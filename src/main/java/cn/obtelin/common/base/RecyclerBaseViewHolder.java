/*
 * ViewHolder that wraps one row view and caches its children by id: getView finds a child with
 * findViewById on first use and stores it in a SparseArray, and every setter goes through getView.
 * Setters return this, so calls chain, e.g. holder.setText(id, s).setViewVisible(id2, View.GONE).
 * Holders are built by the static createViewHolder methods, either around an existing View or by
 * inflating a layout without attaching it to the parent.
 */
package cn.obtelin.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用RecyclerView的ViewHolder
 */
public class RecyclerBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views keyed by view id, filled lazily by getView and never cleared, so a row reused
     * for another item keeps the same lookups.
     */
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;


    public RecyclerBaseViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mConvertView = itemView;
        mViews = new SparseArray<View>();
    }

    /**
     * 简化ViewHolder的生成
     */
    public static RecyclerBaseViewHolder createViewHolder(Context context, View itemView) {
        RecyclerBaseViewHolder holder = new RecyclerBaseViewHolder(context, itemView);
        return holder;
    }

    /**
     * 简化ViewHolder的生成
     */
    public static RecyclerBaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing parent with attachToRoot false lets the layout's XML layout params apply while
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        RecyclerBaseViewHolder holder = new RecyclerBaseViewHolder(context, itemView);
        return holder;
    }

    /**
     * 获取到相应id的View
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: T is inferred from the assignment target, so asking for the wrong widget
        // type throws ClassCastException at the caller's assignment.
        return (T) view;
    }


    public View getConvertView() {
        return mConvertView;
    }


    /**
     * 设置TextView要显示的文本
     */
    public RecyclerBaseViewHolder setText(int viewId, String text) {
        // Like every setter here, this throws NullPointerException when viewId is not in the row,
        // because getView then returns null.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }


    /**
     * 设置TextView的文本颜色
     */
    public RecyclerBaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /**
     * 设置TextView的背景色
     */
    public RecyclerBaseViewHolder setTextBackgroundColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * 设置EditView要显示的文本
     */
    public RecyclerBaseViewHolder setEditText(int viewId, String text) {
        EditText view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置ImageView的图片
     */
    public RecyclerBaseViewHolder setImageResource(int viewId, int resId) {
        // Same lookup as setText; the resource id goes straight to the ImageView.
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置ImageView的图片
     */
    public RecyclerBaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    /**
     * 设置ImageView的图片
     */
    public RecyclerBaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }



    /**
     * 设置item条目的点击事件
     */
    public RecyclerBaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        // The listener is set on the child found by viewId, not on the whole row, unless viewId is
        // the row's own id.
        view.setOnClickListener(listener);
        return this;
    }


    /**
     * 设置View的显示与隐藏value有几个：
     * *****************************
     * View.VISIBLE:可见                *
     * View.INVISIBLE: 空白            *
     * View.GONE:隐藏                   *
     * *****************************
     */
    public RecyclerBaseViewHolder setViewVisible(int viewId, int value) {
        View view = getView(viewId);
        // value goes straight to setVisibility, so it should be one of the three constants listed
        // above.
        view.setVisibility(value);
        return this;
    }

    /**
     * 设置CheckBox的选中状态，value有几个：
     * *****************************
     * true:选中                 *
     * false:不选中      *
     * *****************************
     */
    public RecyclerBaseViewHolder setCheckboxSelected(int viewId, boolean value) {
        View view = getView(viewId);
        // A view that is not a CheckBox, or an id that finds nothing, is skipped without throwing,
        // and the holder is still returned for chaining.
        if (view instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) view;
            if (value) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        return this;
    }
}
