// Stand-in for Fragmentation 1.x's SupportFragment (me.yokeyword; not on Maven Central): a page stack per container on
// support-v4 fragment transactions, with results, a first-shown hook and back handling.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;

    private boolean mResumedNow;
    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSavedState;
    private int mResultCode;
    private Bundle mResultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumedNow = true;
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumedNow = false;
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateSupportVisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A page started for a result hands it back when it leaves its stack (pop or back).
        Fragment target = getTargetFragment();
        if (isRemoving() && target instanceof SupportFragment) {
            ((SupportFragment) target).onFragmentResult(getTargetRequestCode(), mResultCode, mResultData);
        }
    }

    /**
     * Called once, the first time this fragment is shown to the user (resumed, not hidden, the
     * current pager page, and every parent shown too).
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Called each time this fragment stops being shown (hidden, covered by a started page, paused).
     */
    public void onSupportInvisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    /**
     * Shows toFragment on top of this one, in the same container, as a new back stack entry of the
     * fragment manager this fragment lives in.
     */
    public void start(ISupportFragment toFragment) {
        startFragment(toFragment, false, 0, Collections.<View>emptyList(), Collections.<String>emptyList());
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        startFragment(toFragment, true, requestCode, Collections.<View>emptyList(), Collections.<String>emptyList());
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction(this);
    }

    /**
     * Pops the top page of the stack this fragment lives in.
     */
    public void pop() {
        getFragmentManager().popBackStack();
    }

    /**
     * Pops the top page of this fragment's own child stack.
     */
    public void popChild() {
        getChildFragmentManager().popBackStack();
    }

    /**
     * Adds the root of this fragment's child stack into the child view with containerId.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    void startFragment(ISupportFragment toFragment, boolean forResult, int requestCode,
                       List<View> sharedViews, List<String> sharedNames) {
        Fragment to = (Fragment) toFragment;
        if (forResult) {
            to.setTargetFragment(this, requestCode);
        }
        String tag = to.getClass().getName();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < sharedViews.size(); i++) {
            // Only a view that carries a transition name can be matched in the new page.
            if (ViewCompat.getTransitionName(sharedViews.get(i)) != null) {
                ft.addSharedElement(sharedViews.get(i), sharedNames.get(i));
            }
        }
        ft.add(getId(), to, tag).hide(this).addToBackStack(tag).commitAllowingStateLoss();
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment toFragment) {
        Fragment to = (Fragment) toFragment;
        String tag = to.getClass().getName();
        fm.beginTransaction().add(containerId, to, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * Offers a back press to the top visible SupportFragment of fm: first to the visible pages
     * inside it, then to itself. Hidden fragments and pager pages that are not current are skipped.
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                SupportFragment top = (SupportFragment) f;
                return dispatchBackPressed(top.getChildFragmentManager()) || top.onBackPressedSupport();
            }
        }
        return false;
    }

    private boolean isShownToUser() {
        if (!mResumedNow || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).mSupportVisible;
        }
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }

    private void updateSupportVisible() {
        boolean visible = isShownToUser();
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedState);
            }
        } else {
            onSupportInvisible();
        }
        // Pages inside this fragment follow it: a tab shown again shows its top page.
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }
}
