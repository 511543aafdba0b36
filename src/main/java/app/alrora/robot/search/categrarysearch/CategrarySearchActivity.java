/*
 * Activity that only runs the base activity's creation; it sets no layout and binds no views.
 */
package app.alrora.robot.search.categrarysearch;

import android.os.Bundle;
import android.support.annotation.Nullable;

import app.alrora.robot.base.BaseActivity;

public class CategrarySearchActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
