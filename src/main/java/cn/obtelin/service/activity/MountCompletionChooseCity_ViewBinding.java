/*
 * Connects MountCompletionChooseCity's city header text and region list fields to views under a
 * root view, and routes the back and next-step taps to goBack and onClickNextStep. The
 * one-argument constructor uses the activity window's decor view as the root. Lookups throw if an
 * id is missing. The two clicked views are kept so unbind can remove their listeners after
 * clearing the fields.
 */
package cn.obtelin.service.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class MountCompletionChooseCity_ViewBinding implements Unbinder {
	private MountCompletionChooseCity target;

	/**
	 * Back-button view, kept only so unbind can detach its listener; the activity has no field for
	 * it.
	 */
	private View view2131296582;

	/**
	 * Next-step view, kept for the same reason.
	 */
	private View view2131297250;

	@UiThread
	public MountCompletionChooseCity_ViewBinding(MountCompletionChooseCity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MountCompletionChooseCity_ViewBinding(final MountCompletionChooseCity target, View source) {
		this.target = target;

		View view;
		target.txt_city_choosed = Utils.findRequiredViewAsType(source, R.id.txt_city_choosed, "field 'txt_city_choosed'", TextView.class);
		target.recycler_choose_city_list = Utils.findRequiredViewAsType(source, R.id.recycler_choose_city_list, "field 'recycler_choose_city_list'", RecyclerView.class);
		// Looked up only to attach the click method, so the error description names the method
		// rather than a field.
		view = Utils.findRequiredView(source, R.id.iv_back_page, "method 'goBack'");
		view2131296582 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.goBack();
			}
		});
		view = Utils.findRequiredView(source, R.id.txt_next_step, "method 'onClickNextStep'");
		view2131297250 = view;
		// Debouncing drops a second tap that arrives before the first is handled, so
		// onClickNextStep does not start the next screen twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickNextStep();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MountCompletionChooseCity target = this.target;
		// Calling unbind a second time throws, since target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.txt_city_choosed = null;
		target.recycler_choose_city_list = null;

		view2131296582.setOnClickListener(null);
		view2131296582 = null;
		view2131297250.setOnClickListener(null);
		view2131297250 = null;
	}
}
