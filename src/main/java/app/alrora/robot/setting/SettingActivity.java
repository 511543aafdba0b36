/*
 * Shows the settings screen by placing SettingFragment in a container built in code rather than
 * from a layout file.
 */
package app.alrora.robot.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;

/**
 * Hosts SettingFragment, which closes this activity itself.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout mFrameLayout = new FrameLayout(this);
        // The id is set before loadRootFragment, which is given this id as the container for the
        // fragment.
        mFrameLayout.setId(R.id.fl_layout);
        setContentView(mFrameLayout);
        loadRootFragment(R.id.fl_layout, SettingFragment.newInstance());
    }
}
