/*
 * Shows a dialog of plate-prefix tiles built from a sorted map and reports the tapped entry to a
 * listener. The map arrives through the constructor. onCreate inflates the layout, binds five row
 * containers, then walks the map in key order, creating one 40dp square TextView per entry and
 * placing it in a row. A tap hands that tile's own entry to whatever listener is set at click
 * time; the dialog does not dismiss itself.
 */
package cn.obtelin.uservehicleinfo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obtelin.R;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.uservehicleinfo.model.VehicleChepaiPreResult;

import java.util.SortedMap;

public class ChepaiPreDialog extends Dialog {

    @BindView(R.id.layout_chepai_pre1)
    LinearLayout layout_chepai_pre1;
    @BindView(R.id.layout_chepai_pre2)
    LinearLayout layout_chepai_pre2;
    @BindView(R.id.layout_chepai_pre3)
    LinearLayout layout_chepai_pre3;
    @BindView(R.id.layout_chepai_pre4)
    LinearLayout layout_chepai_pre4;
    @BindView(R.id.layout_chepai_pre5)
    LinearLayout layout_chepai_pre5;

    /**
     * Read when a tile is clicked, not when it is created, so a listener set after onCreate still
     * receives clicks. While it is null, taps do nothing.
     */
    private IDialogClickListener mOnItemClickListener = null;

    //声明接口
    public interface IDialogClickListener {
        void clickClosePop(VehicleChepaiPreResult.VehicleChepaiPreBean itemBean);
    }

    public void setIDialogClickListener(IDialogClickListener itemListener) {
        mOnItemClickListener = itemListener;
    }

    private Context mContext;
    private SortedMap<String, VehicleChepaiPreResult.VehicleChepaiPreBean> mapChepaiPre;

    /**
     * The map is kept by reference and read only in onCreate, so changes made to it before the
     * dialog is first shown appear in the tiles.
     */
    public ChepaiPreDialog(Context context, int theme, SortedMap<String, VehicleChepaiPreResult.VehicleChepaiPreBean> mapChepaiPre) {
        super(context, theme);
        this.mContext = context;
        this.mapChepaiPre = mapChepaiPre;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_chepai_pre_dialog_layout);
        ButterKnife.bind(this);

        // A null map leaves all five rows empty.
        if (mapChepaiPre != null) {
            int i = 0;
            for (String key : mapChepaiPre.keySet()) {
                // Declared final so that the click listener below captures this iteration's entry.
                final VehicleChepaiPreResult.VehicleChepaiPreBean preBean = mapChepaiPre.get(key);
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dp2Px(40), UIUtils.dp2Px(40));
                textView.setText(preBean.getProvince_abbr());
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(params);
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_gray));

                // 每行8个
                int line = i / 8;
                if (line == 0) {
                    layout_chepai_pre1.addView(textView);
                } else if (line == 1) {
                    layout_chepai_pre2.addView(textView);
                } else if (line == 2) {
                    layout_chepai_pre3.addView(textView);
                } else if (line == 3) {
                    layout_chepai_pre4.addView(textView);
                } else {
                    layout_chepai_pre5.addView(textView);
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.clickClosePop(preBean);
                        }
                    }
                });
                // Incremented after placement, so i is always the zero-based position of the
                // current entry in key order.
                i++;
            }
        }
    }
}
