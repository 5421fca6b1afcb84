/*
 * Clamps floats to a range and formats doubles to fixed decimals.
 */
package ui;

import java.math.BigDecimal;

public class NumberUtils {

    public static float clamp(float number, float min, float max) {
        if (number < min) {
            return min;
        }
        if (number > max) {
            return max;
        }
        return number;
    }

    public static String formatDecimal(double value, int decimals, int roundingMode) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 with 2 decimals and
        // BigDecimal.ROUND_HALF_UP gives "2.67".
        return new BigDecimal(value).setScale(decimals, roundingMode).toString();
    }
}
