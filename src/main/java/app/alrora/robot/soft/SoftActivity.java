/*
 * Puts a SoftBrandFragment, created with the brand id 100009, into the fl_layout container when
 * the activity is created.
 */
package app.alrora.robot.soft;

import android.os.Bundle;
import android.support.annotation.Nullable;

import app.alrora.robot.R;
import app.alrora.robot.base.BaseActivity;

public class SoftActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft);
        loadRootFragment(R.id.fl_layout,SoftBrandFragment.newInstance(100009));
    }
}
