/*
 * Generic item-click callback for list adapters.
 */
package com.solberex.q.common.listener;

import android.view.View;

/**
 * 列表条目点击回调：位置、条目数据、被点击的控件
 */
public interface OnItemClickListener<T> {
    void onItemClick(int position, T data, View view);
}
