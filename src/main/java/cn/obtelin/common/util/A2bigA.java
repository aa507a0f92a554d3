package cn.obtelin.common.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed lower-case letters as upper case (a → A), e.g. for VIN and engine numbers; the
 * text itself is left as typed.
 */
public class A2bigA extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }

    /**
     * True when the text is not empty and holds only ASCII letters and digits.
     */
    public static boolean isNumOrLetter(String str) {
        return str != null && str.matches("[0-9a-zA-Z]+");
    }
}
