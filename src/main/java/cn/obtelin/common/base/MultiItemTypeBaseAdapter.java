/*
 * Adapter for several row layouts where the content has no backing list. The subclass sets how
 * many content rows exist with setContentItemCount, picks a layout index per row in getItemType,
 * and fills rows in onBindEachItem. Positions run header Views, then content rows, then footer
 * Views. Header and footer Views are kept in SparseArrays keyed by view type, and each gets a new
 * holder wrapped around the stored View.
 */
package cn.obtelin.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 多种Item类型的适配器
 */
public abstract class MultiItemTypeBaseAdapter extends RecyclerView.Adapter<RecyclerBaseViewHolder> {

    /**
     * Static counters shared across all instances; each added header or footer takes the next
     * value as its view type.
     */
    public static int HEAD_KEY = 1000000;
    public static int FOOT_KEY = 3000000;

    /**
     * layoutIds is indexed by the values getItemType returns, so each returned type must be a
     * valid index into this array.
     */
    public MultiItemTypeBaseAdapter(Context context, int[] layoutIds) {
        mContext = context;
        this.layoutIds = layoutIds;
    }

    public SparseArray<View> mHeads;
    public SparseArray<View> mFoots;
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Starts at 0, so no content rows appear until setContentItemCount is called.
     */
    private int contentItemCount;
    int[] layoutIds;

    {
        mHeads = new SparseArray<View>();
        mFoots = new SparseArray<View>();
    }

    public void setContentItemCount(int contentItemCount) {
        this.contentItemCount = contentItemCount;
        // notifyDataSetChanged makes the RecyclerView ask again for the count and the view types
        // after the count changes.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int adjPosition;
        if (isHeadView(position)) {
            return mHeads.keyAt(position);
        }
        adjPosition = position - mHeads.size();
        if (adjPosition < contentItemCount) {
            // The subclass is asked with the position minus the header count, so with 2 headers,
            // position 5 asks about content row 3.
            return getItemType(adjPosition);
        }
        adjPosition = adjPosition - contentItemCount;
        return mFoots.keyAt(adjPosition);
    }

    public abstract int getItemType(int position);

    private boolean isHeadView(int position) {
        return position < mHeads.size();
    }


    private boolean isFootView(int position) {
        return position >= mHeads.size() + getItemCount();
    }


    @Override
    public RecyclerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeads.indexOfKey(viewType) >= 0) {
            return RecyclerBaseViewHolder.createViewHolder(mContext, mHeads.get(viewType));
        }

        if (mFoots.indexOfKey(viewType) >= 0) {
            return RecyclerBaseViewHolder.createViewHolder(mContext, mFoots.get(viewType));
        }
        // A content view type is used directly as the layout index; e.g. getItemType returning 2
        // inflates layoutIds[2].
        return RecyclerBaseViewHolder.createViewHolder(mContext, parent, layoutIds[viewType]);
    }


    @Override
    public void onBindViewHolder(RecyclerBaseViewHolder holder, int position) {
        int adjPosition = position - mHeads.size();
        int adapterCount = getItemCount();

        if (isHeadView(position)) {
            return;
        }

        if (isFootView(position)) {
            return;
        }

        if (adjPosition < adapterCount) {
            if (adjPosition < contentItemCount) {
                bindUnsureDatas(holder, adjPosition);
            }
        }
    }

    /**
     * Subclass hook that fills one content row, given the holder, a position and a view type.
     */
    public abstract void onBindEachItem(RecyclerBaseViewHolder holder, int position, int viewItemType);


    public void bindUnsureDatas(RecyclerBaseViewHolder holder, int position) {
        int viewItemType = getItemType(position);
        onBindEachItem(holder, position, viewItemType);
    }


    @Override
    public int getItemCount() {
        // Total equals header count plus contentItemCount plus footer count; no data list enters
        // the count.
        return mHeads.size() + contentItemCount + mFoots.size();
    }


    public void addHeadView(View headView) {
        // indexOfValue compares by identity, so the same View is never added as a header twice.
        if (mHeads.indexOfValue(headView) == -1) {
            mHeads.put(HEAD_KEY++, headView);
        }
    }

    public void removeHeadView(View headView) {
        int index = mHeads.indexOfValue(headView);
        if (index >= 0)
            removeHeadView(headView, index);
    }

    public void removeHeadView(View headView, int position) {
        int index = mHeads.indexOfValue(headView);
        if (index >= 0) {
            mHeads.removeAt(index);
            notifyItemRemoved(position);
        }
    }

    public void addFootView(View footView) {
        if (mFoots.indexOfValue(footView) == -1) {
            // Same identity check as for headers; a new footer takes the next FOOT_KEY value.
            mFoots.put(FOOT_KEY++, footView);
        }
    }

    public void removeFootView(View footView) {
        int index = mFoots.indexOfValue(footView);
        if (index >= 0)
            removeFootView(footView, mHeads.size() + contentItemCount + index);
    }

    public void removeFootView(View footView, int position) {
        // The position is only used for notifyItemRemoved; the one-argument overload passes the
        // footer's adapter position.
        int index = mFoots.indexOfValue(footView);
        if (index >= 0) {
            mFoots.removeAt(index);
            notifyItemRemoved(position);
        }
    }

}
