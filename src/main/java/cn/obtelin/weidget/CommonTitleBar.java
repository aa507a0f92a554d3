/*
 * A title bar that inflates a fixed layout into itself, then fills a back icon, title text, a text
 * action and an optional right icon from the CommonTitleBar styleable attributes. After
 * construction, callers can change the title and action text and attach click handlers for the
 * back icon and the text action through the setters.
 */
package cn.obtelin.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.obtelin.R;

public class CommonTitleBar extends RelativeLayout {
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView tvNext;
    private ImageView ivRight;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent attaches the layout's views as children, so the
        // findViewById calls below must run after it.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar_3, this);

        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        tvNext = findViewById(R.id.tv_next);
        ivRight = findViewById(R.id.iv_right);

        // 获取自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CommonTitleBar, defStyleAttr,
                0);
        // A missing back icon falls back to back_black.
        ivBack.setImageResource(typedArray.getResourceId(R.styleable.CommonTitleBar_backIcon, R.mipmap.back_black));
        // An absent textTitle or textNext attribute yields null, which TextView shows as empty
        // text.
        tvTitle.setText(typedArray.getString(R.styleable.CommonTitleBar_textTitle));
        tvNext.setText(typedArray.getString(R.styleable.CommonTitleBar_textNext));

        // A value of 0 means no rightIcon attribute was given, so the icon is removed from layout
        // with GONE; any other id is shown as its image.
        int imageRight = typedArray.getResourceId(R.styleable.CommonTitleBar_rightIcon, 0);
        if (imageRight == 0) {
            ivRight.setVisibility(GONE);
        } else {
            ivRight.setVisibility(VISIBLE);
            ivRight.setImageResource(imageRight);
        }
        //一定要记得回收
        typedArray.recycle();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(@StringRes int title) {
        tvTitle.setText(title);
    }

    public void setTvNext(String title) {
        tvNext.setText(title);
    }

    /**
     * Sets the text action tvNext, not the right icon.
     */
    public void setTvNext(@StringRes int title) {
        tvNext.setText(title);
    }

    public void setOnBackClick(OnClickListener onClickListener) {
        ivBack.setOnClickListener(onClickListener);
    }

    public void setOnNextClick(OnClickListener onClickListener) {
        tvNext.setOnClickListener(onClickListener);
    }

    /**
     * Changes the visibility of the text action tvNext; ivRight's visibility is set only in the
     * constructor.
     */
    public void setRightVisibility(int visibility) {
        tvNext.setVisibility(visibility);
    }
}
