/*
 * Finds the largest or smallest element of a list by parsing each element's string form as a
 * float; for example, ["3", 7.5, "2"] gives max 7.5 and min 2.0. An empty list returns 0.0f. A
 * null list, or an element whose text is not a number (a null element becomes "null"), throws, and
 * the catch rethrows the exception unchanged.
 */
package cn.obtelin.common.custom;

import java.util.ArrayList;

public class Calculation {
    public static float CalculationMax(ArrayList data) {
        try {

            float max = 0.0f;
            int dataSize = data.size();
            if (dataSize >= 1) {
                // The result is seeded with the first element. The loop then checks it again,
                // which cannot change the result.
                max = Float.parseFloat("" + data.get(0));
                for (int i = 0; i < dataSize; i++) {
                    float f = Float.parseFloat("" + data.get(i));
                    if (f > max) {
                        max = f;
                    }
                }
            }
            return max;
        } catch (Exception e) {

            throw e;
        }
    }

    public static float CalculationMin(ArrayList data) {
        try {
            float min = 0.0f;
            int dataSize = data.size();
            if (dataSize >= 1) {
                min = Float.parseFloat("" + data.get(0));
                for (int i = 0; i < dataSize; i++) {
                    float f = Float.parseFloat("" + data.get(i));
                    if (min > f) {
                        min = f;
                    }
                }

            }
            return min;
        } catch (Exception e) {
            throw e;
        }
    }
}
