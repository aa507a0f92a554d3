/*
 * Connects a ChargeOilCardActivity to its layout. The constructor looks up thirteen views into the
 * activity's fields, attaches click listeners to six more views that call the activity's handlers,
 * and keeps those six views in private fields. unbind reverses both steps and may run only once
 * per binding, so construction comes first and unbind last.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ChargeOilCardActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set by the constructor and cleared by unbind; unbind's null check uses it
   * to detect a second call.
   */
  private ChargeOilCardActivity target;

  /**
   * Each of the six view fields below holds a view that got a click listener; it is kept only so
   * unbind can detach that listener later.
   */
  private View view2131296582;

  private View view2131296971;

  private View view2131296580;

  private View view2131297006;

  private View view2131296984;

  private View view2131297091;

  /**
   * Uses the window's decor view as the search root, so the activity's content layout must already
   * be set when this runs.
   */
  @UiThread
  public ChargeOilCardActivity_ViewBinding(ChargeOilCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeOilCardActivity_ViewBinding(final ChargeOilCardActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the view is absent, and the typed form also throws if the view
    // is not of the given class; the quoted text names the field in that error.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    target.layout_top_tip = Utils.findRequiredView(source, R.id.layout_top_tip, "field 'layout_top_tip'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.titleBarBg = Utils.findRequiredView(source, R.id.title_bar_bg, "field 'titleBarBg'");
    target.title = Utils.findRequiredView(source, R.id.title, "field 'title'");
    target.recyclerAd = Utils.findRequiredViewAsType(source, R.id.recycler_ad, "field 'recyclerAd'", RecyclerView.class);
    target.recyclerCharge = Utils.findRequiredViewAsType(source, R.id.recycler_charge, "field 'recyclerCharge'", RecyclerView.class);
    target.layoutApplyCard =
        Utils.findRequiredView(source, R.id.layout_apply_card, "field 'layoutApplyCard'");
    target.layoutOilCardInfo =
        Utils.findRequiredView(source, R.id.layout_oil_card_info, "field 'layoutOilCardInfo'");
    target.layoutNoOilCard =
        Utils.findRequiredView(source, R.id.layout_no_oil_card, "field 'layoutNoOilCard'");
    target.tvTruckNumber =
        Utils.findRequiredViewAsType(source, R.id.truck_number, "field 'tvTruckNumber'", TextView.class);
    target.oilNumber =
        Utils.findRequiredViewAsType(source, R.id.oil_number, "field 'oilNumber'", TextView.class);
    target.oilCardBrand =
        Utils.findRequiredViewAsType(source, R.id.oil_card_brand, "field 'oilCardBrand'", TextView.class);
    // Listeners are debounced, so a tap that comes right after another debounced tap is ignored
    // rather than calling the handler twice.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_rule, "method 'onViewRule'");
    view2131297091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewRule();
      }
    });
    // Both this text view and the icon view below call onApplyOilCard, so tapping either starts
    // the same action.
    view = Utils.findRequiredView(source, R.id.tv_apply_oil_card, "method 'onApplyOilCard'");
    view2131296971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyOilCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_apply_oil_card, "method 'onApplyOilCard'");
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyOilCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_oil_card, "method 'onChangeOilCard'");
    view2131296984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeOilCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'onDone'");
    view2131297006 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeOilCardActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding must be released
    // exactly once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout, so any later use of
    // these fields in the activity sees null.
    target.view_empty = null;
    target.layout_top_tip = null;
    target.scrollView = null;
    target.titleBarBg = null;
    target.title = null;
    target.recyclerAd = null;
    target.recyclerCharge = null;
    target.layoutApplyCard = null;
    target.layoutOilCardInfo = null;
    target.layoutNoOilCard = null;
    target.tvTruckNumber = null;
    target.oilNumber = null;
    target.oilCardBrand = null;

    // Removing each listener stops the view from holding the anonymous listener, which refers to
    // the activity; the order of these pairs does not matter.
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131297091.setOnClickListener(null);
    view2131297091 = null;
    view2131296971.setOnClickListener(null);
    view2131296971 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296984.setOnClickListener(null);
    view2131296984 = null;
    view2131297006.setOnClickListener(null);
    view2131297006 = null;
  }
}
