/*
 * Serves as an expandable-list adapter for vehicle entries, and its data methods report zero
 * groups, zero children and null items. Group rows are inflated once and then recycled, with their
 * holder kept in the view's tag and the arrow drawable chosen by expansion state. The child type
 * comes only from the group position, with groups HPKFH_INDEX and LPKFH_INDEX mapped to
 * CHILD_TYPE_KFH.
 */
package cn.obtelin.truck.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obtelin.R;

public class VehicleExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * These public group positions are the cases that getChildType maps to CHILD_TYPE_KFH.
     */
    public static final int HPKFH_INDEX = 0;
    public static final int LPKFH_INDEX = 1;
    private static final int CHILD_TYPE_0 = 0;
    private static final int CHILD_TYPE_KFH = 1;
    private static final int CHILD_TYPE_WFH = 2;
    private Context mContext;

    public VehicleExpandableListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        // ExpandableListView builds rows from this count, so returning 0 leaves the list with no
        // groups.
        return 0;
    }

    @Override
    public int getChildrenCount(int i) {
        return 0;
    }

    @Override
    public Object getGroup(int i) {
        return null;
    }

    @Override
    public Object getChild(int i, int i1) {
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list that ids are not stable, so it cannot match rows by id
        // across data changes.
        return false;
    }

    @Override
    public View getGroupView(int position, boolean b, View view, ViewGroup viewGroup) {
        GroupViewHolder viewHolder;
        // Inflates only when the list supplies no recycled view; a reused view gets its holder
        // back from the tag.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.truck_vehicle_item_expand, viewGroup, false);
            viewHolder = new GroupViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) view.getTag();
        }

        viewHolder.tvTitle.setText("");
        // b is the expanded flag: an expanded group shows the up arrow and a collapsed group shows
        // the down arrow.
        if (b) {
            viewHolder.imgTitle.setBackgroundResource(R.drawable.ic_drop_up_lite);
        } else {
            viewHolder.imgTitle.setBackgroundResource(R.drawable.ic_drop_lite);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Example: group 0 or 1 gives CHILD_TYPE_KFH (1), and group 2 or any higher position falls
        // to the default and keeps CHILD_TYPE_0 (0).
        int type = CHILD_TYPE_0;
        switch (groupPosition) {
            case HPKFH_INDEX:
            case LPKFH_INDEX:
                type = CHILD_TYPE_KFH;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public View getChildView(int position, int childPos, boolean b, View view, ViewGroup viewGroup) {
        ChildViewHolder viewHolder;

        int childType = getChildType(position, childPos);

        if (view == null) {
            switch (childType) {
                case CHILD_TYPE_0:
                    viewHolder = new ChildViewHolder();
                    view.setTag(viewHolder);
                    break;

                default:
                    break;
            }
        }
        return view;
    }

    /**
     * Caches the title text and arrow image of one group row, so a recycled row does not search
     * its views again.
     */
    static class GroupViewHolder {
        TextView tvTitle;
        ImageView imgTitle;

        GroupViewHolder() {
        }
    }

    /**
     * Holds the views for one child row, kept in the row's tag the same way as GroupViewHolder.
     */
    static class ChildViewHolder {
        TextView mTxtDateStart;
        TextView mTxtDateEnd;
        TextView mEditKeywordInput;
        ImageView img_del_select_code;

        EditText mEditLeft;
        EditText mEditRight;

        TextView mTxtCFKHRDDateStart;
        TextView mTxtCFKHRDDateEnd;

        TextView mTxtCFKHXGGXDateStart;
        TextView mTxtCFKHXGGXDateEnd;

        ChildViewHolder() {
        }
    }
}
