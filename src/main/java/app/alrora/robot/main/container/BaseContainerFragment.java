package app.alrora.robot.main.container;

import android.content.Context;

import app.alrora.robot.manager.ActivityStackManager;
import app.alrora.robot.utils.FinalToast;

import cn.jzvd.JZVideoPlayer;

import com.orhanobut.logger.Logger;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base for container fragments that each keep their own child back stack. The host activity must
 * implement OnBackToFirstListener.
 */
public class BaseContainerFragment extends SupportFragment {

    private long exitTime = 0;
    public interface OnBackToFirstListener {
        void onBackToFirstFragment();
    }

    protected OnBackToFirstListener _mBackToFirstListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fail at attach time, so a host without the listener is caught before any back press
        // depends on it.
        if (!(context instanceof OnBackToFirstListener)) {
            throw new RuntimeException(context.toString() + " must implement OnBackToFirstListener");
        }
        _mBackToFirstListener = (OnBackToFirstListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        _mBackToFirstListener = null;
    }

    @Override
    public boolean onBackPressedSupport() {
        Logger.e("你这次点击了返回");
        // Back handling order: the video player gets the press first. Otherwise a child page is
        // popped while more than one is stacked, then the home container asks for a double press
        // and any other container returns to the first one. The press is always used here, also
        // when the player took it to leave fullscreen.
        if (!JZVideoPlayer.backPress()) {
            if (getChildFragmentManager().getBackStackEntryCount() > 1) {
                popChild();
            } else {
                if (this instanceof HomeContainerFragment) {
                    doubleClickQuit();
                } else {
                    _mBackToFirstListener.onBackToFirstFragment();
                }
            }
            return true;
        }
        return true;
    }

    private void doubleClickQuit() {
        // exitTime starts at 0, so the first press always shows the hint. A second press within
        // 2000 ms clears the task and kills the process.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            FinalToast.show("再按一次退出");
            exitTime = System.currentTimeMillis();
        } else {
            try {
                ActivityStackManager.clearTask();
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
