/*
 * Connects ContactCustomerServicePage's annotated text and image views and its four click handlers
 * to views under a root view, and clears them in unbind. The one-argument constructor uses the
 * window's decor view as that root. Any missing id or wrong view type throws during binding. Each
 * clickable view is kept in its own field so unbind can remove its listener; the fields hold only
 * views and are never read for anything else.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class ContactCustomerServicePage_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ContactCustomerServicePage target;

  /**
   * Start-button view, kept so its listener can be removed.
   */
  private View view2131297241;

  /**
   * Call-button view.
   */
  private View view2131296586;

  /**
   * Back-button view.
   */
  private View view2131296582;

  /**
   * Back-to-vehicle-management view.
   */
  private View view2131297108;

  @UiThread
  public ContactCustomerServicePage_ViewBinding(ContactCustomerServicePage target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactCustomerServicePage_ViewBinding(final ContactCustomerServicePage target,
      View source) {
    this.target = target;

    View view;
    target.txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    target.img_service_head = Utils.findRequiredViewAsType(source, R.id.img_service_head, "field 'img_service_head'", ImageView.class);
    target.txt_server_name = Utils.findRequiredViewAsType(source, R.id.txt_server_name, "field 'txt_server_name'", TextView.class);
    target.txt_server_weixin = Utils.findRequiredViewAsType(source, R.id.txt_server_weixin, "field 'txt_server_weixin'", TextView.class);
    target.txt_server_copyweixin = Utils.findRequiredViewAsType(source, R.id.txt_server_copyweixin, "field 'txt_server_copyweixin'", TextView.class);
    // Each click target is found by id and given a debounced listener that calls the matching
    // method on the page.
    view = Utils.findRequiredView(source, R.id.txt_mount_completion_start, "method 'clicktxt_mount_completion_start'");
    view2131297241 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_mount_completion_start();
      }
    });
    // Debouncing keeps a quick double tap on the call button from starting two call intents.
    view = Utils.findRequiredView(source, R.id.iv_call_server, "method 'clickiv_call_server'");
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickiv_call_server();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_back, "method 'goBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // Debouncing also keeps a double tap here from opening MainActivity twice.
    view = Utils.findRequiredView(source, R.id.txt_back_car_manage, "method 'clicktxt_back_car_manage'");
    view2131297108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_back_car_manage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactCustomerServicePage target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_address = null;
    target.txt_name = null;
    target.txt_phone = null;
    target.img_service_head = null;
    target.txt_server_name = null;
    target.txt_server_weixin = null;
    target.txt_server_copyweixin = null;

    // Detaching the listeners drops the references to the page held by the anonymous classes.
    view2131297241.setOnClickListener(null);
    view2131297241 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131297108.setOnClickListener(null);
    view2131297108 = null;
  }
}
