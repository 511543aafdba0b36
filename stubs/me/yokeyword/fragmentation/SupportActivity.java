// Stand-in for Fragmentation 1.x's SupportActivity (me.yokeyword; not on Maven Central): loads a root fragment and
// hands the back key to the visible fragment stack first.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    /** No transition is played, so the animator goes unread. */
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
    }

    /**
     * Adds the root into the view with containerId, as the first entry of the activity's back stack.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        SupportFragment.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    /**
     * Adds several roots (e.g. tabs) into containerId in one transaction, showing the one at
     * showPosition; none of them is a back stack entry.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        getSupportFragmentManager().beginTransaction()
                .show((Fragment) showFragment).hide((Fragment) hideFragment).commitAllowingStateLoss();
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return fragmentClass.cast(getSupportFragmentManager().findFragmentByTag(fragmentClass.getName()));
    }

    @Override
    public void onBackPressed() {
        // The top visible fragment (deepest first, then its parents) may consume the press.
        if (!SupportFragment.dispatchBackPressed(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    /**
     * Called when no fragment consumed the back press: pops the activity's stack down to its root,
     * then finishes.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            finish();
        }
    }
}
