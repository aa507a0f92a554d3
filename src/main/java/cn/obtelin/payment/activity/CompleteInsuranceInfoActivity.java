/*
 * Lets the user pick a date with three NumberPickers for year, month and day, all starting at
 * today's date, and keeps the day picker's range equal to the length of the chosen month. The year
 * and month listeners write the chosen year and month, on day 1, into the shared mCalendar and
 * then call setDayPickerMinMax, which reads the month length back from it, so that order must
 * hold. The next button opens CompleteReviewOperationalInfoActivity.
 */
package cn.obtelin.payment.activity;

import android.content.Intent;
import android.widget.NumberPicker;

import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;

import java.util.Calendar;

public class CompleteInsuranceInfoActivity extends BaseActivityX {

    /**
     * The year picker spans MIN_YEAR to MAX_YEAR inclusive, so a year outside that range cannot be
     * chosen.
     */
    private static int MAX_YEAR = 2099;
    private static final int MIN_YEAR = 1990;
    NumberPicker yearPicker;
    NumberPicker monthPicker;
    NumberPicker dayPicker;

    /**
     * Today's date as read in initViews; thisMonth is zero-based like Calendar.MONTH, so January
     * is 0.
     */
    private int thisYear;
    private int thisMonth;
    private int thisDay;
    private int endYear;
    private int endMonth;
    private int endDay;

    /**
     * Shared by the year and month listeners; only its year and month matter here, since both
     * listeners set the day to 1 before the month length is read.
     */
    private Calendar mCalendar;

    @Override
    protected void setLayout() {
        setContentView(R.layout.payment_complete_insuranceinfo_layout);
    }

    @Override
    protected void initViews() {
        //初始化日历选择器
        mCalendar = Calendar.getInstance();
        thisYear = mCalendar.get(Calendar.YEAR);
        thisMonth = mCalendar.get(Calendar.MONTH);
        thisDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        endYear = thisYear;
        endMonth = thisMonth;
        endDay = thisDay;
        yearPicker = (NumberPicker) findViewById(R.id.picker_year);
        monthPicker = (NumberPicker) findViewById(R.id.picker_month);
        dayPicker = (NumberPicker) findViewById(R.id.picker_day);

        yearPicker.setMinValue(MIN_YEAR);
        yearPicker.setMaxValue(MAX_YEAR);
        yearPicker.setValue(thisYear);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // The picker shows months 1 to 12 while Calendar counts from 0, so Calendar month 0 is
        // shown as 1.
        monthPicker.setValue(thisMonth + 1);

        dayPicker.setMinValue(1);
        // The first upper bound is the current month's length taken from mCalendar, e.g. 30 in
        // April or 31 in May.
        dayPicker.setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(thisDay);

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The year listener sets the calendar from the new year plus the month picker's
                // month on day 1, so the day range follows the chosen month.
                mCalendar.set(newVal, monthPicker.getValue() - 1, 1);
                setDayPickerMinMax();
            }
        });

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Picker month 3 becomes Calendar month 2 here; the day is set to 1 so Calendar
                // never rolls into the next month.
                mCalendar.set(yearPicker.getValue(), newVal - 1, 1);
                setDayPickerMinMax();
            }
        });

        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
    }

    @OnClick(R.id.txt_jumpto_next)
    public void clicktxt_jumpto_next(){
        Intent intent = new Intent(this, CompleteReviewOperationalInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Must run after mCalendar holds the new year and month. It sets the day range to 1 up to that
     * month's length and resets the day to 1, so a day chosen before the change is dropped; e.g.
     * moving to February of a leap year gives 1..29 with 1 selected.
     */
    private void setDayPickerMinMax() {
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(1);
    }
}
