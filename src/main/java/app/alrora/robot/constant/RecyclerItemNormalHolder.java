package app.alrora.robot.constant;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * List row holding one video player (R.id.video_item_player), bound by the given
 * RecyclerItemNormalHolder_ViewBinding.
 */
public class RecyclerItemNormalHolder extends RecyclerView.ViewHolder {

    StandardGSYVideoPlayer gsyVideoPlayer;

    public RecyclerItemNormalHolder(Context context, View v) {
        super(v);
        new RecyclerItemNormalHolder_ViewBinding(this, v);
    }
}
