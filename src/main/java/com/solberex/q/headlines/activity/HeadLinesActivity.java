/*
 * Hosts the headline list fragment and holds a static flag that callers set before opening the
 * screen. Other code reads the flag through getHeadLinesFlag. Because the flag lives in a static
 * field, it is shared by every instance, and onDestroy clears it.
 */
package com.solberex.q.headlines.activity;

import android.os.Bundle;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.headlines.NewsFragmentHeadlines;

/**
 * 塑料头条页面，承载 NewsFragmentHeadlines。打开前 setHeadLinesFlag("3") 时进入会员专线
 */
public class HeadLinesActivity extends BaseActivity {
    private static String headLinesFlag;

    public static String getHeadLinesFlag() {
        return headLinesFlag;
    }

    public static void setHeadLinesFlag(String flag) {
        headLinesFlag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_lines);
        // Adding the fragment only on first creation avoids a second copy after a configuration
        // change. In that case the fragment manager restores the existing fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_head_lines, new NewsFragmentHeadlines()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // 标记只对这一次打开有效
        headLinesFlag = null;
        super.onDestroy();
    }
}
