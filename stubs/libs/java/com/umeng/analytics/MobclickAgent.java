// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), written here: the calls record nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }
}
