/*
 * Fills the view fields of MinePersonInfoActivity from its layout and routes the back button's
 * clicks to onClickBack, then clears both on unbind. Each lookup fails with the quoted field or
 * method name if the view is missing or has the wrong type. The title field is looked up by the
 * tv_title id, and the back button by the img_back id. unbind may run only once, because target is
 * set to null before anything else is cleared.
 */
package cn.obtelin.mine.controller.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MinePersonInfoActivity_ViewBinding implements Unbinder {
  private MinePersonInfoActivity target;

  /**
   * Back button view; it is held only here so that unbind can detach its listener.
   */
  private View view2131296582;

  @UiThread
  public MinePersonInfoActivity_ViewBinding(MinePersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MinePersonInfoActivity_ViewBinding(final MinePersonInfoActivity target, View source) {
    this.target = target;

    View view;
    target.txt_realname = Utils.findRequiredViewAsType(source, R.id.txt_realname, "field 'txt_realname'", TextView.class);
    target.txt_id_number = Utils.findRequiredViewAsType(source, R.id.txt_id_number, "field 'txt_id_number'", TextView.class);
    target.txt_is_card = Utils.findRequiredViewAsType(source, R.id.txt_is_card, "field 'txt_is_card'", TextView.class);
    target.layout_card_photo = Utils.findRequiredViewAsType(source, R.id.layout_card_photo, "field 'layout_card_photo'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // layoutService is declared as a plain View, so it is fetched without a type cast.
    target.layoutService = Utils.findRequiredView(source, R.id.layout_service, "field 'layoutService'");
    target.serviceHead = Utils.findRequiredViewAsType(source, R.id.image_customer_head, "field 'serviceHead'", ImageView.class);
    target.serviceName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'serviceName'", TextView.class);
    target.serviceWechat = Utils.findRequiredViewAsType(source, R.id.txt_wechat, "field 'serviceWechat'", TextView.class);
    target.serviceCopy = Utils.findRequiredViewAsType(source, R.id.txt_copy_wechat, "field 'serviceCopy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClickBack'");
    view2131296582 = view;
    // The listener is debounced, so rapid repeated taps call onClickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MinePersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_realname = null;
    target.txt_id_number = null;
    target.txt_is_card = null;
    target.layout_card_photo = null;
    target.title = null;
    target.layoutService = null;
    target.serviceHead = null;
    target.serviceName = null;
    target.serviceWechat = null;
    target.serviceCopy = null;

    // Dropping the listener releases the anonymous class's reference to target.
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
