/*
 * Joins a list of strings into one comma-separated string.
 */
package com.solberex.q.common.utils;

import java.util.ArrayList;

/**
 * 列表与字符串转换
 */
public class HexUtils {

    /**
     * 以逗号连接，例如 [1, 2, 3] -> "1,2,3"
     */
    public static String listToString(ArrayList<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            // The separator depends on what has been written so far, so an empty list gives "" and
            // an empty first element adds no comma, e.g. ["", "a"] gives "a".
            if (sb.length() > 0) sb.append(",");
            sb.append(s);
        }
        return sb.toString();
    }
}
