/*
 * Tests the daily sign-in screen and the sign-record calendar against the test server's store,
 * which `login()` and `record()` seed and `state()` reads back. The first test loads the sign
 * screen, signs the next day's tile, has a second sign refused, and toggles the reminder switch
 * until the stored `sign` field follows it. The second test seeds records in this month, last
 * month, a month of October to December, and a year ago. It then checks the calendar marks, the
 * per-day lists and the month-by-month reloads. `cell()` finds a tappable day cell by its number.
 */
package com.solberex.q.signin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solberex.q.R;
import com.solberex.q.common.view.calenderView.CalendarView;
import com.solberex.q.homepage.activity.SignRecordActivity;
import com.solberex.q.homepage.activity.SignWinGiftsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Issue 8: the daily sign-in and its records. */
public class SignInTest extends SigninTestBase {

    /**
     * Reads one field of user 1's row in `signin_states` as a string; Gson returns null for an
     * absent field, so asking for one that is not there throws.
     */
    private static String state(String field) {
        return server.store.find("signin_states", "user_id", "1").get(field).getAsString();
    }

    @Test
    public void signingTheNextDayMovesTheCountersAndTheSwitchPostsItsState() {
        login();
        SignWinGiftsActivity a = Robolectric.buildActivity(SignWinGiftsActivity.class).setup().get();
        // Waiting for the continuous count to read 2 means the status reply has been applied;
        // every assert after it depends on that.
        waitFor(() -> text(a, R.id.tv_continuous_check).equals("2"));
        assertEquals("2", text(a, R.id.tv_accumulative_acquisition));
        assertEquals("2", text(a, R.id.tv_accumulative_expired));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_two_sign).getVisibility());
        assertEquals("免费1天", text(a, R.id.tv_two_day_num));
        // Before signing, the day-3 tile shows its reward of two days, split over this view and
        // the next one.
        assertEquals("免费2", text(a, R.id.tv_three_day));
        assertEquals("天待领取", text(a, R.id.tv_three_have_sign));

        // only the tile of day 3 answers a tap
        assertFalse(a.findViewById(R.id.ll_no_five_sign).performClick());
        a.findViewById(R.id.ll_no_three_sign).performClick();
        waitToast("签到成功!");
        waitFor(() -> text(a, R.id.tv_continuous_check).equals("3"));
        // The accumulated days go from 2 to 4, because the day-3 sign adds the two days its tile
        // promised.
        assertEquals("4", text(a, R.id.tv_accumulative_acquisition));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_three_sign).getVisibility());
        assertEquals("已签到", text(a, R.id.tv_three_have_sign));

        // a second sign on the same day is refused with the server's message
        a.findViewById(R.id.ll_no_four_sign).performClick();
        waitToast("今天已签到");
        // The stored streak stays at 3, so the refused sign changed nothing on the server.
        assertEquals("3", state("continuations"));

        a.findViewById(R.id.sign_switch).performClick();
        // The switch posts asynchronously, so the stored value is polled rather than read right
        // after the tap; the second tap must bring it back to 1.
        waitFor(() -> state("sign").equals("0"));
        a.findViewById(R.id.sign_switch).performClick();
        waitFor(() -> state("sign").equals("1"));
    }

    @Test
    public void recordsMarkTheMonthReloadOnMonthChangeAndListADay() {
        login();
        // `prev` is the first day of last month; starting from day 1 lets the later
        // `withDayOfMonth(15)` work whatever today's date is.
        LocalDate now = LocalDate.now(), prev = now.withDayOfMonth(1).minusMonths(1);
        record(now, "签到第1天 免费看头条1天");
        record(prev.withDayOfMonth(15), "上月的签到");
        record(now.withDayOfMonth(15).minusYears(1), "去年的签到");
        // a two-digit month with a one-digit day, as the server writes it: nine characters
        LocalDate late = prev.minusMonths(1).withDayOfMonth(5);
        while (late.getMonthValue() < 10) late = late.minusMonths(1);
        // `late` starts on day 5 two months back and steps back until its month is 10, 11 or 12,
        // so it always lies between two and eleven months before now. For example, from March it
        // lands on December 5 of the year before.
        record(late, "十月后的签到");
        // Built the same way as the screen's month header, so the loop below can recognise when
        // that month is shown.
        String lateMonth = late.getYear() + "年" + late.getMonthValue() + "月";
        // The last record added is the `late` one; its sign_time is rewritten unpadded, a
        // four-digit year, dash, two-digit month, dash, one digit, nine characters, to check that
        // such a date lands on day 5.
        server.store.list("signin_records").get(server.store.list("signin_records").size() - 1).getAsJsonObject()
                .addProperty("sign_time", late.getYear() + "-" + late.getMonthValue() + "-5");
        SignRecordActivity a = Robolectric.buildActivity(SignRecordActivity.class).setup().get();
        ListView list = a.findViewById(R.id.sign_listview);
        // The screen opens on the current month, whose only seeded record is today's, so the list
        // settles at one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月", text(a, R.id.tv_month_day));
        CalendarView calendar = a.findViewById(R.id.calendarView);
        assertNotNull(cell(calendar, now.getDayOfMonth()).getBackground());
        // Picks day 2 when today is the 1st, so the unmarked cell is never today's.
        int other = now.getDayOfMonth() == 1 ? 2 : 1;
        assertNull(cell(calendar, other).getBackground());

        // a tapped day lists that day's records, an empty day shows the empty image
        cell(calendar, now.getDayOfMonth()).performClick();
        // Tapping today's cell reloads the list with that day's single record.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("签到第1天 免费看头条1天",
                text(list.getAdapter().getView(0, null, list), R.id.tv_title));
        cell(calendar, other).performClick();
        waitFor(() -> a.findViewById(R.id.empty_sign_record_img).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.ll_left_calender).performClick();
        // The month header changes at once on the tap; the list reloads asynchronously, hence the
        // wait after it.
        assertEquals(prev.getYear() + "年" + prev.getMonthValue() + "月", text(a, R.id.tv_month_day));
        waitFor(() -> list.getAdapter().getCount() == 1
                && a.findViewById(R.id.empty_sign_record_img).getVisibility() == View.GONE);
        assertEquals("上月的签到", text(list.getAdapter().getView(0, null, list), R.id.tv_title));

        // a record of another year is marked in its own year and month
        for (int i = 0; i < 11; i++) {
            // After the first step back to last month, eleven more taps reach twelve months before
            // now, the month of the year-old record. The `late` month is passed on the way, so its
            // day-5 mark is checked during the loop.
            a.findViewById(R.id.ll_left_calender).performClick();
            if (text(a, R.id.tv_month_day).equals(lateMonth)) waitFor(() -> cell(calendar, 5).getBackground() != null);
        }
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The last month shown holds the year-old record on the 15th, so that cell must be marked.
        assertNotNull(cell(calendar, 15).getBackground());
    }

    /**
     * Appends a one-day record for user 1 whose start, end and sign_time are all the ISO form of
     * the day (yyyy-MM-dd).
     */
    private static void record(LocalDate day, String title) {
        JsonObject r = new JsonObject();
        r.addProperty("user_id", "1");
        r.addProperty("title", title);
        r.addProperty("days", 1);
        r.addProperty("start", day.toString());
        r.addProperty("end", day.toString());
        r.addProperty("sign_time", day.toString());
        server.store.list("signin_records").add(r);
    }

    /** The day cell of the shown month. */
    private static TextView cell(View v, int day) {
        // Depth-first search for a TextView whose text is exactly the day number and that has a
        // click listener, so a same-numbered view without a listener is skipped. It returns the
        // first match in child order, or null when none is found.
        if (v instanceof TextView && String.valueOf(day).equals(((TextView) v).getText().toString())
                && v.hasOnClickListeners()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = cell(((ViewGroup) v).getChildAt(i), day);
                if (t != null) return t;
            }
        }
        return null;
    }
}
