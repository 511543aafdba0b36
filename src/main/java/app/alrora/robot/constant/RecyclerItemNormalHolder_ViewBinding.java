/*
 * Binds the video player view of a RecyclerItemNormalHolder through ButterKnife's Unbinder
 * contract. The constructor looks up R.id.video_item_player in the source view and stores it in
 * the holder's field. unbind clears both that field and the stored target, so a second call
 * throws.
 */
package app.alrora.robot.constant;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import app.alrora.robot.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class RecyclerItemNormalHolder_ViewBinding implements Unbinder {
  private RecyclerItemNormalHolder target;

  @UiThread
  public RecyclerItemNormalHolder_ViewBinding(RecyclerItemNormalHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or is not a StandardGSYVideoPlayer; the
    // quoted field name goes into that error.
    target.gsyVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'gsyVideoPlayer'", StandardGSYVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerItemNormalHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gsyVideoPlayer = null;
  }
}
