/*
 * Builds and shows bottom-anchored dialogs in the ActionSheet style: a titled list, a two-button
 * camera/album chooser, and a titled list with one row highlighted. Each method inflates its own
 * layout and wires clicks so that the caller's flagRepayType and the chosen value reach
 * OnActionSheetSelected; after any click the dialog dismisses itself. The callback may be null,
 * and then a click only closes the dialog. Every method pins the window to the bottom, allows
 * dismissal by touching outside, shows the dialog and returns it so the caller can close it later.
 */
package cn.obtelin.common.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.obtelin.R;
import cn.obtelin.common.base.RecyclerBaseAdapter;
import cn.obtelin.common.base.RecyclerBaseViewHolder;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.service.model.CityItemResult;

import java.util.List;

public class ActionSheetDialog {
    /**
     * The private constructor prevents instances; everything here is static.
     */
    private ActionSheetDialog() {
    }

    /**
     * Shows list in an ActionSheetDialogListAdapter. A tapped row passes that list element itself,
     * unchanged, to onActionSheetClick together with flagRepayType.
     */
    public static Dialog showSheet(final Context context, final OnActionSheetSelected actionSheetDialog, final int flagRepayType, final String title, final List<Object> list) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.actionsheet_layout, null);
        // A minimum width far wider than any screen makes the content take the full width the
        // window allows instead of wrapping its content.
        layout.setMinimumWidth(10000);
        TextView pop_title = (TextView) layout.findViewById(R.id.pop_title);
        ListView listview_choice = (ListView) layout.findViewById(R.id.listview_choice);
        // With 11 or more items the list is fixed at 400dp and scrolls. With 10 or fewer, or with
        // a null list, the height from the layout is kept; the adapter reports 0 rows for a null
        // list.
        if (list != null && list.size() > 10) {//10个以上最小高度
            ViewGroup.LayoutParams layoutParams = listview_choice.getLayoutParams();
            layoutParams.height = UIUtils.dp2Px(400);
            listview_choice.setLayoutParams(layoutParams);
        }
        ActionSheetDialogListAdapter listAdapter = new ActionSheetDialogListAdapter(context, list);
        listview_choice.setAdapter(listAdapter);
        // The callback runs before dismiss, so it can still use the dialog's context. The dialog
        // closes even when no callback was given.
        listAdapter.setIDialogClickListener(resaon -> {
            if (actionSheetDialog != null) {
                actionSheetDialog.onActionSheetClick(flagRepayType, resaon);
            }
            dlg.dismiss();

        });
        pop_title.setText(title);

        // getWindow can return null, in which case the dialog keeps its default position.
        // Otherwise gravity BOTTOM anchors it to the screen bottom, and onWindowAttributesChanged
        // applies the edited attributes.
        Window w = dlg.getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.x = 0;
            lp.gravity = Gravity.BOTTOM;//设置对话框的位置。
            dlg.onWindowAttributesChanged(lp);
        }
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * 选择 相册或相机
     */
    public static Dialog showSheet(final Context context, final OnActionSheetSelected actionSheetDialog, final int flagRepayType) {
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.select_phone, null);
        layout.setMinimumWidth(10000);

        View selectCamera = layout.findViewById(R.id.selectCamera);
        View selectPhone = layout.findViewById(R.id.selectPhone);

        // The camera button reports the fixed string "拍摄" and the album button reports "相册".
        // Callers tell the two apart by comparing against these exact strings.
        selectCamera.setOnClickListener(view -> {
            if (actionSheetDialog != null) {
                actionSheetDialog.onActionSheetClick(flagRepayType, "拍摄");
            }
            dlg.dismiss();
        });
        selectPhone.setOnClickListener(view -> {
            if (actionSheetDialog != null) {
                actionSheetDialog.onActionSheetClick(flagRepayType, "相册");
            }
            dlg.dismiss();
        });

        Window w = dlg.getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.x = 0;
            lp.gravity = Gravity.BOTTOM;//设置对话框的位置。
            dlg.onWindowAttributesChanged(lp);
        }
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * 弹出列表选择 省、车队、车牌颜色
     */
    public static <T> Dialog showSettleOptions(final Context context,
                                               final OnActionSheetSelected actionSheetDialog,
                                               final int flagRepayType, final String title, Object object, final List<T> list) {
        // object is the currently selected item. It must be null or of the same type as the list's
        // elements, because it is cast to each row's type for comparison.
        final Dialog dlg = new Dialog(context, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_settle_potion, null);
        layout.setMinimumWidth(10000);

        TextView titleTextView = layout.findViewById(R.id.title_tv);
        titleTextView.setText(title);

        View cancelTextView = layout.findViewById(R.id.cancel_tv);

        // Cancel only dismisses; no callback is made.
        cancelTextView.setOnClickListener(view -> {
            dlg.dismiss();
        });

        RecyclerView recyclerView = layout.findViewById(R.id.rv_content);
        if (list != null && list.size() > 10) {//10个以上最小高度
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.height = UIUtils.dp2Px(400);
            recyclerView.setLayoutParams(layoutParams);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The anonymous adapter binds each row. For three known element types it sets the row text
        // and then marks the row matching object as selected.
        RecyclerBaseAdapter recyclerBaseAdapter = new RecyclerBaseAdapter<Object>(context, R.layout.item_settle_option) {
            @Override
            public void bindData(RecyclerBaseViewHolder recyclerBaseViewHolder, Object data, int i) {
                TextView textView = (TextView) recyclerBaseViewHolder.getView(R.id.tv_name);
                // A region row is selected when its region_id equals object's region_id. For
                // example, object id 11 highlights only the row whose id is 11. A null object
                // leaves every row unselected. Rows of any other type get neither text nor style
                // set here.
                if (data instanceof CityItemResult.CityItemBean) {
                    textView.setText(((CityItemResult.CityItemBean) data).getRegion_name());
                    if (object == null) {
                        setSelectStyle(textView, recyclerBaseViewHolder, false);
                    } else {
                        setSelectStyle(textView, recyclerBaseViewHolder, ((CityItemResult.CityItemBean) object).getRegion_id() == ((CityItemResult.CityItemBean) data).getRegion_id());
                    }
                } else if (data instanceof CityItemResult.MotorcadeItem) {
                    textView.setText(((CityItemResult.MotorcadeItem) data).getMotorcade_name());
                    if (object == null) {
                        setSelectStyle(textView, recyclerBaseViewHolder, false);
                    } else {
                        setSelectStyle(textView, recyclerBaseViewHolder, ((CityItemResult.MotorcadeItem) object).getMotorcade_id() == ((CityItemResult.MotorcadeItem) data).getMotorcade_id());
                    }
                } else if (data instanceof CityItemResult.PlateColorItem) {
                    textView.setText(((CityItemResult.PlateColorItem) data).getPlate_color_cn());
                    if (object == null) {
                        setSelectStyle(textView, recyclerBaseViewHolder, false);
                    } else {
                        // Plate colours are compared with TextUtils.equals, which treats two nulls
                        // as equal and never throws on null.
                        setSelectStyle(textView, recyclerBaseViewHolder, TextUtils.equals(((CityItemResult.PlateColorItem) object).getPlate_color(), ((CityItemResult.PlateColorItem) data).getPlate_color()));
                    }
                }
                //item click
                recyclerBaseViewHolder.setOnClickListener(R.id.item_root, view -> {
                    if (actionSheetDialog != null) {
                        actionSheetDialog.onActionSheetClick(flagRepayType, data);
                    }
                    dlg.dismiss();
                });
            }

            // The unselected state uses INVISIBLE rather than GONE so the check icon keeps its
            // space and the text does not shift between the two states.
            private void setSelectStyle(TextView tvContent, RecyclerBaseViewHolder recyclerBaseViewHolder, boolean ifSelect) {
                if (ifSelect) {
                    tvContent.setTextColor(context.getResources().getColor(R.color.yellow_F4B202));
                    recyclerBaseViewHolder.setViewVisible(R.id.iv_selected, View.VISIBLE);
                } else {
                    tvContent.setTextColor(context.getResources().getColor(R.color.black));
                    recyclerBaseViewHolder.setViewVisible(R.id.iv_selected, View.INVISIBLE);
                }
            }
        };
        recyclerBaseAdapter.setDataToAdapter(list, false);
        recyclerView.setAdapter(recyclerBaseAdapter);
        Window w = dlg.getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.x = 0;
            lp.gravity = Gravity.BOTTOM;//设置对话框的位置。
            dlg.onWindowAttributesChanged(lp);
        }
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(layout);
        dlg.show();
        return dlg;
    }

    /**
     * reason is the clicked list element for the list dialogs, or one of the two fixed strings for
     * the camera/album chooser.
     */
    public interface OnActionSheetSelected {
        void onActionSheetClick(int flagRepayType, Object reason);
    }

}
