/*
 * Adds no behaviour of its own; both constructors pass straight to StandardGSYVideoPlayer, the
 * second for inflation from XML.
 */
package app.alrora.robot.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The case list's cover video player: a StandardGSYVideoPlayer.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
