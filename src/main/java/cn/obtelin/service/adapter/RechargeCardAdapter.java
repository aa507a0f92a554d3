/*
 * Generic RecyclerView adapter: this class inflates rows from mLayoutId, holds the data list and
 * wires click handlers, while each subclass fills a row in bindData. Data arrives through
 * setDataToAdapter, onCreateViewHolder builds a RecyclerBaseViewHolder from the layout, and
 * onBindViewHolder hands the item at that position to bindData before attaching listeners.
 * thisPosition is a stored index that this class never reads itself; it is kept for subclasses and
 * callers.
 */
package cn.obtelin.service.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.obtelin.common.base.RecyclerBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class RechargeCardAdapter<T> extends RecyclerView.Adapter<RecyclerBaseViewHolder> {

    protected int mLayoutId;
    private List<T> itemsBeanArrayList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener<T> onRecyclerViewItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * -1 means no position has been set yet.
     */
    private int thisPosition = -1;

    /**
     * This constructor leaves mLayoutId at 0, so a subclass must assign it before rows are
     * created; otherwise inflating layout id 0 throws Resources.NotFoundException.
     */
    public RechargeCardAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.itemsBeanArrayList = new ArrayList<>();
    }

    public RechargeCardAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.itemsBeanArrayList = new ArrayList<>();
        this.mLayoutId = layoutId;
    }

    public static RecyclerBaseViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false so that the RecyclerView adds the view itself, while the parent
        // still supplies the layout params.
        View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerBaseViewHolder(context, v);
    }

    public int getThisPosition() {
        return thisPosition;
    }

    public void setThisPosition(int thisPosition) {
        this.thisPosition = thisPosition;
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener<T> listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener<T> {
        void onClick(int position, T data);
    }

    public interface OnItemLongClickListener<T> {
        void onLongClick(int position, T data);
    }

    public void setDataToAdapter(List<T> itemsBeanArrayList) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear at the next bind. Null is allowed and counts as zero items.
        this.itemsBeanArrayList = itemsBeanArrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(mContext, parent, mLayoutId);
    }

    public abstract void bindData(RecyclerBaseViewHolder holder, T t, int position);

    @Override
    public void onBindViewHolder(final RecyclerBaseViewHolder holder, final int position) {
        // Both handlers look the item up again at click time, reading the current list at the
        // position captured when the row was bound.
        bindData(holder, itemsBeanArrayList.get(position), position);
        // The click and long-click handlers are both attached only when a click listener is set; a
        // long-click listener set on its own is not wired to the row.
        if (onRecyclerViewItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onRecyclerViewItemClickListener.onClick(position, itemsBeanArrayList.get(position)));
            holder.itemView.setOnLongClickListener(v -> {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onLongClick(position, itemsBeanArrayList.get(position));
                    return true;
                }
                // Returning false when no long-click listener exists lets the long press fall
                // through to the view's normal handling.
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemsBeanArrayList != null ? itemsBeanArrayList.size() : 0;
    }
}
