/*
 * Connects MountCompletionChooseLicenseplate's plate-colour list field to a view under a root view
 * and wires three buttons. Back goes to goBack, and both the next-step and skip buttons go to
 * clicktxt_next_step. The one-argument constructor uses the activity window's decor view as the
 * root, and a missing id makes a lookup throw. Each clicked view is kept in its own field so
 * unbind can remove all three listeners after clearing the list field.
 */
package cn.obtelin.service.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MountCompletionChooseLicenseplate_ViewBinding implements Unbinder {
	private MountCompletionChooseLicenseplate target;

	/**
	 * Back-button view, kept only so unbind can detach its listener.
	 */
	private View view2131296582;

	/**
	 * Next-step view, kept for unbind.
	 */
	private View view2131297250;

	/**
	 * Skip-button view, kept for unbind.
	 */
	private View view2131297310;

	@UiThread
	public MountCompletionChooseLicenseplate_ViewBinding(
			MountCompletionChooseLicenseplate target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MountCompletionChooseLicenseplate_ViewBinding(
			final MountCompletionChooseLicenseplate target, View source) {
		this.target = target;

		View view;
		target.recycler_choose_licence_list = Utils.findRequiredViewAsType(source, R.id.recycler_choose_licence_list, "field 'recycler_choose_licence_list'", RecyclerView.class);
		view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'goBack'");
		view2131296582 = view;
		// Debouncing ignores a second tap until the first has been handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.goBack();
			}
		});
		view = Utils.findRequiredView(source, R.id.txt_next_step, "method 'clicktxt_next_step'");
		view2131297250 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clicktxt_next_step();
			}
		});
		// The skip button gets its own listener but calls the same submit method as next-step.
		view = Utils.findRequiredView(source, R.id.txt_skip_step, "method 'clicktxt_next_step'");
		view2131297310 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clicktxt_next_step();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MountCompletionChooseLicenseplate target = this.target;
		// A repeated unbind throws, since target was nulled by the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recycler_choose_licence_list = null;

		// Listeners are detached in the same order the views were bound: back, next and skip.
		view2131296582.setOnClickListener(null);
		view2131296582 = null;
		view2131297250.setOnClickListener(null);
		view2131297250 = null;
		view2131297310.setOnClickListener(null);
		view2131297310 = null;
	}
}
