/*
 * Binds the activity's views by id into its fields and routes clicks on top_return and tv_yuding
 * to onViewClicked through debounced listeners; unbind clears those fields and listeners again.
 */
package app.alrora.robot.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AgentWebActivity_ViewBinding implements Unbinder {
  private AgentWebActivity target;

  private View view2131296696;

  private View view2131296747;

  /**
   * Uses the window's decor view as the root, so it only works after setContentView has put the
   * layout in place.
   */
  @UiThread
  public AgentWebActivity_ViewBinding(AgentWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgentWebActivity_ViewBinding(final AgentWebActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a view of the wrong type fails here instead of
    // leaving a null field.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.top_return, "field 'topReturn' and method 'onViewClicked'");
    target.topReturn = Utils.castView(view, R.id.top_return, "field 'topReturn'", ImageView.class);
    // The clicked view is kept so that unbind can remove its listener.
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.topRightContainer = Utils.findRequiredViewAsType(source, R.id.top_right_container, "field 'topRightContainer'", RelativeLayout.class);
    target.topMain = Utils.findRequiredViewAsType(source, R.id.top_main, "field 'topMain'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_yuding, "field 'tvYuding' and method 'onViewClicked'");
    target.tvYuding = Utils.castView(view, R.id.tv_yuding, "field 'tvYuding'", TextView.class);
    view2131296747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgentWebActivity target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMain = null;
    target.topReturn = null;
    target.topTitle = null;
    target.topRightContainer = null;
    target.topMain = null;
    target.tvYuding = null;

    // The listeners are removed so that the views no longer refer back to the activity through
    // target.
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296747.setOnClickListener(null);
    view2131296747 = null;
  }
}
