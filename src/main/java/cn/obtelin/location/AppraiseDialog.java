/*
 * Builds an alert dialog entirely in code, with no layout resource. The Builder only stores the
 * title, message, title size, button labels and listeners. create() then makes a new dialog and a
 * vertical white panel holding the title, the message and a row of two equal-width buttons. Each
 * button click goes to its listener if one was set, and otherwise just dismisses the dialog.
 */
package cn.obtelin.location;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obtelin.common.util.ScreenUtil;

/**
 * A white alert with a title, a message and two buttons (negative left, positive right), built in
 * code through its Builder.
 */
public class AppraiseDialog extends Dialog {

    /**
     * Creates a dialog with the default theme and no content; only Builder.create gives it a
     * layout.
     */
    public AppraiseDialog(Context context) {
        super(context);
    }

    /**
     * Each call to create makes a fresh dialog with fresh views from the stored values, so one
     * builder can produce several dialogs that share the same listeners.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Defaults to 18 sp when setTitleTextSize is never called.
         */
        private int titleTextSize = 18;
        private String positiveText;
        private String negativeText;
        /**
         * A null listener makes its button only dismiss the dialog. A set listener receives the
         * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and the dialog then stays open unless the
         * listener dismisses it.
         */
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Title size in sp.
         */
        public Builder setTitleTextSize(int size) {
            // Read in create with TypedValue.COMPLEX_UNIT_SP, so a value of 20 scales with the
            // user's font-size setting.
            this.titleTextSize = size;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AppraiseDialog create() {
            AppraiseDialog dialog = new AppraiseDialog(context);
            // Has to run before setContentView below, because Android refuses window feature
            // requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Converts 16 dp to pixels once and uses it on the left, top and right. The bottom
            // padding is 0, so the button row reaches the panel's bottom edge.
            int padding = ScreenUtil.dp2px(16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(padding, padding, padding, 0);

            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setGravity(Gravity.CENTER);
            // A height of 0 with weight 1 gives the message whatever vertical space is left after
            // the title and the button row.
            root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Both buttons get width 0 and weight 1, so each takes half the row, at a height of 48
            // dp. The negative button is added first, which puts it on the left.
            buttons.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE, Color.GRAY),
                    new LinearLayout.LayoutParams(0, ScreenUtil.dp2px(48), 1));
            buttons.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE,
                    Color.parseColor("#0090D8")), new LinearLayout.LayoutParams(0, ScreenUtil.dp2px(48), 1));
            root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // Sets the finished panel as the content, after the window feature request above.
            dialog.setContentView(root);
            return dialog;
        }

        /**
         * A text button that hands the click to the listener, or just dismisses without one.
         */
        private TextView button(AppraiseDialog dialog, String text, DialogInterface.OnClickListener listener,
                                int which, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTextColor(color);
            view.setGravity(Gravity.CENTER);
            // The listener captures the dialog, the listener and the button code, so each click
            // reports the same dialog and the same which value.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
            return view;
        }
    }
}
