/*
 * Formats yuan amounts for display.
 */
package com.solberex.q.common.utils;

import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class FormatUitls {

    /**
     * 元为单位的金额：满一万显示为"x万"，否则"x元"；不是数字时原样返回
     */
    public static String formatMoney(String money) {
        try {
            double value = Double.parseDouble(money);
            DecimalFormat format = new DecimalFormat("0.##");
            // Uses up to two decimals, e.g. 12345 gives "1.23万" and 9999.5 gives "9999.5元".
            return value >= 10000 ? format.format(value / 10000) + "万" : format.format(value) + "元";
        } catch (Exception e) {
            // null makes parseDouble throw too, so null gives "".
            return money == null ? "" : money;
        }
    }
}
