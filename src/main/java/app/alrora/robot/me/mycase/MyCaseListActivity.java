/*
 * Hosts the case list fragment in a frame layout built in code, and ties the video player to the
 * activity: all videos are released on destroy, and back presses go to the player first.
 */
package app.alrora.robot.me.mycase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;

import cn.jzvd.JZVideoPlayer;

import com.orhanobut.logger.Logger;

public class MyCaseListActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout mFrameLayout = new FrameLayout(this);
        // The id lets loadRootFragment find this container, since no layout file is inflated.
        mFrameLayout.setId(R.id.fl_layout);
        setContentView(mFrameLayout);
        loadRootFragment(R.id.fl_layout, new MyCaseListFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressedSupport() {
        Logger.e("点击返回哈哈哈哈哈哈哈");
        // When the player handles the back press, it returns true and the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressedSupport();
    }
}
