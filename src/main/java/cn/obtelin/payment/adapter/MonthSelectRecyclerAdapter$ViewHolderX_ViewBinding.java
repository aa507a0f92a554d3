/*
 * Fills the month label field of a MonthSelectRecyclerAdapter row holder from its item view, and
 * clears it again on unbind, which throws if called twice.
 */
package cn.obtelin.payment.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MonthSelectRecyclerAdapter$ViewHolderX_ViewBinding implements Unbinder {
    private MonthSelectRecyclerAdapter.ViewHolderX target;

    @UiThread
    public MonthSelectRecyclerAdapter$ViewHolderX_ViewBinding(MonthSelectRecyclerAdapter.ViewHolderX target, View source) {
        this.target = target;
        // Throws at bind time when txt_calendar_month_num is missing or is not a TextView, so
        // every holder starts with a usable label.
        target.txt_calendar_month_num = Utils.findRequiredViewAsType(source, R.id.txt_calendar_month_num, "field 'txt_calendar_month_num'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonthSelectRecyclerAdapter.ViewHolderX target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.txt_calendar_month_num = null;
    }
}
