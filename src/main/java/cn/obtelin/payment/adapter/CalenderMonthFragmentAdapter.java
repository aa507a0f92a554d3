/*
 * Supplies a pager with fourteen month pages, each a CalendarMonthxFragment built from its page
 * position and a month value.
 */
package cn.obtelin.payment.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.obtelin.payment.fragment.CalendarMonthxFragment;

import java.util.ArrayList;
import java.util.List;

public class CalenderMonthFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds the values 0 to 11 in order, with an extra 11 before them and an extra 0 after them,
     * so the first and last pages repeat the ends of the run.
     */
    public List<Integer> listMonthNum = new ArrayList<>();

    public CalenderMonthFragmentAdapter(FragmentManager fm) {
        super(fm);
        listMonthNum.add(11);
        listMonthNum.add(0);
        listMonthNum.add(1);
        listMonthNum.add(2);
        listMonthNum.add(3);
        listMonthNum.add(4);
        listMonthNum.add(5);
        listMonthNum.add(6);
        listMonthNum.add(7);
        listMonthNum.add(8);
        listMonthNum.add(9);
        listMonthNum.add(10);
        listMonthNum.add(11);
        listMonthNum.add(0);

    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment is made for each position: position 0 gets value 11 and position 13 gets
        // value 0.
        Fragment fragment = CalendarMonthxFragment.newInstance(i, listMonthNum.get(i));
        return fragment;
    }


    @Override
    public int getCount() {
        return listMonthNum.size();
    }
}
