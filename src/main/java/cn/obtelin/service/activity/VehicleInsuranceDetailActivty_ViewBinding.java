/*
 * Connects a VehicleInsuranceDetailActivty to its views. The constructor fills the activity's ten
 * view fields and forwards taps on the contact button to click_txt_contact_play and taps on the
 * back view to clickiv_back_page. unbind clears those fields and removes both listeners. It throws
 * if it has already run.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class VehicleInsuranceDetailActivty_ViewBinding implements Unbinder {
  private VehicleInsuranceDetailActivty target;

  private View view7f090377;

  private View view7f090146;

  @UiThread
  public VehicleInsuranceDetailActivty_ViewBinding(VehicleInsuranceDetailActivty target) {
    // Searches for ids under the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleInsuranceDetailActivty_ViewBinding(final VehicleInsuranceDetailActivty target,
      View source) {
    this.target = target;

    View view;
    target.txt_cost = Utils.findRequiredViewAsType(source, R.id.txt_cost, "field 'txt_cost'", TextView.class);
    target.txt_cost_price = Utils.findRequiredViewAsType(source, R.id.txt_cost_price, "field 'txt_cost_price'", TextView.class);
    target.txt_company = Utils.findRequiredViewAsType(source, R.id.txt_company, "field 'txt_company'", TextView.class);
    target.txt_time = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txt_time'", TextView.class);
    target.txt_play_status = Utils.findRequiredViewAsType(source, R.id.txt_play_status, "field 'txt_play_status'", TextView.class);
    target.txt_reason = Utils.findRequiredViewAsType(source, R.id.txt_reason, "field 'txt_reason'", TextView.class);
    // One lookup serves both the field and the click listener. castView checks that the view is a
    // TextView, and the listener is attached to the same view.
    view = Utils.findRequiredView(source, R.id.txt_contact_play, "field 'txt_contact_play' and method 'click_txt_contact_play'");
    target.txt_contact_play = Utils.castView(view, R.id.txt_contact_play, "field 'txt_contact_play'", TextView.class);
    view7f090377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_txt_contact_play();
      }
    });
    // The back view is both a field and a click target, so it uses the same find-then-cast pattern
    // and must be an ImageView.
    view = Utils.findRequiredView(source, R.id.back_view, "field 'iv_back_page' and method 'clickiv_back_page'");
    target.iv_back_page = Utils.castView(view, R.id.back_view, "field 'iv_back_page'", ImageView.class);
    view7f090146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickiv_back_page();
      }
    });
    target.layout_insurance_info = Utils.findRequiredViewAsType(source, R.id.layout_insurance_info, "field 'layout_insurance_info'", RelativeLayout.class);
    target.recycler_ins_lsit = Utils.findRequiredViewAsType(source, R.id.recycler_ins_lsit, "field 'recycler_ins_lsit'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleInsuranceDetailActivty target = this.target;
    // Setting target to null on the first call makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_cost = null;
    target.txt_cost_price = null;
    target.txt_company = null;
    target.txt_time = null;
    target.txt_play_status = null;
    target.txt_reason = null;
    target.txt_contact_play = null;
    target.iv_back_page = null;
    target.layout_insurance_info = null;
    target.recycler_ins_lsit = null;

    // Removing the listeners drops their captured reference to the activity.
    view7f090377.setOnClickListener(null);
    view7f090377 = null;
    view7f090146.setOnClickListener(null);
    view7f090146 = null;
  }
}
