/*
 * Adapter that lays out positions as header holders first, then the data list inherited from
 * RecyclerBaseAdapter, then footer holders. Headers and footers are kept in SparseArrays keyed by
 * view type; getItemViewType maps a position to that key so onCreateViewHolder can return the
 * stored holder. Content rows use type 0 and the single layout id, and only content rows are
 * passed to bindData.
 */
package cn.obtelin.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 支持头部和底部的通用RecyclerView适配器
 */
public abstract class HeaderFooterRecyclerBaseAdapter<T> extends RecyclerBaseAdapter<T> {

    /**
     * Static counters shared by every instance and subclass; each added header or footer takes the
     * next value, so keys are not reused while the process runs.
     */
    public static int HEAD_KEY = 1000000;
    public static int FOOT_KEY = 3000000;

    public HeaderFooterRecyclerBaseAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public SparseArray<RecyclerBaseViewHolder> mHeads = new SparseArray<>();
    public SparseArray<RecyclerBaseViewHolder> mFoots = new SparseArray<>();

    @Override
    public int getItemViewType(int position) {

        if (isHeadView(position)) {
            // SparseArray keys are sorted ascending and only ever grow, so header order follows
            // the order they were added; e.g. two headers give positions 0 and 1 the types 1000000
            // and 1000001.
            return mHeads.keyAt(position);
        }

        int adjPos = position - mHeads.size();
        int adapterCount = data == null ? 0 : data.size();
        if (adjPos < adapterCount) {
            return 0;
        }

        // Example with 1 header and 3 items: position 4 gives adjPos 3, which is not below 3, so
        // it becomes 0 and maps to the first footer key.
        adjPos = adjPos - adapterCount;
        return mFoots.keyAt(adjPos);
    }

    private boolean isHeadView(int position) {
        return position < mHeads.size();
    }


    private boolean isFootView(int position) {
        return position >= mHeads.size() + (data == null ? 0 : data.size());
    }

    /**
     * 得到头和脚布局，或内容的布局
     */
    @Override
    public RecyclerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types return the holder object that was added rather than inflating a
        // new view.
        if (mHeads.indexOfKey(viewType) >= 0) {
            return mHeads.get(viewType);
        }

        if (mFoots.indexOfKey(viewType) >= 0) {
            return mFoots.get(viewType);
        }
        return RecyclerBaseViewHolder.createViewHolder(context, parent, mLayoutId);
    }

    /**
     * 绑定内容条目，头和脚不绑定
     */
    @Override
    public void onBindViewHolder(RecyclerBaseViewHolder holder, int position) {

        if (isHeadView(position)) {
            return;
        }

        if (isFootView(position)) {
            return;
        }

        // The data index is the position minus the header count, but bindData receives the raw
        // adapter position, which still includes the headers.
        int adjPos = position - mHeads.size();

        int adapterCount = data == null ? 0 : data.size();
        if (adjPos < adapterCount) {
            if (data != null && adjPos < data.size()) {
                bindData(holder, data.get(adjPos), position);
            }
        }
    }

    /**
     * 总条目数
     */
    @Override
    public int getItemCount() {
        return mHeads.size() + (data == null ? 0 : data.size()) + mFoots.size();
    }

    /**
     * 内容条目数
     */
    public int getContentCount() {
        return (data == null ? 0 : data.size());
    }

    /**
     * 增加头布局
     */
    public void addHeadView(RecyclerBaseViewHolder headView) {
        // indexOfValue compares by identity, so adding the same holder twice keeps only one entry.
        if (mHeads.indexOfValue(headView) == -1) {
            mHeads.put(HEAD_KEY++, headView);
        }
    }

    /**
     * 移除头布局
     */
    public void removeHeadView(RecyclerBaseViewHolder headView) {
        int index = mHeads.indexOfValue(headView);
        if (index >= 0)
            removeHeadView(headView, index);
    }

    /**
     * 移除头布局
     */
    public void removeHeadView(RecyclerBaseViewHolder headView, int position) {
        // The position argument is only forwarded to notifyItemRemoved; the one-argument overload
        // passes the header's adapter position.
        int index = mHeads.indexOfValue(headView);
        if (index >= 0) {
            mHeads.removeAt(index);
            notifyItemRemoved(position);
        }
    }

    /**
     * 增加底布局
     */
    public void addFootView(RecyclerBaseViewHolder footView) {
        if (mFoots.indexOfValue(footView) == -1) {
            mFoots.put(FOOT_KEY++, footView);
        }
    }

    /**
     * 移除底布局
     */
    public void removeFootView(RecyclerBaseViewHolder footView) {
        int index = mFoots.indexOfValue(footView);
        if (index >= 0)
            removeFootView(footView, mHeads.size() + getContentCount() + index);
    }

    /**
     * 移除底布局
     */
    public void removeFootView(RecyclerBaseViewHolder footView, int position) {
        int index = mFoots.indexOfValue(footView);
        if (index >= 0) {
            mFoots.removeAt(index);
            notifyItemRemoved(position);
        }
    }
}
