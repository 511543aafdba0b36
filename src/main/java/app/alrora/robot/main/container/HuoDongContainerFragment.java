/*
 * Gives the activities tab its own fragment stack. It builds a bare FrameLayout with the id
 * fl_layout as its view and, on first creation only, loads the activity list as the root of that
 * stack.
 */
package app.alrora.robot.main.container;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.alrora.robot.R;
import app.alrora.robot.main.huodong.HuoDongFragment;

/**
 * Activities tab: the activity list.
 */
public class HuoDongContainerFragment extends BaseContainerFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // loadRootFragment finds this view by its id. Each container uses the same id, but inside
        // its own view.
        FrameLayout mFrameLayout = new FrameLayout(getContext());
        mFrameLayout.setId(R.id.fl_layout);
        return mFrameLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restored container gets its child stack back from the fragment manager.
        if (savedInstanceState == null) {
            // Runs only when there is no saved state. On restore the list fragment is already back
            // in the child stack, and loading it again would add a second root.
            loadRootFragment(R.id.fl_layout, HuoDongFragment.newInstance());
        }
    }
}
