/*
 * Shows a month calendar where the user picks one date, which is sent back over EventBus. onCreate
 * registers with EventBus, builds the title bar, then configures the calendar: it preselects a
 * date, disables days before the class-load day, sets a maximum date about three years ahead and
 * attaches the listeners. Picking a day formats the selection, posts it under TAG and under
 * mCurrentTAG, and closes the activity, while the back button closes it without posting. onDestroy
 * unregisters from EventBus.
 */
package com.ixdarel.shop.a4sshop_guest.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.ixdarel.shop.a4sshop_guest.util.TitleBar;
import com.ixdarel.shop.a4sshop_guest.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.ArrayWeekDayFormatter;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.simple.eventbus.EventBus;

public class CalendarActivity extends Activity implements OnDateSelectedListener, OnMonthChangedListener {
    public static final String TAG = "CalendarActivity";

    private static final DateFormat FORMATTER = SimpleDateFormat.getDateInstance();
    private MaterialCalendarView widget;
    /**
     * This field is static, so it is fixed when the class loads and shared by every instance of
     * the activity. It serves as today for the initial selection, the maximum date, the past-day
     * decorator and the month-change check.
     */
    private static Calendar instance = Calendar.getInstance();
    private String mSelectDate;
    //调用界面的事件标识，选中日期按此标识发送
    public String mCurrentTAG;
    private String mFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initCalendar looks up the calendar view by id.
        setContentView(R.layout.activity_calendar);
        EventBus.getDefault().register(this);
        initTitleBar();
        initCalendar();
    }

    private void initCalendar() {

        widget = (MaterialCalendarView) findViewById(R.id.calendarView);
        // When mFlag is set, it is parsed with date_format and that date is preselected instead of
        // today. Either way, the preselected date is also kept in mSelectDate in date_format form.
        if (mFlag != null) {
            Date date = null;
            try {
                date = MyDateUtils.date_format.parse(mFlag);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            widget.setSelectedDate(date);
            mSelectDate = MyDateUtils.date_format.format(date);
        } else {
            widget.setSelectedDate(instance.getTime());
            mSelectDate = MyDateUtils.date_format.format(instance.getTime());
        }
        widget.setLeftArrowMask(getResources().getDrawable(R.mipmap.ic_pre_data));
        widget.setRightArrowMask(getResources().getDrawable(R.mipmap.ic_next_data));
        Calendar maxDate = Calendar.getInstance();
        // Calendar is lenient by default, so day 1095 rolls forward from the first of the month by
        // 1094 days. For example, 1 January of a year with no leap day in range becomes 31
        // December two years later.
        maxDate.set(maxDate.get(Calendar.YEAR), instance.get(Calendar.MONTH), 1095);
        // Settings changed through state().edit() take effect only when commit is called.
        widget.state().edit().setMaximumDate(maxDate.getTime()).commit();
        widget.setSelectionColor(getResources().getColor(R.color.sample_primary));
        widget.setTitleFormatter(new MonthArrayTitleFormatter(getResources().getTextArray(R.array.custom_months)));
        widget.setWeekDayFormatter(new ArrayWeekDayFormatter(getResources().getTextArray(R.array.custom_weekdays)));
        widget.addDecorator(new PastDayDisableDecorator());
        widget.setOnMonthChangedListener(this);
        widget.setOnDateChangedListener(this);
    }

    private void initTitleBar() {
        TitleBar tBar = new TitleBar(this);
        tBar.setTitle("选择查看日期");
        tBar.setAddVisibility(View.GONE);
        tBar.setHeadLayout(View.GONE);
        tBar.setUserNameVisible(View.GONE);
        tBar.setLineBackVisibale(View.VISIBLE);
        // Back closes the screen without posting, so subscribers receive no date.
        tBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The calendar runs this against each day cell: shouldDecorate chooses the days and decorate
     * disables them so they cannot be selected. If the class-load day is the 15th, the 14th of
     * that month is disabled and the 15th stays selectable.
     */
    private static class PastDayDisableDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Disables days of earlier years, and days in the same year as instance that fall in
            // an earlier month, or earlier in the same month. getMonth is compared directly with
            // Calendar.MONTH, so both must use the same month base.
            return (day.getYear() >= instance.get(Calendar.YEAR) && day.getYear() <=
                    instance.get(Calendar.YEAR)) ? (day.getMonth() < instance.get(Calendar.MONTH) ? true : (day
                    .getMonth() <= instance.get(Calendar.MONTH) ?
                    (day.getDay() >= instance.get(Calendar.DAY_OF_MONTH) ? false : true) : false))
                    : day.getYear() < instance.get(Calendar.YEAR);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @Nullable CalendarDay date, boolean selected) {
        // The string is rebuilt from the widget's current selection rather than from the date
        // argument. With no selection, it is the literal text No Selection.
        mSelectDate = getSelectedDatesString();
        // The date is posted twice: once under this class's TAG and once under the tag held in
        // mCurrentTAG.
        EventBus.getDefault().post(mSelectDate, TAG);
        EventBus.getDefault().post(mSelectDate, mCurrentTAG);
        // Closing right after posting means each opening of the screen returns at most one date.
        finish();
    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        // Only month numbers are compared here, not years, before the right arrow is set back to
        // the next-month icon.
        if (instance.get(Calendar.MONTH) > date.getMonth()) {
            widget.setRightArrowMask(getResources().getDrawable(R.mipmap.ic_next_data));
        }
    }

    private String getSelectedDatesString() {
        CalendarDay date = widget.getSelectedDate();
        if (date == null) {
            return "No Selection";
        }
        return MyDateUtils.date_format.format(date.getDate());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus drops its reference to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 比较两个日期的差值
     *
     * @param d_start
     * @param d_end
     * @throws Exception
     */
    public static void DateCompare(String d_start, String d_end) throws Exception {
        Date d_start_date = null;
        Date d_end_date = null;
        // Both arguments must match this pattern, time included. Otherwise parse throws a
        // ParseException out of the method.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        d_start_date = sdf.parse(d_start);
        d_end_date = sdf.parse(d_end);
        // Whole days come from integer division before Math.abs, so 36 hours apart gives 1 and 23
        // hours gives 0, whichever argument is earlier.
        long diff_day = Math.abs((d_start_date.getTime() - d_end_date.getTime()) / (1000 * 60 * 60 * 24));
        if (diff_day >= 0l) {
            System.out.println("大于等于零天");
        } else {
            System.out.println("小于三天");
        }
    }
}
