/*
 * Connects TruckTeamChooseTeamFragment to its inflated layout. The constructor sets the fragment's
 * recyclerView and routes clicks on the back and submit views to onBack and onSubmit; unbind
 * undoes all of this.
 */
package cn.obtelin.service.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obtelin.R;

public class TruckTeamChooseTeamFragment_ViewBinding implements Unbinder {
  private TruckTeamChooseTeamFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners later.
   */
  private View view2131296582;

  private View view2131296905;

  @UiThread
  public TruckTeamChooseTeamFragment_ViewBinding(final TruckTeamChooseTeamFragment target,
      View source) {
    this.target = target;

    View view;
    // The text argument names the field or method in the error raised when a required view is
    // missing from the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBack'");
    view2131296582 = view;
    // doClick calls the fragment's handler; the debouncing base class filters out rapid repeat
    // clicks before doClick is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onSubmit'");
    view2131296905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TruckTeamChooseTeamFragment target = this.target;
    // A second unbind throws, because the first call clears target. The listeners are then removed
    // so the views no longer reach the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view2131296582.setOnClickListener(null);
    view2131296582 = null;
    view2131296905.setOnClickListener(null);
    view2131296905 = null;
  }
}
