/*
 * Adds no behaviour to RecyclerView and declares only the (Context, AttributeSet) constructor that
 * layout inflation uses.
 */
package cn.obtelin.common.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView of the message list.
 */
public class InvestmentRecyclerView extends RecyclerView {

    public InvestmentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
