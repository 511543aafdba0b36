// Stand-in for JiaoZiVideoPlayer 6's JZVideoPlayer: keeps the source and the play/fullscreen state, renders no video.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class JZVideoPlayer extends FrameLayout {
    /** The player in fullscreen, left by backPress(). */
    private static JZVideoPlayer fullscreenPlayer;
    /** The player whose source is playing. */
    private static JZVideoPlayer currentPlayer;

    public Object[] dataSourceObjects;

    JZVideoPlayer(Context context) {
        super(context);
    }

    JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the source url; screen and objects go unread.
     */
    public void setUp(String url, int screen, Object... objects) {
        if (currentPlayer == this) {
            releaseAllVideos();
        }
        this.dataSourceObjects = new Object[]{url};
    }

    /** Starts "playing" this player's source (nothing is decoded or drawn). */
    void startVideo() {
        if (currentPlayer != null && currentPlayer != this) {
            currentPlayer.onPlayingChanged(false);
        }
        currentPlayer = this;
        JZMediaManager.setCurrentDataSource(dataSourceObjects == null ? null : dataSourceObjects[0]);
        onPlayingChanged(true);
    }

    boolean isPlaying() {
        return currentPlayer == this;
    }

    protected void onPlayingChanged(boolean playing) {
    }

    /**
     * Opens a player of the given class over the activity's content and starts it.
     */
    public static void startFullscreen(Context context, Class _class, String url, Object... objects) {
        if (!(context instanceof Activity)) {
            return;
        }
        try {
            JZVideoPlayer player = (JZVideoPlayer) _class.getConstructor(Context.class).newInstance(context);
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            releaseAllVideos();
            player.setBackgroundColor(Color.BLACK);
            content.addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            player.setUp(url, 0);
            fullscreenPlayer = player;
            player.startVideo();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Leaves fullscreen: true when a fullscreen player was closed, else false.
     */
    public static boolean backPress() {
        if (fullscreenPlayer == null) {
            return false;
        }
        releaseAllVideos();
        return true;
    }

    /** Stops whatever is playing and closes the fullscreen player. */
    public static void releaseAllVideos() {
        JZVideoPlayer player = currentPlayer;
        currentPlayer = null;
        JZMediaManager.setCurrentDataSource(null);
        if (player != null) {
            player.onPlayingChanged(false);
        }
        JZVideoPlayer fullscreen = fullscreenPlayer;
        fullscreenPlayer = null;
        if (fullscreen != null && fullscreen.getParent() instanceof ViewGroup) {
            ((ViewGroup) fullscreen.getParent()).removeView(fullscreen);
        }
    }
}
