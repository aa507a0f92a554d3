/*
 * Lets the user browse months of the current year and the next three in a ViewPager, with a row of
 * year tabs and a horizontal month bar kept in step with it, then submits the chosen end date.
 * Pages 1 to 12 are treated as January to December, and pages 0 and 13 wrap to 12 and 1. The
 * chosen year and zero-based month are written into static fields of
 * CompleteInsuranceCalendarInfoActivity, and the value submitted is that class's
 * lastSelectedYearMonthDay. A successful submit clears that shared selection and returns to
 * MainActivity; going back also clears it and finishes.
 */
package cn.obtelin.payment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.main.MainActivity;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.payment.adapter.CalenderMonthFragmentAdapter;
import cn.obtelin.payment.adapter.MonthSelectRecyclerAdapter;
import cn.obtelin.weidget.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;

public class CompleteReviewOperationalInfoActivity extends BaseActivityX {

    @BindView(R.id.viewpager_workdaily_list)
    ViewPager viewpager_workdaily_list;
    @BindView(R.id.txt_this_year)
    TextView txt_this_year;
    @BindView(R.id.txt_second_year)
    TextView txt_second_year;
    @BindView(R.id.txt_third_year)
    TextView txt_third_year;
    @BindView(R.id.txt_fourth_year)
    TextView txt_fourth_year;
    @BindView(R.id.recycler_month_list)
    RecyclerView recycler_month_list;

    /**
     * Lays the month bar out horizontally; smoothScrollMonthBar scrolls it by adapter position.
     */
    private LinearLayoutManager mlinearLayoutManager;

    private CalenderMonthFragmentAdapter mAdapter;
    private MonthSelectRecyclerAdapter mRecyclerAdapter;

    /**
     * Year tab that is currently highlighted; null until the first selectTargetYear call.
     */
    private TextView txtLastSelectYear;

    /**
     * Month label last highlighted by smoothScrollMonthBar, kept so it can be reset when another
     * label is highlighted.
     */
    private TextView txtLastSelectMonth;

    /**
     * Year and zero-based month the pager is showing; selectTargetYear compares against
     * currentYear to decide whether to jump back to January.
     */
    private int currentYear, currentMonth;
    /**
     * Static, so every instance shares them and each initViews overwrites them.
     */
    private static int thisYear, thisMonth;
    private int secondYear, thirdYear, fourthYear;

    private int monthxTxtCount;//每屏幕能显示月份的个数

    @Override
    protected void setLayout() {
        setContentView(R.layout.payment_complete_reviewoperation_layout);
    }

    @Override
    protected void initViews() {
        //初始化年份数据
        Calendar calendar = Calendar.getInstance();
        thisYear = calendar.get(Calendar.YEAR);
        thisMonth = calendar.get(Calendar.MONTH);
        currentYear = thisYear;
        currentMonth = thisMonth;

        // Seeds the shared selection with today's year and zero-based month before any page or tab
        // is touched.
        CompleteInsuranceCalendarInfoActivity.selectedYear = currentYear;
        CompleteInsuranceCalendarInfoActivity.selectedMonth = currentMonth;

        // Each add moves one year on, so a current year Y gives Y+1, Y+2 and Y+3 for the other
        // three tabs.
        calendar.add(Calendar.YEAR, 1);
        secondYear = calendar.get(Calendar.YEAR);

        calendar.add(Calendar.YEAR, 1);
        thirdYear = calendar.get(Calendar.YEAR);

        calendar.add(Calendar.YEAR, 1);
        fourthYear = calendar.get(Calendar.YEAR);

        txt_this_year.setText("" + thisYear);
        txt_second_year.setText("" + secondYear);
        txt_third_year.setText("" + thirdYear);
        txt_fourth_year.setText("" + fourthYear);

        FragmentManager fm = getSupportFragmentManager();
        //创建适配器
        mAdapter = new CalenderMonthFragmentAdapter(fm);
        //设置适配器
        viewpager_workdaily_list.setAdapter(mAdapter);

        // Runs 100 ms later on the pager's queue and jumps without animation to page
        // currentMonth+1, e.g. zero-based month 4 (May) lands on page 5.
        viewpager_workdaily_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_workdaily_list.setCurrentItem(currentMonth+1, false);
            }
        }, 100);

        viewpager_workdaily_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //首尾两页用于循环，跳到对应的真实月份页
                if (position == 0) {
                    // Both wrap jumps are made without animation, and the month bar is moved to
                    // the month the pager lands on rather than to the wrap page.
                    viewpager_workdaily_list.setCurrentItem(12, false);
                    smoothScrollMonthBar(12);
                } else if (position == 13) {
                    viewpager_workdaily_list.setCurrentItem(1, false);
                    smoothScrollMonthBar(1);
                } else {
                    smoothScrollMonthBar(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mlinearLayoutManager = new LinearLayoutManager(this);
        mlinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_month_list.setLayoutManager(mlinearLayoutManager);
        mRecyclerAdapter = new MonthSelectRecyclerAdapter(this);
        recycler_month_list.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setIDialogClickListener(new MonthSelectRecyclerAdapter.IDialogClickListener() {
            @Override
            public void selectTargetMonth(String month) {
                // A month string that is not a number leaves targetMonth at 0, and 0 means no
                // jump; e.g. "3" goes to page 3 (March) while "abc" is ignored.
                int targetMonth = 0;
                try {
                    targetMonth = Integer.parseInt(month);
                } catch (NumberFormatException e) {
                }

                if (targetMonth != 0) {
                    // Copied into a local that is never reassigned, because targetMonth is
                    // assigned in the try block and the Runnable needs an effectively final value.
                    int targetMonthIndex = targetMonth;
                    viewpager_workdaily_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewpager_workdaily_list.setCurrentItem(targetMonthIndex, false);
                        }
                    }, 100);
                }
            }
        });

        // Number of whole 40 dp labels that fit in the screen width, rounded down; e.g. if
        // dp2Px(40) gives 120 and the width is 1080, the count is 9.
        int onceTxtWidth = UIUtils.dp2Px(40);
        int maxScreenWith = UIUtils.getScreenWidth2();
        monthxTxtCount = maxScreenWith / onceTxtWidth;

        // Highlights the current year's tab; since currentYear already equals thisYear, no page
        // jump is queued.
        selectTargetYear(txt_this_year, thisYear);
    }


    /**
     * Highlights yearClick at 19 sp with the txt_selected bottom drawable and resets the previous
     * tab to 16 sp with no drawable. lastYear is the year the tab stands for and is always written
     * to the shared selectedYear, even when it is unchanged. A null tab returns before anything
     * changes.
     */
    private void selectTargetYear(TextView yearClick, int lastYear){
        if(yearClick == null){
            return;
        }
        // The identity check skips restyling when the same tab is tapped again.
        if(null == txtLastSelectYear || txtLastSelectYear!=yearClick){
            //如果上次选中的年份存在 则取消选择
            if(null != txtLastSelectYear){
                txtLastSelectYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                txtLastSelectYear.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

            txtLastSelectYear = yearClick;
            //高亮显示当前年份
            txtLastSelectYear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            txtLastSelectYear.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.txt_selected);
        }

        // Picking a different year goes back to January (page 1). currentYear is then updated, so
        // tapping the already selected year keeps the chosen month.
        if(currentYear != lastYear){
            currentYear = lastYear;
            currentMonth = 0;
            viewpager_workdaily_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // currentMonth is read when this runs, so with the 0 set above it shows page 1
                    // (January).
                    viewpager_workdaily_list.setCurrentItem(currentMonth+1, false);
                }
            }, 100);
        }
        CompleteInsuranceCalendarInfoActivity.selectedYear = lastYear;
    }

    /**
     * Each year tab passes its own TextView and year to selectTargetYear.
     */
    @OnClick(R.id.txt_this_year)
    public void clicktxt_this_year(){
        selectTargetYear(txt_this_year, thisYear);
    }

    @OnClick(R.id.txt_second_year)
    public void clicktxt_second_year(){
        selectTargetYear(txt_second_year,  secondYear);
    }

    @OnClick(R.id.txt_third_year)
    public void clicktxt_third_year(){
        selectTargetYear(txt_third_year,  thirdYear);
    }

    @OnClick(R.id.txt_fourth_year)
    public void clicktxt_fourth_year(){
        selectTargetYear(txt_fourth_year,  fourthYear);
    }

    /**
     * Takes a pager page from 1 to 12 and stores page minus 1 as the shared zero-based month, e.g.
     * page 3 stores 2.
     */
    private void smoothScrollMonthBar(final int selectedMonth) {
        CompleteInsuranceCalendarInfoActivity.selectedMonth = selectedMonth - 1;
        // The target list position is month plus monthxTxtCount plus 2, so with 9 labels per
        // screen, month 3 brings position 14 to the left edge.
        final int scrollToPosition = selectedMonth + monthxTxtCount + 2;
        Handler handler = new Handler();
        // Two delayed steps on one Handler: the scroll at 50 ms, then the highlight at 100 ms, so
        // the highlight runs after the scroll request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mlinearLayoutManager.scrollToPositionWithOffset(scrollToPosition, 0);
            }
        }, 50);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first attached child, the item scrolled to the left edge, is taken as the
                // selected month.
                View view = recycler_month_list.getChildAt(0);
                TextView textView = null;
                MonthSelectRecyclerAdapter.ViewHolderX viewHolder = (MonthSelectRecyclerAdapter.ViewHolderX) recycler_month_list.getChildViewHolder(view);
                if (viewHolder != null && view != null) {
                    textView = (TextView) viewHolder.itemView.findViewById(R.id.txt_calendar_month_num);
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.txt_selected);
                        if (txtLastSelectMonth != null) {
                            // If it is the same label as last time, it stays highlighted and
                            // nothing is reset.
                            if (txtLastSelectMonth == textView) return;

                            txtLastSelectMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            txtLastSelectMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                        txtLastSelectMonth = textView;
                    }
                }
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick(R.id.img_back)
    public void clickImgBack() {
        // Clears the shared selection through clearSelecedData before closing.
        CompleteInsuranceCalendarInfoActivity.clearSelecedData();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                clickImgBack();
                break;
        }
        return false;
    }

    @OnClick(R.id.txt_finish_complete)
    public void clicktxt_finish_complete(){
        // Submits only when the shared lastSelectedYearMonthDay is set and not empty; otherwise it
        // shows a toast asking the user to pick a date.
        if(CompleteInsuranceCalendarInfoActivity.lastSelectedYearMonthDay == null || CompleteInsuranceCalendarInfoActivity.lastSelectedYearMonthDay.isEmpty()){
            ToastUtils.show("请选择日期");
            return;
        }else{
            postDateToServer();
        }

    }

    public void postDateToServer(){
        HashMap<String, Object> parms = new HashMap<>();
        // The shared lastSelectedYearMonthDay is sent as end_date to BASE_URL +
        // "/collects/operation".
        parms.put("end_date", CompleteInsuranceCalendarInfoActivity.lastSelectedYearMonthDay);

        Dialog progressLoading = createRequestLoading(this);
        HttpResponse jsonCallback = new HttpResponse<RequestBaseResult>(RequestBaseResult.class) {

            @Override
            public void onSuccess(RequestBaseResult responseModel) {
                // Code 0 means success: show a toast, clear the shared selection, open
                // MainActivity and finish. Any other code only shows a failure toast and the
                // screen stays open.
                if (responseModel.getCode() == 0) {
                    ToastUtils.show("提交成功");

                    CompleteInsuranceCalendarInfoActivity.clearSelecedData();

                    //返回主页面
                    Intent it = new Intent(CompleteReviewOperationalInfoActivity.this, MainActivity.class);
                    startActivity(it);
                    finish();
                } else {
                    ToastUtils.show("提交失败，请正确填写信息或重新选择图片");
                }

                // The dialog is dismissed for both outcomes; onError does this without showing any
                // toast.
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (progressLoading != null) {
                    progressLoading.dismiss();
                }
            }
        };
        String REQUEST_URL = AppConstant.BASE_URL + "/collects/operation";
        postRequestData(REQUEST_URL, parms, jsonCallback, true);

        // The dialog is shown after the request is issued; only the callback above dismisses it.
        if (progressLoading != null) {
            progressLoading.show();
        }
    }

}
