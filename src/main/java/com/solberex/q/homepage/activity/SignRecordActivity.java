/*
 * Shows sign-in history as a list and as marks on a calendar. A month's records load on resume and
 * on month paging, and a single day's records load when the user taps a date. Both requests hit
 * one endpoint through getAsyn with this activity as callback, and the tag (1 for month, 2 for
 * day) routes the reply in callBack. A successful reply refills the adapter, appends each
 * sign_time to signtime and runs initData, which turns those strings into calendar marks.
 * monthDate and date hold the request parameters and are set by the calendar listeners, while
 * isType steers failCallBack.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.common.view.calenderView.Calendar;
import com.solberex.q.common.view.calenderView.CalendarLayout;
import com.solberex.q.common.view.calenderView.CalendarView;
import com.solberex.q.common.view.calenderView.MonthView;
import com.solberex.q.common.view.calenderView.MonthViewPager;
import com.solberex.q.common.view.calenderView.WeekView;
import com.solberex.q.common.view.calenderView.WeekViewPager;
import com.solberex.q.homepage.adapter.SignRecordAdapter;
import com.solberex.q.homepage.beans.SignRecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignRecordActivity extends BaseActivity implements ResultCallBack, View.OnClickListener,
        CalendarView.OnDateSelectedListener1, CalendarView.OnMonthChangeListener, MonthViewPager.onScrollIterface1 {

    private SharedUtils sharedUtils;
    private MyListview myListview;
    private List<SignRecordBean.DataBean> dataBeans;
    private SignRecordAdapter signRecordAdapter;
    private SignRecordBean bean;
    private ImageView ivEmptySignRecord;
    /**
     * Scratch list in initData: cleared for each parsed record, so afterwards it holds only the
     * day of the last record that matched a known length.
     */
    private List<String> newDate = new ArrayList<>();
    /**
     * Raw sign_time strings from every successful reply; initData rebuilds all calendar marks from
     * it.
     */
    private List<String> signtime = new ArrayList<>();
    private String substrDate;
    private String signMonth;
    private String signDay;
    private int day;
    /**
     * True after a successful month reply, false after a successful day reply; starts false, so
     * failures before any success are handled as in the day case.
     */
    private boolean isType;
    private String date;//日历选中日期
    private String monthDate;//当前月份
    private CalendarView mCalendarView;
    private TextView mTextMonthDay;
    private CalendarLayout mCalendarLayout;
    private LinearLayout llLeftCalender, llRightCalender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_record);
        initTileBar();
        setTitle("签到记录");

        initView();
    }

    private void initView() {
        sharedUtils = SharedUtils.getSharedUtils();

        dataBeans = new ArrayList<>();
        signRecordAdapter = new SignRecordAdapter(this);

        myListview = F(R.id.sign_listview);
        ivEmptySignRecord = F(R.id.empty_sign_record_img);

        //日历
        llLeftCalender = F(R.id.ll_left_calender);
        llRightCalender = F(R.id.ll_right_calender);
        mTextMonthDay = F(R.id.tv_month_day);
        mCalendarView = F(R.id.calendarView);
        mCalendarLayout = F(R.id.calendarLayout);
        mCalendarView.setOnDateSelectedListener1(this);
        mCalendarView.setOnMonthChangeListener(this);
        llLeftCalender.setOnClickListener(this);
        llRightCalender.setOnClickListener(this);
        // Registered through a static setter, so prevDate is driven by MonthViewPager rather than
        // by this view instance.
        MonthViewPager.setOnScrollIterface1(this);

        // Built from ints without zero padding, so month three gives "yyyy-3"; onMonthChange and
        // onDateSelected1 use the same format.
        monthDate = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth();
        date = mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth() + "-" + mCalendarView.getCurDay();
        mTextMonthDay.setText(mCalendarView.getCurYear() + "年" + mCalendarView.getCurMonth() + "月");
    }


    @Override
    public void onResume() {
        super.onResume();
        getSignRecord1();
    }

    //获取月签到记录
    public void getSignRecord1() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "1");
        map.put("date", monthDate);
        // The tag 1 passed here comes back in callBack and failCallBack to tell this month request
        // from the day request.
        getAsyn(this, "https://api2.example/sign/record", map, this, 1, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_calender:
                // The request below uses monthDate as it stands when getSignRecord1 runs; only
                // onMonthChange changes that field.
                mCalendarView.scrollToPre();
                dataBeans.clear();
                signRecordAdapter.notifyDataSetChanged();
                getSignRecord1();
                break;
            case R.id.ll_right_calender:
                mCalendarView.scrollToNext();
                dataBeans.clear();
                signRecordAdapter.notifyDataSetChanged();
                getSignRecord1();
                break;
            default:
                break;
        }
    }

    //tag 1：月签到记录，tag 2：日签到记录
    @Override
    public void callBack(Object obj, int tag) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(obj.toString());
            if (tag == 1) {
                // Replies whose code is not "0" are ignored, leaving the view as it was.
                if ("0".equals(jsonObject.getString("code"))) {
                    myListview.setVisibility(View.VISIBLE);
                    ivEmptySignRecord.setVisibility(View.GONE);
                    bean = gson.fromJson(obj.toString(), SignRecordBean.class);
                    dataBeans.clear();
                    dataBeans.addAll(bean.getData());
                    signRecordAdapter.setList(dataBeans);
                    myListview.setAdapter(signRecordAdapter);
                    signRecordAdapter.notifyDataSetChanged();

                    for (SignRecordBean.DataBean dataBean : bean.getData()) {
                        signtime.add(dataBean.getSign_time());
                    }
                    initData();
                    isType = true;
                }
            }
            if (tag == 2) {
                if ("0".equals(jsonObject.getString("code"))) {
                    myListview.setVisibility(View.VISIBLE);
                    ivEmptySignRecord.setVisibility(View.GONE);
                    // Needs bean from an earlier successful month reply; if bean is still null
                    // this throws, the catch below takes it and the list is not refilled.
                    bean.getData().clear();
                    bean = gson.fromJson(obj.toString(), SignRecordBean.class);
                    dataBeans.clear();
                    dataBeans.addAll(bean.getData());
                    signRecordAdapter.setList(dataBeans);
                    myListview.setAdapter(signRecordAdapter);
                    signRecordAdapter.notifyDataSetChanged();

                    for (SignRecordBean.DataBean dataBean : bean.getData()) {
                        signtime.add(dataBean.getSign_time());
                    }
                    initData();
                    isType = false;
                }
            }
        } catch (Exception e) {
            // Catches JSON errors, a null bean and parse errors thrown out of initData, so a bad
            // reply only skips the remaining updates.
            e.printStackTrace();
        }
    }

    private void initData() {
        int year;
        List<Calendar> schemes = new ArrayList<>();
        mCalendarView.getCurMonth();
        day = mCalendarView.getCurDay();

        for (int i = 0; i < signtime.size(); i++) {
            substrDate = signtime.get(i);
            // A string shorter than four characters or with a non-numeric prefix throws here and
            // ends initData through the catch in callBack.
            year = Integer.parseInt(substrDate.substring(0, 4));
            // The year is read from the string's first four characters. Strings of
            // length 8 read as yyyy-M-d (month at index 5, day at index 7), length 9 as yyyy-M-dd
            // or yyyy-MM-d (split at the last '-'), length 10 as yyyy-MM-dd (5..6, 8..9). Strings of
            // any other length add no mark.
            if (substrDate.length() == 8) {
                newDate.clear();
                signMonth = substrDate.substring(5, 6);
                signDay = substrDate.substring(7, 8);
                newDate.add(signDay);
                for (int j = 0; j < newDate.size(); j++) {
                    schemes.add(getSchemeCalendar(year, Integer.parseInt(signMonth), Integer.parseInt(newDate.get(j)), 0xFFE69138, "20"));
                }
            }
            if (substrDate.length() == 9) {
                newDate.clear();
                // Example: a 9-character "yyyy-10-3" has its last '-' at index 7, so month is
                // substring(5, 7) = "10" and day is "3"; for "yyyy-3-10" the split gives "3" and
                // "10".
                signMonth = substrDate.substring(5, substrDate.lastIndexOf("-"));
                signDay = substrDate.substring(substrDate.lastIndexOf("-") + 1);
                newDate.add(signDay);
                for (int j = 0; j < newDate.size(); j++) {
                    schemes.add(getSchemeCalendar(year, Integer.parseInt(signMonth), Integer.parseInt(newDate.get(j)), 0xFFE69138, "20"));
                }
            }
            if (substrDate.length() == 10) {
                newDate.clear();
                signMonth = substrDate.substring(5, 7);
                signDay = substrDate.substring(8, 10);
                newDate.add(signDay);
                for (int j = 0; j < newDate.size(); j++) {
                    schemes.add(getSchemeCalendar(year, Integer.parseInt(signMonth), Integer.parseInt(newDate.get(j)), 0xFFE69138, "20"));
                }
            }
        }
        // Passes the marks built from every entry of signtime; an empty list clears the marks.
        mCalendarView.setSchemeDate(schemes);
        // Only the last parsed day reaches the static getSelectedNum hooks; they are skipped if no
        // entry matched a handled length.
        if (newDate.size() > 0) {
            MonthView.getSelectedNum(newDate);
            CalendarView.getSelectedNum(newDate);
            WeekViewPager.getSelectedNum(newDate);
            WeekView.getSelectedNum(newDate);
            WeekViewPager.getSelectedNum(newDate);
        }
    }

    /**
     * Builds one mark for the calendar; initData always passes colour 0xFFE69138 and scheme text
     * "20".
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String scheme) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(scheme);
        return calendar;
    }

    @Override
    public void failCallBack(int tag, String msg, int errorCode) {
        // After a successful month load, only a 404 shows the empty image; otherwise every failure
        // shows it. The list is not hidden in either case.
        if (isType) {
            if (errorCode == 404) {
                ivEmptySignRecord.setVisibility(View.VISIBLE);
            }
        } else if (!isType) {
            ivEmptySignRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Only stores the new month; the fetch is triggered by onClick or prevDate, not here.
        monthDate = year + "-" + month;
    }

    @Override
    public void prevDate() {
        // Clears the visible list before the reply arrives, so old rows do not stay on screen
        // while the month loads.
        dataBeans.clear();
        signRecordAdapter.notifyDataSetChanged();
        getSignRecord1();
    }

    @Override
    public void onDateSelected1(List<String> selectDate, Calendar calendar, boolean isClick) {
        date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
        mTextMonthDay.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        // Non-click selections update only date and the header text; only a user tap clears the
        // list and fetches that day.
        if (isClick) {
            dataBeans.clear();
            signRecordAdapter.notifyDataSetChanged();
            getSignRecord();
        }
    }

    //获取日签到记录
    public void getSignRecord() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        map.put("date", date);
        // Tag 2 sends the reply to the day branch of callBack, which sets isType to false on
        // success.
        getAsyn(this, "https://api2.example/sign/record", map, this, 2, false);
    }
}
