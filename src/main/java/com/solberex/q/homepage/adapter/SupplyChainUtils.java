/*
 * Splits a product's feature string into parts for its tags.
 */
package com.solberex.q.homepage.adapter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SupplyChainUtils {
    public static List<String> split(String str) {
        try {
            List<String> array = new ArrayList<>();
            // Splits on the literal two characters "/n", so "A/nB" gives [A, B]. Null or empty
            // input gives an empty list, and an exception yields a list holding the input.
            if (!TextUtils.isEmpty(str)) {
                array.addAll(Arrays.asList(str.split("/n")));
            }
            return array;
        } catch (Exception e) {
            e.printStackTrace();
            List<String> array = new ArrayList<>();
            array.add(str);
            return array;
        }
    }
}
