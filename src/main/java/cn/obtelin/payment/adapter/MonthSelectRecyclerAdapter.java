/*
 * Feeds a RecyclerView a list that reports Integer.MAX_VALUE rows and labels row n with the month
 * text at n modulo 12, from "1" to "12". A click on a row reads the label stored as a tag on its
 * view in onBindViewHolder and passes it to the listener set through setIDialogClickListener.
 */
package cn.obtelin.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obtelin.R;

import java.util.ArrayList;
import java.util.List;

public class MonthSelectRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> listMonthNum; //存储每个item的数据
    private LayoutInflater mInflater;
    private int TYPE_ITEM = 0;
    public interface IDialogClickListener {
        void selectTargetMonth(String num);
    }
    /**
     * While this is null, row taps are ignored.
     */
    private IDialogClickListener mOnItemClickListener = null;
    public void setIDialogClickListener(IDialogClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public MonthSelectRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        listMonthNum = new ArrayList<>();
        listMonthNum.add("1");
        listMonthNum.add("2");
        listMonthNum.add("3");
        listMonthNum.add("4");
        listMonthNum.add("5");
        listMonthNum.add("6");
        listMonthNum.add("7");
        listMonthNum.add("8");
        listMonthNum.add("9");
        listMonthNum.add("10");
        listMonthNum.add("11");
        listMonthNum.add("12");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_ITEM, so this branch is taken for every row.
        if(viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.calendar_month_adapter_item, parent, false);
            ViewHolderX holder = new MonthSelectRecyclerAdapter.ViewHolderX(view);
            // Each created row view gets one listener. Because the view is reused, the listener
            // reads the tag at tap time instead of capturing a position, so it reports the label
            // last bound to that view.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        String content = (String) v.getTag();
                        mOnItemClickListener.selectTargetMonth(content);
                    }
                }
            });
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolderX) {
            ViewHolderX monthHolder = (ViewHolderX) holder;
            // The modulo keeps the index between 0 and 11 for any position. For example, position
            // 25 gives index 1 and label "2".
            String tagMonthNum = listMonthNum.get(position % listMonthNum.size());
            monthHolder.txt_calendar_month_num.setText(tagMonthNum);
            holder.itemView.setTag(tagMonthNum);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return  TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The very large count lets the list scroll almost without end, and onBindViewHolder
        // relies on the modulo to stay in range.
        return Integer.MAX_VALUE;
    }



    public static class ViewHolderX extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_calendar_month_num)
        TextView txt_calendar_month_num;
        public ViewHolderX(View itemView) {
            super(itemView);
            // Fills txt_calendar_month_num from the row view.
            ButterKnife.bind(this,itemView);
        }
    }
}
