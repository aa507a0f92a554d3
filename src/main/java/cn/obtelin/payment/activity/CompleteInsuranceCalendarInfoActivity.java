/*
 * Lets the user pick a date for an insurance end date from four year tabs, a paged month calendar
 * and a horizontal month bar, then posts it to the server. Year, month and the chosen date live in
 * static fields, so they outlive this screen and are reset by clearSelecedData on back or after a
 * successful submit. The year tabs move the pager. Pager page changes drive smoothScrollMonthBar,
 * which scrolls and highlights the month bar. Month-bar taps post a page change back to the pager.
 * Submitting requires lastSelectedYearMonthDay to be non-empty, and a success response with code 0
 * opens CompleteReviewOperationalInfoActivity.
 */
package cn.obtelin.payment.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.RequestBaseResult;
import cn.obtelin.common.util.UIUtils;
import cn.obtelin.payment.adapter.CalenderMonthFragmentAdapter;
import cn.obtelin.payment.adapter.MonthSelectRecyclerAdapter;
import cn.obtelin.payment.fragment.CalendarMonthxFragment;
import cn.obtelin.weidget.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;

public class CompleteInsuranceCalendarInfoActivity extends BaseActivityX {

    /**
     * These are static and set in initViews, so clearSelecedData can use them without an instance.
     * thisMonth is zero-based, as Calendar.MONTH is.
     */
    private static int thisYear ;//今年
    private static int thisMonth ;//今月
    private int currentYear ;//当前年份
    private int currentMonth ;//当前月份
    /**
     * These are public and static, so they are shared app-wide and keep their values after this
     * activity finishes until clearSelecedData resets them.
     */
    public static int selectedYear ;//选中的年份
    public static int selectedMonth ;//选中的月份
    public static int selectedDay ;//选中的日
    /**
     * Within this class it is only read and cleared. Submitting is blocked while it is null or
     * empty, and its value is sent as end_date.
     */
    public static String lastSelectedYearMonthDay ;

    /**
     * These remember the currently highlighted year tab and month label, so the next selection can
     * restore the old one to 16sp with no drawable.
     */
    private TextView txtLastSelectYear,txtLastSelectMonth ;
    private int secondYear ;//明年
    private int thirdYear ;//后年
    private int fourthYear ;//大后年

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

    private CalenderMonthFragmentAdapter mAdapter;
    private MonthSelectRecyclerAdapter mRecyclerAdapter;
    private LinearLayoutManager mlinearLayoutManager;
    /**
     * Used by smoothScrollMonthBar as part of the scroll offset into the month bar.
     */
    private int monthxTxtCount ;//全屏幕可以显示多少个月份

    @Override
    protected void setLayout() {
        setContentView(R.layout.payment_complete_insurancecalendarinfo_layout);
    }

    @BindView(R.id.viewpager_workdaily_list)
    ViewPager viewpager_workdaily_list;

    @Override
    protected void initViews() {
         // The calendar is read once at startup. If the activity stays open past midnight on New
         // Year's Eve, the labels and thisYear keep the old year.
         Calendar cal = Calendar.getInstance();
        thisYear = cal.get(Calendar.YEAR);
        thisMonth = cal.get(Calendar.MONTH);
        currentYear = thisYear;
        currentMonth = thisMonth;
        selectedYear = currentYear;
        selectedMonth = currentMonth;

        // Each add moves the same calendar one more year, so from year Y the tabs show Y+1, Y+2
        // and Y+3.
        cal.add(Calendar.YEAR,1);
        secondYear = cal.get(Calendar.YEAR);

        cal.add(Calendar.YEAR,1);
        thirdYear = cal.get(Calendar.YEAR);

        cal.add(Calendar.YEAR,1);
        fourthYear = cal.get(Calendar.YEAR);

        txt_this_year.setText(thisYear + "");

        txt_second_year.setText(secondYear + "");

        txt_third_year.setText(thirdYear + "");

        txt_fourth_year.setText(fourthYear + "");

        FragmentManager fm = getSupportFragmentManager();
        mAdapter = new CalenderMonthFragmentAdapter(fm);
        viewpager_workdaily_list.setAdapter(mAdapter);

        // Pager pages 1 to 12 hold the months and page = zero-based month + 1, so March (MONTH 2)
        // is page 3. The 100 ms post delays the jump until after initViews returns, by which time
        // the adapter and monthxTxtCount are set.
        viewpager_workdaily_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewpager_workdaily_list.setCurrentItem(currentMonth + 1,false);
            }
        },100);

        viewpager_workdaily_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Page 0 jumps without animation to page 12 and page 13 to page 1, so paging past
            // December reaches January and the other way round. Every real page also scrolls the
            // month bar.
            @Override
            public void onPageSelected(int i) {
                // 首尾两页用于循环滚动，跳转到对应的真实月份页
                if(i == 0){
                    viewpager_workdaily_list.setCurrentItem(12,false);
                    smoothScrollMonthBar(12);
                }else if(i == 13){
                    viewpager_workdaily_list.setCurrentItem(1,false);
                    smoothScrollMonthBar(1);
                }else {
                    smoothScrollMonthBar(i);
                }
            }


            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });




        // The month bar scrolls horizontally. smoothScrollMonthBar positions it through this
        // layout manager.
        mlinearLayoutManager = new LinearLayoutManager(CompleteInsuranceCalendarInfoActivity.this);
        mlinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recycler_month_list.setLayoutManager(mlinearLayoutManager);

        mRecyclerAdapter = new MonthSelectRecyclerAdapter(CompleteInsuranceCalendarInfoActivity.this);
        recycler_month_list.setAdapter(mRecyclerAdapter);

        // Id 0 and ids that don't parse both count as 0 and are ignored. Any other number is used
        // directly as the pager page, so id "5" shows page 5.
        mRecyclerAdapter.setIDialogClickListener(new MonthSelectRecyclerAdapter.IDialogClickListener() {
            @Override
            public void selectTargetMonth(String id) {
                int targetMonthIndex = 0;
                try {
                    targetMonthIndex = Integer.parseInt(id);
                }catch (NumberFormatException e){}
                if (targetMonthIndex != 0){
                    // Copied into a variable that is never reassigned, because the runnable can
                    // only capture effectively final locals and targetMonthIndex is reassigned in
                    // the try.
                    int targetMonthIndex2 = targetMonthIndex;
                    viewpager_workdaily_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewpager_workdaily_list.setCurrentItem(targetMonthIndex2,false);
                        }
                    },100);
                }

            }
        });

        // Example: if dp2Px(40) returns 120 px on a 1080 px wide screen, monthxTxtCount is 9.
        int txtmonthx_width = UIUtils.dp2Px(40);

        monthxTxtCount = UIUtils.getScreenWidth2() / txtmonthx_width;

        //初始化选中今年日期
        selectTargetYear(txt_this_year, thisYear);

    }

    //清除日期的选中状态
    public static void clearSelecedData()
    {
        // Resets the selection to the startup year and month with day 1 and clears the chosen
        // date, so the next submit is refused until a new date is picked.
        selectedYear = thisYear;
        selectedMonth = thisMonth;
        selectedDay = 1;
        lastSelectedYearMonthDay = null;

        // txtLastSelectDay is static on the fragment, so it can hold a view from a finished
        // screen. A context from UIUtils is used because this method has no activity instance.
        if(CalendarMonthxFragment.txtLastSelectDay != null){
            Drawable drawable_select_bg =  UIUtils.getContext().getResources().getDrawable(R.drawable.shape_circle_gray);
            CalendarMonthxFragment.txtLastSelectDay.setBackground(drawable_select_bg);
        }

    }


    /**
     * Takes a pager page (1 to 12) and stores the matching zero-based month in selectedMonth. After 50 ms the
     * month bar scrolls. After 100 ms the label now first on screen is enlarged and underlined
     * with the selected drawable.
     */
    private void smoothScrollMonthBar(int month){
        selectedMonth = month - 1;
        // Example: with monthxTxtCount 9 and page 3, the offset is 11 and the bar scrolls so
        // position 14 is at its left edge.
        int offset = monthxTxtCount + 2;
        final int scrollToPosition = month + offset;
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                mlinearLayoutManager.scrollToPositionWithOffset(scrollToPosition, 0);
            }
        }, 50);

        // The 100 ms delay lets the 50 ms scroll finish first, so child 0 is the label just
        // scrolled into place.
        Handler mHandler2 = new Handler();
        mHandler2.postDelayed(new Runnable() {
            public void run() {
                // The highlighted label is whatever child sits at index 0 after the scroll. It
                // returns early when the bar has no child or holder.
                View itemView = recycler_month_list.getChildAt(0);
                if (recycler_month_list.getChildViewHolder(itemView) == null || itemView == null) {
                    return;
                }
                MonthSelectRecyclerAdapter.ViewHolderX holder = (MonthSelectRecyclerAdapter.ViewHolderX) recycler_month_list.getChildViewHolder(itemView);
                TextView txt = holder.itemView.findViewById(R.id.txt_calendar_month_num);
                if(txt != null){

                    txt.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
                    Drawable drawable_select_bg = getResources().getDrawable(R.mipmap.txt_selected);
                    // 调用setCompondDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                    drawable_select_bg.setBounds(0, 0, drawable_select_bg.getMinimumWidth(), drawable_select_bg.getMinimumHeight());
                    txt.setCompoundDrawables(null, null, null, drawable_select_bg);

                    if(txtLastSelectMonth == null || txtLastSelectMonth != txt){//如果这是第一次选中日期或者是选中最后选中日期相同的月份，不需要做任何处理，否则,有选中新的月份，隐藏原来的打勾标识
                        if(txtLastSelectMonth != null){
                            txtLastSelectMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                            txtLastSelectMonth.setCompoundDrawables(null, null, null, null);
                        }
                        txtLastSelectMonth = txt;
                    }
                }
            }
        }, 100);
    }

    //点击今年
    @OnClick(R.id.txt_this_year)
    public void clicktxt_this_year()
    {
        selectTargetYear(txt_this_year,thisYear);

    }

    //选中年份
    private void selectTargetYear(TextView txtview,int selectedtYear)
    {
        // A null view is ignored. Tapping the already highlighted tab skips the restyling but
        // still runs the page check and updates selectedYear.
        if (txtview == null){
            return;
        }

        if(txtLastSelectYear == null || txtLastSelectYear != txtview){//如果这是第一次选中日期或者是选中最后选中日期相同的月份，不需要做任何处理，否则,有选中新的月份，隐藏原来的打勾标识
            if(txtLastSelectYear != null){
                txtLastSelectYear.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                txtLastSelectYear.setCompoundDrawables(null, null, null, null);
            }
            txtLastSelectYear = txtview;
            txtLastSelectYear.setTextSize(TypedValue.COMPLEX_UNIT_SP,19);
            Drawable drawable_select_bg = getResources().getDrawable(R.mipmap.txt_selected);
            // 调用setCompondDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable_select_bg.setBounds(0, 0, drawable_select_bg.getMinimumWidth(), drawable_select_bg.getMinimumHeight());
            txtLastSelectYear.setCompoundDrawables(null, null, null, drawable_select_bg);
        }

        // Choosing a different year resets the pager to page 1 (January). currentYear is then
        // updated, so tapping the already selected year keeps the chosen month.
        if(currentYear != selectedtYear){
            currentYear = selectedtYear;
            currentMonth = 0;
            viewpager_workdaily_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewpager_workdaily_list.setCurrentItem(currentMonth + 1,false);
                }
            },100);
        }

        // Only the year is stored here. The month follows the pager through smoothScrollMonthBar.
        selectedYear = selectedtYear;

    }

    @OnClick(R.id.txt_second_year)
    public void clicktxt_second_year()
    {
        selectTargetYear(txt_second_year,secondYear);
    }

    @OnClick(R.id.txt_third_year)
    public void clicktxt_third_year()
    {
        selectTargetYear(txt_third_year,thirdYear);
    }

    @OnClick(R.id.txt_fourth_year)
    public void clicktxt_fourth_year()
    {
        selectTargetYear(txt_fourth_year,fourthYear);
    }

    @OnClick(R.id.txt_jumpto_next)
    public void clicktxt_jumpto_next()
    {

        // The date has to be chosen first; null or empty only shows a toast and sends nothing.
        if(lastSelectedYearMonthDay == null || lastSelectedYearMonthDay.isEmpty()){
            ToastUtils.show("请选择日期") ;
        }else{
            postDateToServer();
        }

    }

    /**
     * Leaving by the back view clears the shared static selection before finishing.
     */
    @OnClick(R.id.img_back)
    public void clickImgBack()
    {
        clearSelecedData();
        this.finish();
    }

    /**
     * The back key takes the same path as the back view. Every key returns false, and
     * super.onKeyDown is never called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent){
        if(keyCode== KeyEvent.KEYCODE_BACK){
            clickImgBack();
        }
        return false;
    }

    @Override
    protected void onPause(){
        super.onPause();
    }


    @Override
    protected void onResume(){
        super.onResume();
    }


    /**
     * Sends lastSelectedYearMonthDay as end_date to BASE_URL + "/collects/insurance". A loading
     * dialog stays up until either callback dismisses it.
     */
    public void postDateToServer(){

        HashMap<String,Object> param_map = new HashMap<String, Object>();
        param_map.put("end_date",lastSelectedYearMonthDay);//投保时间-保险期
        //链接
        String url = AppConstant.BASE_URL+"/collects/insurance";
        Class<RequestBaseResult> class_json = RequestBaseResult.class;

        final Dialog dialog = createRequestLoading(CompleteInsuranceCalendarInfoActivity.this);

        HttpResponse<RequestBaseResult> callback = new HttpResponse<RequestBaseResult>(class_json) {
            @Override
            public void onSuccess(RequestBaseResult result) {
                // Code 0 is success: the selection is cleared and the review screen is opened on
                // top of this one, which stays on the back stack. Any other code only shows the
                // failure toast.
                if(result.getCode() == 0){
                    ToastUtils.show("提交成功");
                    clearSelecedData();
                    Intent intent = new Intent(CompleteInsuranceCalendarInfoActivity.this, CompleteReviewOperationalInfoActivity.class);
                    startActivity(intent);

                }else{
                    ToastUtils.show("提交失败，请正确填写信息或重新选择图片");
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            // Network errors only close the dialog. No message is shown and the selection is kept,
            // so the user can submit again.
            @Override
            public void onError(String errMassage) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        };

        // The dialog is shown after the request is handed to postRequestData. Both callbacks check
        // it for null before dismissing.
        postRequestData(url, param_map, callback, true);
        if(dialog != null){
            dialog.show();
        }

    }
}
