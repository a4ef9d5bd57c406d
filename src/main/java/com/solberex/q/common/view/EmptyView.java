/*
 * Builds, entirely in code, a centered vertical placeholder: an image above gray text, padded 30dp
 * on every side. mustCallInitWay inserts it as a hidden sibling directly after a ListView, using
 * the list's layout params, so the caller can then hand it to the list as its empty view. The text
 * and image are set through setNoMessageText and setMyManager.
 */
package com.solberex.q.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solberex.q.R;

/**
 * 空页面：一张图片加一行提示文字
 */
public class EmptyView extends LinearLayout {
    private ImageView imageView;
    private TextView textView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (30 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.color_gray));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, pad / 2, 0, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 把空页面放到列表所在的布局里（列表之后），之后才能作为列表的 EmptyView 显示
     */
    public void mustCallInitWay(ListView listView) {
        // Does nothing if this view already has a parent or the list is not inside a ViewGroup, so
        // repeated calls cannot add the view twice.
        if (getParent() == null && listView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) listView.getParent();
            // Starts as GONE, which leaves visibility to whatever manages it as the list's empty
            // view.
            setVisibility(GONE);
            // Inserted at the index after the list and given the list's layout params, so it is
            // laid out the same way the list is.
            parent.addView(this, parent.indexOfChild(listView) + 1, listView.getLayoutParams());
        }
    }

    public void setNoMessageText(String text) {
        textView.setText(text);
    }

    public void setMyManager(int imageRes) {
        imageView.setImageResource(imageRes);
    }
}
