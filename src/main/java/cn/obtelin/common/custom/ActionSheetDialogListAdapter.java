/*
 * Backs the action-sheet ListView with a List<Object>. Rows are inflated once and reused through a
 * ViewHolderX stored in each view's tag. String items are shown as text, and a tapped row hands
 * its element to the listener set by setIDialogClickListener.
 */
package cn.obtelin.common.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obtelin.R;

import java.util.List;

public class ActionSheetDialogListAdapter extends BaseAdapter {
    private LayoutInflater li;
    private LayoutInflater layoutInflater;
    private List<Object> list;

    public ActionSheetDialogListAdapter(Context context, List<Object> list) {
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        li = LayoutInflater.from(context);
    }


    private IDialogClickListener mOnItemClickListener = null;

    public void setIDialogClickListener(IDialogClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list reports 0 rows, so getView is never called for it.
        if (list != null) return list.size();
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolderX holder;
        View view = null;

        // A new row is inflated only when there is no recycled view; otherwise the holder is taken
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolderX();
            view = li.inflate(R.layout.actionsheet_list_adapter_item, null);
            holder.tv1 = (TextView) view.findViewById(R.id.txt_search_history_item);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolderX) view.getTag();
        }

        Object obj = list.get(position);
        // Only String items set the text. Any other item leaves the TextView as inflated or as it
        // was last bound.
        if (obj != null && obj instanceof String) {
            holder.tv1.setText((String) obj);
        }
        // The listener is replaced on each bind so that it captures the current position.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null)
                {
                    mOnItemClickListener.clickClosePop(list.get(position));
                }
            }
        });
        return view;
    }

    static class ViewHolderX {
        TextView tv1;

    }

    public interface IDialogClickListener {
        void clickClosePop(Object result);
    }

}
