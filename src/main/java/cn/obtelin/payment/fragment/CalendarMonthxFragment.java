/*
 * Shows one month of a day picker as a fixed grid of 31 tappable day cells, hiding the cells past
 * the month's last day. The year comes from the static selectedYear of
 * CompleteInsuranceCalendarInfoActivity, and the month comes from the fragment arguments.
 * newInstance stores the arguments, onCreate reads them into selectMonth and ccSelected, and
 * onCreateView then builds the cells from that state. A tap runs clickTargetDay, which moves the
 * gradient highlight and writes the chosen day back into the activity's static fields. When a
 * page's view is rebuilt, its highlight is restored from the static lastSelectedYearMonthDay
 * string. The static txtLastSelectDay is shared with every other page.
 */
package cn.obtelin.payment.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.obtelin.R;
import cn.obtelin.common.network.NetWorkUtil;
import cn.obtelin.payment.activity.CompleteInsuranceCalendarInfoActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarMonthxFragment extends Fragment {

    /**
     * Points at day 1 of the displayed year and month once onCreate has run, and onCreateView
     * reads the month length from it.
     */
    private Calendar ccSelected;
    /**
     * The "num" argument, or 1 when the fragment has no arguments.
     */
    private int mNum;

    /**
     * Zero-based month in Calendar.MONTH form, so 0 is January. The stored date string uses this
     * value plus 1.
     */
    private int selectMonth;

    /**
     * Filled from NetWorkUtil.getInstance() each time the view is created.
     */
    NetWorkUtil netWorkUtil;

    /**
     * Static factory method to create a new CalendarMonthxFragment with arguments.
     * Arguments (num and currentMonth) are stored in fragment's Bundle via the newInstance.
     */
    public static CalendarMonthxFragment newInstance(int num, int currentMonth) {
        // 创建Bundle, 数据保存在Bundle的集合中
        CalendarMonthxFragment calendarFragment = new CalendarMonthxFragment();
        // These keys must match the ones read back in onCreate. Bundle.getInt returns 0 for a
        // missing key, which onCreate would take as January.
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putInt("currentMonth", currentMonth);

        calendarFragment.setArguments(args);
        return calendarFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts at the current date, and its month is the fallback when no arguments were set.
        ccSelected = Calendar.getInstance();
        int currentYear = ccSelected.get(Calendar.YEAR);
        int currentMonth = ccSelected.get(Calendar.MONTH);
        mNum = getArguments() != null ? getArguments().getInt("num") : 1;
        // The fallback to the current month applies only when there are no arguments at all.
        // Arguments without "currentMonth" give 0.
        selectMonth = getArguments() != null ? getArguments().getInt("currentMonth") : currentMonth;
        // Passing day 1 keeps the date inside the target month. Today's day of month, say 31 with
        // month 1 (February), would roll over into March under the default lenient Calendar and
        // give the wrong month length.
        ccSelected.set(CompleteInsuranceCalendarInfoActivity.selectedYear, selectMonth, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so a new tree is built on every call and the fields below
        // always refer to the latest view.
        View view = inflater.inflate(R.layout.calendar_month_viewpagershow_item_layout, null);

        netWorkUtil = NetWorkUtil.getInstance();
        // Each id must exist in the layout. Otherwise the field stays null and the
        // setOnClickListener call below throws.
        txt_day1 = (TextView) view.findViewById(R.id.txt_day1);
        txt_day2 = (TextView) view.findViewById(R.id.txt_day2);
        txt_day3 = (TextView) view.findViewById(R.id.txt_day3);
        txt_day4 = (TextView) view.findViewById(R.id.txt_day4);
        txt_day5 = (TextView) view.findViewById(R.id.txt_day5);
        txt_day6 = (TextView) view.findViewById(R.id.txt_day6);
        txt_day7 = (TextView) view.findViewById(R.id.txt_day7);
        txt_day8 = (TextView) view.findViewById(R.id.txt_day8);
        txt_day9 = (TextView) view.findViewById(R.id.txt_day9);
        txt_day10 = (TextView) view.findViewById(R.id.txt_day10);
        txt_day11 = (TextView) view.findViewById(R.id.txt_day11);
        txt_day12 = (TextView) view.findViewById(R.id.txt_day12);
        txt_day13 = (TextView) view.findViewById(R.id.txt_day13);
        txt_day14 = (TextView) view.findViewById(R.id.txt_day14);
        txt_day15 = (TextView) view.findViewById(R.id.txt_day15);
        txt_day16 = (TextView) view.findViewById(R.id.txt_day16);
        txt_day17 = (TextView) view.findViewById(R.id.txt_day17);
        txt_day18 = (TextView) view.findViewById(R.id.txt_day18);
        txt_day19 = (TextView) view.findViewById(R.id.txt_day19);
        txt_day20 = (TextView) view.findViewById(R.id.txt_day20);
        txt_day21 = (TextView) view.findViewById(R.id.txt_day21);
        txt_day22 = (TextView) view.findViewById(R.id.txt_day22);
        txt_day23 = (TextView) view.findViewById(R.id.txt_day23);
        txt_day24 = (TextView) view.findViewById(R.id.txt_day24);
        txt_day25 = (TextView) view.findViewById(R.id.txt_day25);
        txt_day26 = (TextView) view.findViewById(R.id.txt_day26);
        txt_day27 = (TextView) view.findViewById(R.id.txt_day27);
        txt_day28 = (TextView) view.findViewById(R.id.txt_day28);
        txt_day29 = (TextView) view.findViewById(R.id.txt_day29);
        txt_day30 = (TextView) view.findViewById(R.id.txt_day30);
        txt_day31 = (TextView) view.findViewById(R.id.txt_day31);

        // The list index is the day minus 1, so index 0 holds day 1. The restore step relies on
        // this order. The list is cleared each time the view is created, so it always holds the
        // cells of the current view.
        listTextDays.clear();
        listTextDays.add(txt_day1);
        listTextDays.add(txt_day2);
        listTextDays.add(txt_day3);
        listTextDays.add(txt_day4);
        listTextDays.add(txt_day5);
        listTextDays.add(txt_day6);
        listTextDays.add(txt_day7);
        listTextDays.add(txt_day8);
        listTextDays.add(txt_day9);
        listTextDays.add(txt_day10);
        listTextDays.add(txt_day11);
        listTextDays.add(txt_day12);
        listTextDays.add(txt_day13);
        listTextDays.add(txt_day14);
        listTextDays.add(txt_day15);
        listTextDays.add(txt_day16);
        listTextDays.add(txt_day17);
        listTextDays.add(txt_day18);
        listTextDays.add(txt_day19);
        listTextDays.add(txt_day20);
        listTextDays.add(txt_day21);
        listTextDays.add(txt_day22);
        listTextDays.add(txt_day23);
        listTextDays.add(txt_day24);
        listTextDays.add(txt_day25);
        listTextDays.add(txt_day26);
        listTextDays.add(txt_day27);
        listTextDays.add(txt_day28);
        listTextDays.add(txt_day29);
        listTextDays.add(txt_day30);
        listTextDays.add(txt_day31);

        // This restores the highlight when a page is rebuilt. The stored string is read as
        // year-month-day with a 1-based month, for example "2024-3-15" for day 15 of March. It
        // must parse as integers, or parseInt throws. When the restored cell is highlighted,
        // txtLastSelectDay is set to it.
        if (CompleteInsuranceCalendarInfoActivity.lastSelectedYearMonthDay != null &&
                !CompleteInsuranceCalendarInfoActivity.lastSelectedYearMonthDay.isEmpty()) {
            // Split on "-", so the year, month and day parts come out in that order.
            String[] dayDatas = CompleteInsuranceCalendarInfoActivity.lastSelectedYearMonthDay.split("-");
            // A string with fewer than three parts skips the restore and leaves no cell
            // highlighted.
            if (dayDatas.length > 2) {
                int lastSelectYear = Integer.parseInt(dayDatas[0]);
                int lastSelectMonth = Integer.parseInt(dayDatas[1]);
                int lastSelectDay = Integer.parseInt(dayDatas[2]);
                // The stored month is 1-based, hence the comparison with selectMonth + 1. For
                // example, selectMonth 2 matches a stored "3" (March).
                if (lastSelectYear == CompleteInsuranceCalendarInfoActivity.selectedYear &&
                        lastSelectMonth == selectMonth + 1) {
                    // Keeps the index within the 31 cells, so a stored day above 31 is ignored.
                    if (listTextDays.size() > lastSelectDay - 1) {
                        txtLastSelectDay = listTextDays.get(lastSelectDay - 1);
                        if (txtLastSelectDay != null) {
                            // getActivity() is attached during onCreateView, so the resources
                            // lookup has a context here.
                            txtLastSelectDay.setBackground(getActivity().getResources()
                                    .getDrawable(R.drawable.shape_circle_color_gradient));
                        }
                    }
                }
            }
        }

        // Each listener passes its own cell and the matching day number from 1 to 31. A mismatch
        // would highlight one cell while storing another day.
        txt_day1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day1, 1);
            }
        });
        txt_day2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day2, 2);
            }
        });
        txt_day3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day3, 3);
            }
        });
        txt_day4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day4, 4);
            }
        });
        txt_day5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day5, 5);
            }
        });
        txt_day6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day6, 6);
            }
        });
        txt_day7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day7, 7);
            }
        });
        txt_day8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day8, 8);
            }
        });
        txt_day9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day9, 9);
            }
        });
        txt_day10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day10, 10);
            }
        });
        txt_day11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day11, 11);
            }
        });
        txt_day12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day12, 12);
            }
        });
        txt_day13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day13, 13);
            }
        });
        txt_day14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day14, 14);
            }
        });
        txt_day15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day15, 15);
            }
        });
        txt_day16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day16, 16);
            }
        });
        txt_day17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day17, 17);
            }
        });
        txt_day18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day18, 18);
            }
        });
        txt_day19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day19, 19);
            }
        });
        txt_day20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day20, 20);
            }
        });
        txt_day21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day21, 21);
            }
        });
        txt_day22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day22, 22);
            }
        });
        txt_day23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day23, 23);
            }
        });
        txt_day24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day24, 24);
            }
        });
        txt_day25.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day25, 25);
            }
        });
        txt_day26.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day26, 26);
            }
        });
        txt_day27.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day27, 27);
            }
        });
        txt_day28.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day28, 28);
            }
        });
        txt_day29.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day29, 29);
            }
        });
        txt_day30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day30, 30);
            }
        });
        txt_day31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTargetDay(txt_day31, 31);
            }
        });

        // Example: February 2024 gives 29, so only days 30 and 31 are hidden, while February 2023
        // gives 28 and hides days 29 to 31. INVISIBLE keeps each hidden cell's space, so the grid
        // positions do not shift.
        int actualMaximum = ccSelected.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Visibility is only ever turned off here. Each call inflates a fresh view, so every cell
        // starts out visible.
        if (actualMaximum < 29) {
            txt_day29.setVisibility(View.INVISIBLE);
            txt_day30.setVisibility(View.INVISIBLE);
            txt_day31.setVisibility(View.INVISIBLE);
        } else if (actualMaximum < 30) {
            txt_day30.setVisibility(View.INVISIBLE);
            txt_day31.setVisibility(View.INVISIBLE);
        } else if (actualMaximum < 31) {
            txt_day31.setVisibility(View.INVISIBLE);
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared reference is cleared only when it belongs to this page's cells. A highlight
        // on another month page stays referenced across this page's teardown.
        if (txtLastSelectDay != null && listTextDays.contains(txtLastSelectDay)) {
            txtLastSelectDay = null;
        }
    }

    /**
     * Moves the highlight and records the day. Tapping the highlighted cell again leaves the
     * backgrounds as they are, but the static fields are still rewritten. The earlier cell is set
     * back to gray before the new one is highlighted, so at most one cell referenced by
     * txtLastSelectDay carries the gradient.
     */
    private void clickTargetDay(TextView txtSelectDay, int selectDay) {
        //选中处理
        if (null == txtLastSelectDay || txtLastSelectDay != txtSelectDay) {
            //之前有选中的恢复为未选中状态
            if(null != txtLastSelectDay) {
                txtLastSelectDay.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_circle_gray));
            }
            txtLastSelectDay = txtSelectDay;
            txtSelectDay.setBackground(getActivity().getResources().getDrawable(R.drawable.shape_circle_color_gradient));
        }
        // Example: selectedYear 2024, selectMonth 2 and a tap on day 15 give "2024-3-15", the form
        // the restore step in onCreateView parses.
        CompleteInsuranceCalendarInfoActivity.selectedDay = selectDay;
        CompleteInsuranceCalendarInfoActivity.lastSelectedYearMonthDay = CompleteInsuranceCalendarInfoActivity.selectedYear
                + "-" + (selectMonth + 1) + "-" + CompleteInsuranceCalendarInfoActivity.selectedDay;
    }

    /**
     * Day cells are assigned from the layout in onCreateView. Before that call, and after a view
     * is destroyed, they refer to old or no views.
     */
    private TextView txt_day1;
    private TextView txt_day2;
    private TextView txt_day3;
    private TextView txt_day4;
    private TextView txt_day5;
    private TextView txt_day6;
    private TextView txt_day7;
    private TextView txt_day8;
    private TextView txt_day9;
    private TextView txt_day10;
    private TextView txt_day11;
    private TextView txt_day12;
    private TextView txt_day13;
    private TextView txt_day14;
    private TextView txt_day15;
    private TextView txt_day16;
    private TextView txt_day17;
    private TextView txt_day18;
    private TextView txt_day19;
    private TextView txt_day20;
    private TextView txt_day21;
    private TextView txt_day22;
    private TextView txt_day23;
    private TextView txt_day24;
    private TextView txt_day25;
    private TextView txt_day26;
    private TextView txt_day27;
    private TextView txt_day28;
    private TextView txt_day29;
    private TextView txt_day30;
    private TextView txt_day31;
    /**
     * This field is static, so it is shared by every instance of this fragment. A cell tapped in
     * one month page stays referenced until that page's view is destroyed. The next tap on any page
     * resets that cell to gray rather than a cell on the current page.
     */
    public static TextView txtLastSelectDay;

    /**
     * Per-instance list that is rebuilt on each onCreateView, unlike the static txtLastSelectDay.
     */
    private List<TextView> listTextDays = new ArrayList<>();

}
