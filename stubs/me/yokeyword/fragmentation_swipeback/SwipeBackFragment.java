// Stand-in for Fragmentation 1.x's SwipeBackFragment (me.yokeyword; not on Maven Central): a SupportFragment whose
// view is shown as it is (no edge-swipe gesture; back and pop() close the page).
package me.yokeyword.fragmentation_swipeback;

import android.view.View;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    protected View attachToSwipeBack(View view) {
        return view;
    }
}
