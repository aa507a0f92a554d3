/*
 * Binds the upload page's title, both image views and the next-step button to a
 * MountCompletionUploadIdInfo, and wires clicks to its handlers. Each click goes through a
 * DebouncingOnClickListener to the matching activity method. The back button gets only a listener.
 * Every clickable view is kept in a field so unbind can detach its listener and clear the
 * activity's view fields.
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

public class MountCompletionUploadIdInfo_ViewBinding implements Unbinder {
  private MountCompletionUploadIdInfo target;

  private View view2131296555;

  private View view2131296556;

  private View view2131297250;

  private View view2131296582;

  @UiThread
  public MountCompletionUploadIdInfo_ViewBinding(MountCompletionUploadIdInfo target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MountCompletionUploadIdInfo_ViewBinding(final MountCompletionUploadIdInfo target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the layout lacks the id or the view has
    // another type, so the layout must contain all five ids.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_attachment1, "field 'img_attachment1' and method 'clickImgAttachment1'");
    target.img_attachment1 = Utils.castView(view, R.id.img_attachment1, "field 'img_attachment1'", ImageView.class);
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAttachment1();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_attachment2, "field 'img_attachment2' and method 'clickImgAttachment2'");
    target.img_attachment2 = Utils.castView(view, R.id.img_attachment2, "field 'img_attachment2'", ImageView.class);
    view2131296556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAttachment2();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_next_step, "field 'txt_next_step' and method 'clicktxt_next_step'");
    target.txt_next_step = Utils.castView(view, R.id.txt_next_step, "field 'txt_next_step'", TextView.class);
    view2131297250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicktxt_next_step();
      }
    });
    // img_back has no field on the activity; only the view is kept, so its listener can be removed
    // later.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'goBack'");
    view2131296582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MountCompletionUploadIdInfo target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what lets openLuban's null check on img_attachment1 detect a page
    // that is no longer bound.
    target.tv_title = null;
    target.img_attachment1 = null;
    target.img_attachment2 = null;
    target.txt_next_step = null;

    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131297250.setOnClickListener(null);
    view2131297250 = null;
    view2131296582.setOnClickListener(null);
    view2131296582 = null;
  }
}
