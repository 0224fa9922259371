/*
 * Base activity for a month view laid out as up to six rows of seven day cells. setNavigable and
 * setMainDate must both be called before this class's onCreateOnAppConsistent check runs. setup
 * then reads the main date to build the title, weekday labels and a map from each cell view to its
 * date, and contentChanged walks the same grid, handing each cell to onDisplayCalendarItem. The
 * month buttons move the main date by one month and recompute the month bounds, then call
 * onPostNavigation; cell clicks reach onCalendarItemClick only for dates inside the current month.
 */
package com.sap.mobile.meps.core.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.sap.mobile.meps.core.ActivityBase;
import com.sap.mobile.meps.core.AppContext;
import com.sap.mobile.meps.core.R;
import com.sap.mobile.meps.core.util.CustomDateFormatter;
import com.sap.mobile.meps.core.util.DateAndTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractMonthlyCalendar<T> extends ActivityBase<T>
        implements OnClickListener {

    /**
     * Column indexes with Monday at 0, not the java.util.Calendar day constants; getFirstDayOfWeek
     * yields only MONDAY or SUNDAY.
     */
    public final static int MONDAY = 0;
    public final static int TUESDAY = 1;
    public final static int WEDNESDAY = 2;
    public final static int THURSDAY = 3;
    public final static int FRIDAY = 4;
    public final static int SATURDAY = 5;
    public final static int SUNDAY = 6;
    protected static final String TAG = AbstractMonthlyCalendar.class
            .getSimpleName();
    private static long DAY_MILLIS = 86400000;
    private boolean isNavigableBooleanSet = false;
    private boolean isMainDateSet = false;
    private Date dateParameter;
    private Date firstMiliSecondOfMonth;
    private Date lastMilliScondOfMonth;
    private int firstDayParameter;
    private int firstDayIndexInFirstRow;
    private boolean isNavigable;
    /**
     * Filled by setup; maps each cell view to midday of the date it shows, so clicks can be turned
     * back into dates.
     */
    private Map<View, Date> viewsAndDates;

    /**
     * Returns a copy so callers cannot move the stored month bound.
     */
    protected Date getFirstMiliSecondOfMonth() {
        return new Date(firstMiliSecondOfMonth.getTime());
    }

    protected Date getLastMiliSecondOfMonth() {
        return new Date(lastMilliScondOfMonth.getTime());
    }

    @Override
    public void onCreateOnAppConsistent(Bundle savedInstanceState) {
        super.onCreateOnAppConsistent(savedInstanceState);
        // Throws unless setNavigable and setMainDate were both called before or during the super
        // call.
        ensureSetCheck();
    }

    protected void setNavigable(boolean navigable) {
        this.isNavigableBooleanSet = true;
        this.isNavigable = navigable;
        AppContext.getLogger().d(TAG, "Navigable set to " + isNavigable);
    }

    private void ensureSetCheck() {
        if (!this.isNavigableBooleanSet || !this.isMainDateSet) {
            throw new IllegalStateException(
                    "navigable boolean or main date not set before constructor called");
        }
    }

    /** a null date means the current date */
    protected void setMainDate(Date newDate) {
        if (newDate == null) {
            newDate = DateAndTime.newDate();
        }
        this.dateParameter = newDate;
        AppContext.getLogger().d(TAG,
                "Main date set to: " + this.dateParameter.toString());
        firstMiliSecondOfMonth = DateAndTime
                .calculateFirstMiliSecondOfMonth(this.dateParameter);
        lastMilliScondOfMonth = DateAndTime
                .calculateLastMilliScondOfMonth(this.dateParameter);
        isMainDateSet = true;
    }

    protected void setMainDate(long newDateMillis) {
        setMainDate(new Date(newDateMillis));
    }

    /**
     * Returns the stored object itself; the jump methods change it in place and then pass it back
     * to setMainDate.
     */
    protected Date getMainDate() {
        return this.dateParameter;
    }

    public void onNavigationButtonClicked(View view) {
        int id = view.getId();
        if (id == R.id.previous_month_button) {
            jumpToPreviousMonth();
        } else if (id == R.id.next_month_button) {
            jumpToNextMonth();
        }
        // Only the date and month bounds change here; the title and click map stay as they were
        // until setup runs again.
        onPostNavigation();
    }

    @SuppressWarnings("deprecation")
    private void jumpToPreviousMonth() {
        AppContext.getLogger().d(TAG, "Jumping to previous month.");
        Date date = getMainDate();
        // January wraps to December of the previous year; December has 31 days, so setting the
        // month first cannot overflow, e.g. 31 Jan 2013 becomes 31 Dec 2013, then 31 Dec 2012,
        // then 15 Dec 2012.
        if (date.getMonth() == 0) {
            date.setMonth(11);
            date.setYear(date.getYear() - 1);
            date.setDate(15);
        } else {
            // mid-month first, so a shorter target month cannot overflow
            date.setDate(15);
            date.setMonth(date.getMonth() - 1);
        }
        setMainDate(date);
    }

    @SuppressWarnings("deprecation")
    private void jumpToNextMonth() {
        AppContext.getLogger().d(TAG, "Jumping to next month.");
        Date date = getMainDate();
        // December wraps to January of the next year; January also has 31 days, so the day stays
        // valid until it is set to 15.
        if (date.getMonth() == 11) {
            date.setYear(date.getYear() + 1);
            date.setMonth(0);
            date.setDate(15);
        } else {
            // mid-month first, so a shorter target month cannot overflow
            date.setDate(15);
            date.setMonth(date.getMonth() + 1);
        }
        setMainDate(date);
    }

    protected void onPostNavigation() {
    }

    protected void onCalendarItemClick(Date date, View calendarItem) {

    }

    @Override
    public void onClick(View view) {
        Date date = viewsAndDates.get(view);
        AppContext.getLogger().d("clicked (listener method)", date.toString());
        // Cells showing days of the previous or next month are ignored; the handler gets a copy,
        // so changing it leaves the map untouched.
        if (date != null && isDateInMonth(date)) {
            onCalendarItemClick(new Date(date.getTime()), view);
        }

    }

    protected boolean isDateInMonth(Date date) {
        if (firstMiliSecondOfMonth.getTime() <= date.getTime()
                && date.getTime() <= lastMilliScondOfMonth.getTime()) {
            return true;
        }
        return false;
    }

    protected void setup() {
        setContentView(R.layout.calendar_screen);
        if (!isNavigable) {
            ((Button) findViewById(R.id.previous_month_button))
                    .setVisibility(View.GONE);
            ((Button) findViewById(R.id.next_month_button))
                    .setVisibility(View.GONE);
        }
        int firstDay = getFirstDayOfWeek();
        // Stored before the next steps because calculateFirstDayIndexInFirstRow reads this field,
        // not a parameter.
        this.firstDayParameter = firstDay;

        TextView title = (TextView) findViewById(R.id.calendar_title);
        title.setText(CustomDateFormatter.getDefaultMonthAndYearDateFormatter()
                .format(dateParameter));

        List<String> dayNames = getDaysOfWeekList(firstDay);
        setupDayLabels(dayNames);

        this.firstDayIndexInFirstRow = calculateFirstDayIndexInFirstRow(this.firstMiliSecondOfMonth);

        viewsAndDates = new HashMap<View, Date>();
        setupCalendarRows();

    }

    private int CALENDAR_ROW_IDS[] = { R.id.calendar_row1, R.id.calendar_row2,
            R.id.calendar_row3, R.id.calendar_row4, R.id.calendar_row5,
            R.id.calendar_row6 };
    private int CALENDAR_ITEM_IDS[] = { R.id.calendar_item_1,
            R.id.calendar_item_2, R.id.calendar_item_3, R.id.calendar_item_4,
            R.id.calendar_item_5, R.id.calendar_item_6, R.id.calendar_item_7 };

    private void setupCalendarRows() {
        // Starts firstDayIndexInFirstRow days before the 1st, plus half a day, so each cell time
        // sits near midday and a 23- or 25-hour day at a clock change still moves each 24-hour
        // step to the next date; with an index of 2, the first row begins two days before the 1st.
        Date index = new Date(firstMiliSecondOfMonth.getTime()
                - firstDayIndexInFirstRow * DAY_MILLIS + DAY_MILLIS / 2);

        View tr;
        for (int row_id : CALENDAR_ROW_IDS) {
            tr = findViewById(row_id);
            tr.setVisibility(View.VISIBLE);
            for (int item_id : CALENDAR_ITEM_IDS) {
                View calendarItem = tr.findViewById(item_id);
                calendarItem.setOnClickListener(this);
                viewsAndDates.put(calendarItem, new Date(index.getTime()));
                index.setTime(index.getTime() + DAY_MILLIS);

            }
            // Stops once a finished row has passed the month's last millisecond, so later rows are
            // neither made visible nor mapped; a 28-day month starting in column 0 fills exactly
            // four rows.
            if (index.getTime() > lastMilliScondOfMonth.getTime()) {
                return;
            }
        }

    }

    private int getFirstDayOfWeek() {
        Calendar cal = DateAndTime.getDefaultCalendarInstance();
        int dayOfWeek = cal.getFirstDayOfWeek();
        AppContext.getLogger().d(TAG, "first day: " + Integer.toString(dayOfWeek));
        // Any first day other than Sunday, such as Saturday, is treated as Monday.
        return dayOfWeek == Calendar.SUNDAY ? SUNDAY : MONDAY;
    }

    /**
     * method used as callback to fill fragments with data
     */
    protected void contentChanged() {

        // Walks the same cells and dates as setupCalendarRows, so it relies on setup having
        // computed firstDayIndexInFirstRow.
        Date index = new Date(firstMiliSecondOfMonth.getTime()
                - firstDayIndexInFirstRow * DAY_MILLIS + DAY_MILLIS / 2);
        AppContext.getLogger().d(TAG, "content changed starts");
        View tr;
        for (int row_id : CALENDAR_ROW_IDS) {
            tr = findViewById(row_id);
            for (int item_id : CALENDAR_ITEM_IDS) {
                View calendarItem = tr.findViewById(item_id);
                // The same index object goes to every cell and is advanced afterwards, so an
                // implementation that keeps the reference sees its value change.
                onDisplayCalendarItem(index, calendarItem);
                index.setTime(index.getTime() + DAY_MILLIS);

            }
            if (index.getTime() > lastMilliScondOfMonth.getTime()) {
                break;
            }
        }
        AppContext.getLogger().d(TAG, "content changed ends");

    }

    /**
     * @param firstDayOfMonth
     *            likely to be first in month
     * @return 0...6
     */
    @SuppressWarnings("deprecation")
    private int calculateFirstDayIndexInFirstRow(Date firstDayOfMonth) {
        int firstDayIndexInFirstRow;
        // getDay counts 0 for Sunday to 6 for Saturday, so minus one gives Monday 0 and Sunday -1.
        // Monday-first: Wednesday gives 2, Sunday gives 7 - (0 - (-1)) = 6. Sunday-first: Sunday
        // gives 7 - (6 + 1) = 0, Monday 1, Saturday 6.
        if ((firstDayOfMonth.getDay() - 1) >= firstDayParameter) {
            firstDayIndexInFirstRow = (firstDayOfMonth.getDay() - 1)
                    - firstDayParameter;
        } else {
            firstDayIndexInFirstRow = 7
                    - (firstDayParameter - (firstDayOfMonth.getDay() - 1));
        }
        AppContext.getLogger().d(TAG, "first day index in first row: " + Integer.toString(firstDayIndexInFirstRow));
        return firstDayIndexInFirstRow;
    }

    private void setupDayLabels(List<String> dayNames) {

        int[] DAY_LABEL_ID_ARRAY = { R.id.calendar_day_label1_item,
                R.id.calendar_day_label2_item, R.id.calendar_day_label3_item,
                R.id.calendar_day_label4_item, R.id.calendar_day_label5_item,
                R.id.calendar_day_label6_item, R.id.calendar_day_label7_item };

        TextView tv;
        // Expects at least seven names, placed left to right in the order given.
        for (int i = 0; i < 7; i++) {
            tv = (TextView) findViewById(DAY_LABEL_ID_ARRAY[i]);
            tv.setText(dayNames.get(i));

        }

    }

    @SuppressWarnings("deprecation")
    private List<String> getDaysOfWeekList(int firstDayOfWeek) {
        if (firstDayOfWeek < 0 || firstDayOfWeek > 6) {
            throw new IllegalArgumentException("first day of week");
        }
        SimpleDateFormat formatter = new SimpleDateFormat("EEE");
        Date monday = new Date(112, 2, 5); // 5.3.2012 monday, should be 00:00:00.00s

        // Moves from the Monday base date to the first shown day; SUNDAY (6) moves six days ahead.
        for (int i = 0; i < firstDayOfWeek; i++) {
            monday.setTime(monday.getTime() + DAY_MILLIS);
        }

        List<String> retVal = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            retVal.add(formatter.format(monday));
            monday.setTime(monday.getTime() + DAY_MILLIS);
        }

        return retVal;
    }

    /**
     * Called for every cell that contentChanged visits, including days of neighbouring months,
     * which isDateInMonth tells apart.
     */
    protected abstract void onDisplayCalendarItem(Date date, View fragment);

}
