/*
 * Main screen that holds the bottom navigation bar and swaps its tab fragments inside one
 * container. Tab selections go through onItemSelected. The publish tab opens the popup menu with
 * today's date, weekday and lunar date instead of switching pages. Other tabs go to showTab, which
 * creates each fragment once and afterwards only hides and shows them.
 */
package com.solberex.q.app.activity;

import android.icu.util.ChineseCalendar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solberex.q.R;
import com.solberex.q.common.view.NavegationBar;
import com.solberex.q.common.view.dialog.PopupMenuUtil;
import com.solberex.q.homepage.fragment.HomeFragment;
import com.solberex.q.homepage.fragment.HomeMarketFragment;
import com.solberex.q.homepage.fragment.MailListFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 主页面：底部导航栏切换首页、行情、通讯录，中间按钮打开发布菜单。
 */
public class MainActivity extends BaseActivity implements NavegationBar.OnItemSelectedListener {
    /**
     * Static so other screens can reach the bar; it is replaced each time a MainActivity is
     * created.
     */
    public static NavegationBar navegationBar;
    /**
     * Index i holds the Chinese numeral for i, from 0 to 10, so substring(i, i + 1) picks one
     * digit.
     */
    private static final String NUMS = "〇一二三四五六七八九十";
    /**
     * One slot per tab position, filled lazily by showTab; positions must stay below 4.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no tab shown yet, so the first showTab hides nothing.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navegationBar = F(R.id.navegation_bar);
        navegationBar.setOnItemSelectedListener(this);
        showTab(NavegationBar.TAB_HOME);
    }

    @Override
    public void onItemSelected(int position, View view) {
        if (position == NavegationBar.TAB_PUBLISH) {
            Date now = new Date();
            // The popup receives its date texts before it is shown, e.g. "3月5日", the weekday name,
            // and the lunar date from lunar().
            PopupMenuUtil.getInstance().getCalendarData(
                    new SimpleDateFormat("M月d日", Locale.CHINA).format(now),
                    new SimpleDateFormat("EEEE", Locale.CHINA).format(now), lunar(now));
            PopupMenuUtil.getInstance()._show(this, view);
            return;
        }
        showTab(position);
    }

    private void showTab(int position) {
        // Reselecting the current tab does nothing, which also keeps the same fragment from being
        // added twice.
        if (position == current) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) ft.hide(fragments[current]);
        if (fragments[position] == null) {
            // Home and market get their own fragments, and any other position gets
            // MailListFragment.
            fragments[position] = position == NavegationBar.TAB_HOME ? new HomeFragment()
                    : position == NavegationBar.TAB_MARKET ? new HomeMarketFragment() : new MailListFragment();
            ft.add(R.id.main_content, fragments[position]);
        } else {
            ft.show(fragments[position]);
        }
        // Allows the commit even after the state is saved, so switching tabs then does not throw;
        // the change may be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
        current = position;
    }

    /**
     * 农历日期，如 "农历十月廿七"
     */
    private static String lunar(Date date) {
        ChineseCalendar cc = new ChineseCalendar(date);
        // ChineseCalendar months start at 0, hence the +1.
        int month = cc.get(ChineseCalendar.MONTH) + 1;
        int day = cc.get(ChineseCalendar.DAY_OF_MONTH);
        // Month 1 is "正", 2 to 10 take one numeral, and 11 and 12 become "十" plus a numeral, e.g.
        // 11 gives substring(1, 2) = "一" and so "十一".
        String m = month == 1 ? "正" : month <= 10 ? NUMS.substring(month, month + 1)
                : "十" + NUMS.substring(month - 10, month - 9);
        // Days 1 to 10 take the "初" prefix (10 gives "初十"), 11 to 19 become "十" plus a numeral, 20
        // is "二十", 21 to 29 take "廿" (27 gives "廿七"), and 30 is "三十".
        String d = day <= 10 ? "初" + NUMS.substring(day, day + 1)
                : day < 20 ? "十" + NUMS.substring(day - 10, day - 9)
                : day == 20 ? "二十" : day < 30 ? "廿" + NUMS.substring(day - 20, day - 19) : "三十";
        // Leap months get "闰" before the month, e.g. "农历闰四月初三".
        return "农历" + (cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + m + "月" + d;
    }
}
