/*
 * Connects MessageActivity's annotated fields and back-button handler to views found under a root
 * view. The one-argument constructor uses the activity window's decor view as that root. Each
 * required lookup fails with an exception naming the field if the id is missing from the layout.
 * unbind clears every bound field and the back listener, and it works only once per binding.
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
import cn.obtelin.common.custom.InvestmentRecyclerView;

public class MessageActivity_ViewBinding implements Unbinder {
	private MessageActivity target;

	/**
	 * Keeps the back-button view so unbind can remove its click listener.
	 */
	private View view2131296582;

	@UiThread
	public MessageActivity_ViewBinding(MessageActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public MessageActivity_ViewBinding(final MessageActivity target, View source) {
		this.target = target;

		View view;
		target.rv_message_layout = Utils.findRequiredViewAsType(source, R.id.rv_message_layout, "field 'rv_message_layout'", InvestmentRecyclerView.class);
		// A single lookup serves both the field and the click method, which is why the description
		// used in the error names both.
		view = Utils.findRequiredView(source, R.id.iv_back_page, "field 'iv_back_page' and method 'clickiv_back_page'");
		target.iv_back_page = Utils.castView(view, R.id.iv_back_page, "field 'iv_back_page'", ImageView.class);
		view2131296582 = view;
		// ButterKnife's debouncing listener ignores further taps until the current one has been
		// handled, so a double tap on back calls finish only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickiv_back_page();
			}
		});
		target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
		// noMsg is looked up as a plain View, with no cast to a narrower type.
		target.noMsg = Utils.findRequiredView(source,R.id.tv_no_msg,"field 'noMsg'");
	}

	@Override
	@CallSuper
	public void unbind() {
		MessageActivity target = this.target;
		// A second unbind throws, because target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rv_message_layout = null;
		target.iv_back_page = null;
		target.tv_save = null;
		target.noMsg = null;

		view2131296582.setOnClickListener(null);
		view2131296582 = null;
	}
}
