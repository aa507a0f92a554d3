package cn.obtelin.common.custom;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import cn.obtelin.R;

/**
 * 输入框  带有输入过后清空的功能
 */

public class ClearableEdittext extends AppCompatEditText {

    /**
     * Set when the clear icon is tapped on an unfocused field, so that the focus change the tap
     * brings is not reported to the listener.
     */
    public boolean isCloseIconClicked;
    //Drawable所在的位置
    private static final int DRAWABLE_LEFT = 0;
    private static final int DRAWABLE_TOP = 1;
    private static final int DRAWABLE_RIGHT = 2;
    private static final int DRAWABLE_BOTTOM = 3;

    //图片资源
    private Drawable mClearDrawable;

    public ClearableEdittext(Context context) {
        super(context);
        init();
    }

    public ClearableEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private IDialogClickListener mOnItemClickListener = null;

    public void setIDialogClickListener(IDialogClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface IDialogClickListener {
        void clickClosePop(Object result);

        void focusChanged(boolean isFocus);

    }

    private void init() {
        mClearDrawable = getResources().getDrawable(R.mipmap.delete_icon);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int count) {
        super.onTextChanged(text, start, before, count);
        // The clear icon appears only while there is text.
        if (text.length() > 0) {
            setClearIconVisible(true);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        if (isCloseIconClicked) {
            isCloseIconClicked = false;//关闭的点击事件为true
        } else {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.focusChanged(focused);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The index DRAWABLE_TOP + 1 is the right-hand drawable, index 2. The tap counts
                // only if it lands in the icon's width left of the right padding.
                Drawable drawable = getCompoundDrawables()[DRAWABLE_TOP + 1];
                if (drawable != null && event.getX() <= (getWidth() - getPaddingRight()) && event.getX() >= (getWidth() - getPaddingRight() - drawable.getBounds().width())) {
                    // The flag is set after setText(""); the focus change it suppresses comes
                    // after this, when the tap gives an unfocused field focus. A focused field
                    // gets no focus change, so the flag stays clear.
                    setText("");
                    isCloseIconClicked = !isFocused();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.clickClosePop("");
                    }

                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * set the right drawable
     */
    private void setClearIconVisible(boolean visible) {
        // The left, top and bottom drawables are kept, and only the right one is swapped.
        Drawable rightDrawable = visible ? mClearDrawable : null;
        setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[DRAWABLE_LEFT],
                getCompoundDrawables()[DRAWABLE_TOP], rightDrawable, getCompoundDrawables()[DRAWABLE_BOTTOM]);
    }
}
