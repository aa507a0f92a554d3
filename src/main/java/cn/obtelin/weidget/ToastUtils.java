/*
 * A custom-view toast helper that keeps one shared static instance. Every show or makeText call
 * cancels the previous toast and builds a new one on the application context with the toast_layout
 * view. It then sets the duration and a gravity-dependent vertical offset. The show variants
 * display the toast at once, while makeText(String) returns it for the caller to show.
 */
package cn.obtelin.weidget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;

import cn.obtelin.R;
import cn.obtelin.common.app.AppApplication;

public class ToastUtils extends Toast {
    private static ToastUtils toast;

    private ToastUtils(Context context) {
        super(context);
    }

    /**
     * 取消吐司显示
     */
    private static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * The two initToast overloads differ only in taking a string or a string resource id. Each
     * cancels the old toast before the field is replaced, so the previous message is dismissed
     * first.
     */
    private static void initToast(String title) {
        cancelToast();
        toast = new ToastUtils(AppApplication.getContext());
        // Inflated with no parent because the view belongs to the toast rather than to a view
        // hierarchy.
        View layout = LayoutInflater.from(AppApplication.getContext()).inflate(R.layout.toast_layout, null);
        TextView tv = (TextView) layout.findViewById(R.id.tv_content);
        tv.setText(title);
        toast.setView(layout);
    }

    private static void initToast(@StringRes int title) {
        cancelToast();
        toast = new ToastUtils(AppApplication.getContext());
        View layout = LayoutInflater.from(AppApplication.getContext()).inflate(R.layout.toast_layout, null);
        TextView tv = (TextView) layout.findViewById(R.id.tv_content);
        tv.setText(title);
        toast.setView(layout);
    }

    /**
     * 自定义吐司的显示与样式
     *
     * @param title        显示的内容
     * @param isShowLonger 是否显示时间较长
     * @param gravity      显示的位置
     */
    public static void show(String title, boolean isShowLonger, int gravity) {
        makeText(title, isShowLonger, gravity);
        toast.show();
    }

    public static void makeText(String title, boolean isShowLonger, int gravity) {
        initToast(title);
        toast.setDuration(isShowLonger ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Gravity is compared by equality, so only plain BOTTOM gets the 300 offset and only plain
        // TOP gets the 200 offset. Combined flags such as BOTTOM | CENTER_HORIZONTAL fall through
        // to the 0 offset.
        if (gravity == Gravity.BOTTOM) {
            toast.setGravity(gravity, 0, 300);
        } else if (gravity == Gravity.TOP) {
            toast.setGravity(gravity, 0, 200);
        } else {
            toast.setGravity(gravity, 0, 0);
        }
    }

    /**
     * 底部短时吐司
     *
     * @param title 显示内容
     */
    public static void show(String title) {
        show(title, false, Gravity.BOTTOM);
    }

    /**
     * 居中短时吐司
     *
     * @param title 显示内容
     */
    public static void showCenter(String title) {
        show(title, false, Gravity.CENTER);
    }


    /**
     * 顶部短时吐司
     *
     * @param title 显示内容
     */
    public static void showTop(String title) {
        show(title, false, Gravity.TOP);
    }

    /**
     * 顶部长时吐司
     *
     * @param title 显示内容
     */
    public static void showTopLong(String title) {
        show(title, true, Gravity.TOP);
    }


    /**
     * 底部自定义样式的吐司
     *
     * @param title 显示内容
     * @return 加入show方法以显示吐司
     */
    public static ToastUtils makeText(String title) {
        // Unlike show, this leaves displaying to the caller. The returned instance is the shared
        // field, which the next call to any method here cancels and replaces.
        makeText(title, false, Gravity.BOTTOM);
        return toast;
    }

    /**
     * Applies the same duration and offset rules as the String overload.
     */
    public static void makeText(@StringRes int title, boolean isShowLonger, int gravity) {
        initToast(title);
        toast.setDuration(isShowLonger ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity == Gravity.BOTTOM) {
            toast.setGravity(gravity, 0, 300);
        } else if (gravity == Gravity.TOP) {
            toast.setGravity(gravity, 0, 200);
        } else {
            toast.setGravity(gravity, 0, 0);
        }
    }

    /**
     * @param title        显示内容
     * @param isShowLonger 是否显示时间较长
     * @param gravity      显示位置
     */
    public static void show(@StringRes int title, boolean isShowLonger, int gravity) {
        makeText(title, isShowLonger, gravity);
        toast.show();
    }

    /**
     * 底部短时吐司
     *
     * @param title 显示内容
     */
    public static void show(@StringRes int title) {
        show(title, false, Gravity.BOTTOM);
    }

    /**
     * Both cancel and show swallow any exception and print its stack trace, so a failing toast
     * does not propagate to the caller.
     */
    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
