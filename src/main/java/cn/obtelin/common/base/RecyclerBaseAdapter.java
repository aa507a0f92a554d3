/*
 * Single-layout adapter that holds a List of items, inflates every row from mLayoutId through
 * RecyclerBaseViewHolder, and passes each item and its position to the subclass's bindData.
 * setDataToAdapter replaces the list or adds to it, then refreshes the whole view.
 */
package cn.obtelin.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速实现RecyclerView适配器类
 * 使用者直接继承这个类就可以了
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerBaseViewHolder> {

    private static final String TAG = "RecyclerBaseAdapter";

    protected Context context;
    private LayoutInflater layoutInflater;
    /**
     * Package-private so HeaderFooterRecyclerBaseAdapter can read it; created empty in the
     * constructor, so it is non-null unless a subclass reassigns it.
     */
    List<T> data;

    int mLayoutId;

    public RecyclerBaseAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        data = new ArrayList<T>();
        mLayoutId = layoutId;
    }

    /**
     * 设置数据
     * param mDatas 校验添加数据
     * param append 是否追加还是重设
     */
    public void setDataToAdapter(List<T> mDatas, boolean append) {
        // A null list clears the data when replacing, but is ignored when appending.
        if (null == mDatas) {
            if (!append) {
                data.clear();
                notifyDataSetChanged();
            }
            return;
        }
        if (append) {
            data.addAll(mDatas);
        } else {
            data.clear();
            data.addAll(mDatas);
        }

        // The whole list is refreshed even when items were only appended.
        notifyDataSetChanged();
    }


    /**
     * 设置数据
     * param mDatas 校验添加数据
     * param append 是否追加还是重设
     * param position 追加时插入的位置
     */
    public void setDataToAdapter(List<T> mDatas, boolean append, int position) {
        if (null == mDatas) {
            if (!append) {
                data.clear();
                notifyDataSetChanged();
            }
            return;
        }
        if (append) {
            // Inserts the new items at position; a position below 0 or above data.size() makes
            // addAll throw IndexOutOfBoundsException.
            data.addAll(position, mDatas);
        } else {
            data.clear();
            data.addAll(mDatas);
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return RecyclerBaseViewHolder.createViewHolder(context, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(RecyclerBaseViewHolder holder, int position) {
        // The adapter position is used directly as the list index, which only holds when no extra
        // rows sit before the data.
        bindData(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * 绑定数据，想怎么玩就怎么玩了
     */
    public abstract void bindData(RecyclerBaseViewHolder holder, T item, int position);
}
