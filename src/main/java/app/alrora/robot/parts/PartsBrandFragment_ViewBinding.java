/*
 * Connects PartsBrandFragment's annotated fields to views found in an inflated layout and wires
 * the top_return tap to onViewClicked. The constructor fills every field, failing through Utils
 * when a required id is absent or of the wrong type. unbind reverses this once, nulling the fields
 * and removing the click listener.
 */
package app.alrora.robot.parts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

public class PartsBrandFragment_ViewBinding implements Unbinder {
  private PartsBrandFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View topReturnView;

  @UiThread
  public PartsBrandFragment_ViewBinding(final PartsBrandFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_return, "field 'topReturn' and method 'onViewClicked'");
    target.topReturn = Utils.castView(view, R.id.top_return, "field 'topReturn'", ImageView.class);
    topReturnView = view;
    // Debouncing drops taps that arrive right after an accepted one, so a fast double tap pops
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.topRightContainer = Utils.findRequiredViewAsType(source, R.id.top_right_container, "field 'topRightContainer'", RelativeLayout.class);
    target.topMain = Utils.findRequiredViewAsType(source, R.id.top_main, "field 'topMain'", RelativeLayout.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.vpCpntent = Utils.findRequiredViewAsType(source, R.id.vp_cpntent, "field 'vpCpntent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartsBrandFragment target = this.target;
    // Clearing target first makes a second unbind call throw rather than clear twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topReturn = null;
    target.topTitle = null;
    target.topRightContainer = null;
    target.topMain = null;
    target.slidingTabLayout = null;
    target.vpCpntent = null;

    // Removing the listener drops its reference to the fragment held through the captured target.
    topReturnView.setOnClickListener(null);
    topReturnView = null;
  }
}
