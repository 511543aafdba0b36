/*
 * Connects RobotFragment's bound view fields to the views in an inflated layout and later clears
 * them. The constructor looks up each id in the source view and casts the view to the field's
 * type. The quoted string names the field in the error raised when a required view is missing.
 * unbind releases all of them.
 */
package app.alrora.robot.main.robot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.alrora.robot.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

public class RobotFragment_ViewBinding implements Unbinder {
  private RobotFragment target;

  @UiThread
  public RobotFragment_ViewBinding(RobotFragment target, View source) {
    this.target = target;

    target.topReturn = Utils.findRequiredViewAsType(source, R.id.top_return, "field 'topReturn'", ImageView.class);
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'topTitle'", TextView.class);
    target.topRightContainer = Utils.findRequiredViewAsType(source, R.id.top_right_container, "field 'topRightContainer'", RelativeLayout.class);
    target.topMain = Utils.findRequiredViewAsType(source, R.id.top_main, "field 'topMain'", RelativeLayout.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'slidingTabLayout'", SlidingTabLayout.class);
    target.vpCpntent = Utils.findRequiredViewAsType(source, R.id.vp_cpntent, "field 'vpCpntent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RobotFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding drops its reference to the fragment
    // while the fields are nulled through the local copy.
    this.target = null;

    target.topReturn = null;
    target.topTitle = null;
    target.topRightContainer = null;
    target.topMain = null;
    target.slidingTabLayout = null;
    target.vpCpntent = null;
  }
}
