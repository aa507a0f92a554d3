package cn.obtelin.common.util;

import java.text.DecimalFormat;

/**
 * Number formatting for prices and points.
 */
public class MathUtil {

    /**
     * At most two decimals, no trailing zeros: 100.0 gives "100", 9.90 gives "9.9".
     */
    public static String formatFloat(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
