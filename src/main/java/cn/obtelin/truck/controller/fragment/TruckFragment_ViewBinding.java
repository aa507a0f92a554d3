/*
 * Looks up the fragment's header, vehicle list, login and advert views by resource id inside the
 * given source view, stores them in the fragment's fields, and routes taps on four of them to the
 * fragment's click methods. The constructor does every lookup in one pass, and a missing required
 * id makes Utils.findRequiredView fail with a message naming the field or method. The four
 * clickable views are kept in this object so that unbind can later detach their listeners. After
 * unbind the fragment's view fields are null and a second unbind call throws.
 */
package cn.obtelin.truck.controller.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

/**
 * 车辆
 */

public class TruckFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, so unbind uses it to detect a repeated call.
   */
  private TruckFragment target;

  /**
   * These hold the four clickable views only so unbind can remove their listeners; the views are
   * found by the ids used below.
   */
  private View view2131297607;
  private View view2131297510;
  private View view2131296474;
  private View view2131296524;

  @UiThread
  public TruckFragment_ViewBinding(final TruckFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the txt_moment_no field and its click handler, so the same view is
    // cast, stored and given a listener.
    view =
        Utils.findRequiredView(source, R.id.txt_moment_no, "field 'txt_moment_no' " + "and method 'onClickMomentNo'");
    target.txt_moment_no = Utils.castView(view, R.id.txt_moment_no, "field 'txt_moment_no'", TextView.class);
    view2131297607 = view;
    // DebouncingOnClickListener swallows a second tap that arrives before the first one has been
    // handled, so onClickMomentNo is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMomentNo();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.txt_settle_flow, "field 'txt_settle_flow' " + "and method 'onClickSettleFlow'");
    target.txt_settle_flow = Utils.castView(view, R.id.txt_settle_flow, "field 'txt_settle_flow'", TextView.class);
    view2131297510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettleFlow();
      }
    });
    target.layout_settle_tips =
        Utils.findRequiredViewAsType(source, R.id.layout_settle_tips, "field 'layout_settle_tips'",
            RelativeLayout.class);
    target.txt_my_vehicle =
        Utils.findRequiredViewAsType(source, R.id.txt_my_vehicle, "field 'txt_my_vehicle'", TextView.class);
    target.txt_none_vehicleln =
        Utils.findRequiredViewAsType(source, R.id.txt_none_vehicleln, "field 'txt_none_vehicleln'", TextView.class);
    target.txt_add_vehicle =
        Utils.findRequiredViewAsType(source, R.id.txt_add_vehicle, "field 'txt_add_vehicle'", TextView.class);
    target.recycler_vehicleln_list =
        Utils.findRequiredViewAsType(source, R.id.recycler_vehicleln_list, "field 'recycler_vehicleln_list'",
            RecyclerView.class);
    target.refreshLayout =
        Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // layoutGotoLogin, layoutAdvert and title are kept as plain View, so no cast is done and any
    // view type with these ids fits.
    target.layoutGotoLogin = Utils.findRequiredView(source, R.id.layout_not_login, "field 'layoutGotoLogin'");
    target.layoutAdvert = Utils.findRequiredView(source, R.id.layout_advert, "field 'layoutAdvert'");
    target.viewpager_top_images =
        Utils.findRequiredViewAsType(source, R.id.viewpager_top_images, "field 'viewpager_top_images'",
            ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.layout_indicator, "field 'mIndicator'",
        LinearLayout.class);
    target.title = Utils.findRequiredView(source, R.id.layout_truck_header, "field 'title'");
    // tv_add is bound only for its click method, so the fragment has no field for it and the view
    // lives only in this object.
    view =
        Utils.findRequiredView(source, R.id.tv_add, "method 'onClickAddVehicle'");
    view2131296474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddVehicle();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.btn_go_to_login, "method 'onClickGotoLogin'");
    view2131296524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGotoLogin();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    TruckFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above, even if a line
    // below throws.
    this.target = null;

    target.txt_moment_no = null;
    target.txt_settle_flow = null;
    target.layout_settle_tips = null;
    target.txt_my_vehicle = null;
    target.txt_none_vehicleln = null;
    target.txt_add_vehicle = null;
    target.recycler_vehicleln_list = null;
    target.refreshLayout = null;
    target.layoutGotoLogin = null;
    target.layoutAdvert = null;
    target.viewpager_top_images = null;
    target.mIndicator = null;
    target.title = null;

    // Removing the listener drops the anonymous listener's reference to the fragment along with
    // the view reference.
    view2131297607.setOnClickListener(null);
    view2131297607 = null;
    view2131297510.setOnClickListener(null);
    view2131297510 = null;
    view2131296474.setOnClickListener(null);
    view2131296474 = null;
    view2131296524.setOnClickListener(null);
    view2131296524 = null;
  }
}
