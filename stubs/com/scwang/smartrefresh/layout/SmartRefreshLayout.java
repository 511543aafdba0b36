// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh; the 1.0.x API is not on Maven Central): wraps one
// scrolling child; a pull down at its top calls onRefresh, a pull up at its end calls onLoadmore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Measures and lays out only the first child and shifts it by half the drag, so unlike the library
 * no header or footer view appears, and the child snaps back at release instead of being held open
 * until finishRefresh or finishLoadmore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private final int mTouchSlop;
    /** How far (px) a pull must go before its release starts a refresh or a load. */
    private final int mTriggerDistance;
    private OnRefreshLoadmoreListener mListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;
    private int mPull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mListener = listener;
    }

    /**
     * Only clears the flag that blocks a new pull, since nothing is shown here to close, unlike
     * the library, which animates its header shut.
     */
    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        mLoading = false;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = getContent();
        if (content != null) {
            content.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContent();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0) {
            mPull = pullOf(ev.getY() - mDownY);
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    mPull = pullOf(dy);
                }
                // The list follows the finger at half speed while pulled.
                if (mPull != 0 && content != null) {
                    content.setTranslationY((mPull == PULL_DOWN ? Math.max(0, dy) : Math.min(0, dy)) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && mPull == PULL_DOWN && dy >= mTriggerDistance) {
                    mRefreshing = true;
                    mListener.onRefresh(this);
                } else if (released && mPull == PULL_UP && -dy >= mTriggerDistance) {
                    mLoading = true;
                    mListener.onLoadmore(this);
                }
                mPull = 0;
                break;
        }
        return true;
    }

    /**
     * PULL_DOWN when the child is at its top and the finger moved down past the touch slop,
     * PULL_UP at its end and moving up, else 0. No new pull starts while one is running.
     */
    private int pullOf(float dy) {
        View content = getContent();
        if (content == null || mListener == null || mRefreshing || mLoading) {
            return 0;
        }
        if (dy > mTouchSlop && !content.canScrollVertically(-1)) {
            return PULL_DOWN;
        }
        if (dy < -mTouchSlop && !content.canScrollVertically(1)) {
            return PULL_UP;
        }
        return 0;
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
