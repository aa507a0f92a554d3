/*
 * Shows a centered dialog asking whether location may be obtained. On confirm it starts
 * GetLocationService and RemoteService and saves an "OpenLocation" flag of true in the
 * "StoreOpenLocationFunction" preferences; cancel only dismisses. showSiftingsDialog stores the
 * context in mContext first, because the confirm listener and dp2px both read it later.
 */
package cn.obtelin.location;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 获取地址授权弹窗
 */
public class AddrSiftingsDialog {

    /**
     * Context from the latest showSiftingsDialog call; the confirm listener and dp2px fail if it
     * was never set.
     */
    private Context  mContext;

    private SharedPreferences storeOpenLocationFunction;


    public void showSiftingsDialog(Context context){
        mContext = context;
        AppraiseDialog.Builder builder = new AppraiseDialog.Builder(context);
        builder.setMessage("是否允许获取定位信息?");
        builder.setTitle("系统提示");
        builder.setTitleTextSize(18);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mContext.startService(new Intent(mContext, GetLocationService.class));
                mContext.startService(new Intent(mContext, RemoteService.class));
                // The flag is written only on confirm, and apply() saves it asynchronously.
                storeOpenLocationFunction = mContext.getSharedPreferences("StoreOpenLocationFunction", Context.MODE_PRIVATE);
                storeOpenLocationFunction.edit().putBoolean("OpenLocation", true).apply();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AppraiseDialog dialog = builder.create();

        // The window is sized after show(), once the dialog's window is in use, so the layout does
        // not override the size.
        dialog.show();

        //设置宽高
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The 360 by 180 dp box becomes pixels, e.g. 720 by 360 px at a density of 2.0.
        lp.width = (int) dp2px(360);
        lp.height = (int) dp2px(180);
        window.setAttributes(lp);
    }

    /**
     * Converts dp to px with mContext's display metrics, so it must run only after mContext is
     * assigned.
     */
    private float dp2px(float dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
