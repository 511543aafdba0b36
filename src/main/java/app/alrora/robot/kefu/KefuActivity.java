/*
 * Gives the customer service fragment a screen without any layout file by building a single
 * container view in code and loading the fragment into it.
 */
package app.alrora.robot.kefu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;

/**
 * Hosts KefuFragment, which closes this activity itself.
 */
public class KefuActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container has to carry the id fl_layout before loadRootFragment runs, because
        // loadRootFragment finds the view to attach the fragment to by that id.
        FrameLayout mFrameLayout = new FrameLayout(this);
        mFrameLayout.setId(R.id.fl_layout);
        setContentView(mFrameLayout);
        loadRootFragment(R.id.fl_layout, new KefuFragment());
    }
}
