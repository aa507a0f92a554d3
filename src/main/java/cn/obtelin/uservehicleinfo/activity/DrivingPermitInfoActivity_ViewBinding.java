/*
 * Binds the activity's two photo views, the change message and the next-step text to its fields,
 * and forwards taps on the photos, next-step and back views to its click methods. The one-argument
 * constructor uses the window's decor view as the lookup source. The clickable views are kept here
 * so unbind can detach their listeners and clear the activity's fields.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class DrivingPermitInfoActivity_ViewBinding implements Unbinder {
    private DrivingPermitInfoActivity target;

    private View view2131296555;
    private View view2131296556;
    private View view2131297250;
    private View view2131296582;

    @UiThread
    public DrivingPermitInfoActivity_ViewBinding(DrivingPermitInfoActivity target) {
        // Searching from the decor view covers the whole window content, so every id below must
        // exist in the layout set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DrivingPermitInfoActivity_ViewBinding(final DrivingPermitInfoActivity target, View source) {
        this.target = target;

        View view;
        // The assignment inside the call keeps the found view in view, so the same instance gets
        // the click listener after being cast and stored.
        target.img_attachment1 = Utils.castView(view = Utils.findRequiredView(source,
                R.id.img_attachment1, "field 'img_attachment1' and method 'clickImgAttachment1'"),
                R.id.img_attachment1, "field 'img_attachment1'",
                ImageView.class);
        view2131296555 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImgAttachment1();
            }
        });
        target.img_attachment2 = Utils.castView(view = Utils.findRequiredView(source,
                R.id.img_attachment2, "field 'img_attachment2' and method 'clickImgAttachment2'"),
                R.id.img_attachment2, "field 'img_attachment2'",
                ImageView.class);
        view2131296556 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickImgAttachment2();
            }
        });
        // txt_change_message has no click method, so it is only cast and stored and gets no
        // listener.
        target.txt_change_message = Utils.findRequiredViewAsType(source,
                R.id.txt_change_message, "field 'txt_change_message'",
                TextView.class);
        target.txt_next_step = Utils.castView(view = Utils.findRequiredView(source,
                R.id.txt_next_step, "field 'txt_next_step' and method 'clicktxt_next_step'"),
                R.id.txt_next_step, "field 'txt_next_step'",
                TextView.class);
        view2131297250 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clicktxt_next_step();
            }
        });
        // The back view is looked up only for its click method; the activity has no field for it.
        view = Utils.findRequiredView(source,
                R.id.btn_back, "method 'clickbtn_back'");
        view2131296582 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickbtn_back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DrivingPermitInfoActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_attachment1 = null;
        target.img_attachment2 = null;
        target.txt_change_message = null;
        target.txt_next_step = null;

        // Removing each listener drops its reference to the activity, since every listener calls a
        // method on target.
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
