/*
 * Item-click callback carrying seven strings whose meaning each caller defines.
 */
package com.solberex.q.common.listener;

/**
 * 七个字符串参数的条目点击回调，各参数的含义由调用方约定
 */
public interface MyOnItemClickListener {
    void onItemClick(String a, String b, String c, String d, String e, String f, String g);
}
