/*
 * Number-to-text helpers for display.
 */
package com.solberex.q.common.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumUtils {
    /**
     * 保留两位小数,如 1200 → "1200.00"
     */
    public static String numberKeep(double num) {
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * 去掉多余的0,如 3.0 → "3", 2.50 → "2.5"
     */
    public static String doubleToString(double num) {
        // BigDecimal.valueOf uses the double's shortest text form, so 0.1 stays "0.1", and
        // toPlainString avoids exponents, e.g. 100.0 gives "100" not "1E+2".
        return BigDecimal.valueOf(num).stripTrailingZeros().toPlainString();
    }
}
