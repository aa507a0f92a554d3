/*
 * onDraw never calls super, so the typed digits, hint and cursor are not drawn. Instead the view
 * strokes a frame split into LENGTH boxes and fills one dot per typed character. The length filter
 * caps the text at LENGTH, and the real digits stay readable through getText.
 */
package cn.obtelin.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 支付密码输入框: takes up to 6 digits and draws 6 boxes, with a dot in each box already typed
 * instead of the text.
 */
public class PasswordEditText extends AppCompatEditText {

    private static final int LENGTH = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2);
        boxPaint.setColor(Color.parseColor("#D8D8D8"));
        // The colour is read once here, so a later setTextColor does not recolour the dots.
        dotPaint.setColor(getCurrentTextColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each box is an equal share of the width, e.g. 600 px gives 100 px boxes with dividers at
        // 100, 200, 300, 400 and 500.
        float boxWidth = (float) getWidth() / LENGTH;
        float height = getHeight();
        for (int i = 1; i < LENGTH; i++) {
            canvas.drawLine(boxWidth * i, 0, boxWidth * i, height, boxPaint);
        }
        canvas.drawRect(1, 1, getWidth() - 1, height - 1, boxPaint);
        int typed = getText() == null ? 0 : getText().length();
        // An eighth of the box's smaller side, e.g. boxes of 100 × 80 px give a 10 px radius.
        float radius = Math.min(boxWidth, height) / 8;
        for (int i = 0; i < typed && i < LENGTH; i++) {
            canvas.drawCircle(boxWidth * i + boxWidth / 2, height / 2, radius, dotPaint);
        }
    }
}
