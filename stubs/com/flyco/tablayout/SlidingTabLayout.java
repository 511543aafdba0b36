// Stand-in for FlycoTabLayout's SlidingTabLayout: one TextView tab per title, kept in step with a ViewPager.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs get fixed colours, bold text when selected and no indicator line, and XML styling
 * attributes are ignored, unlike FlycoTabLayout.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int SELECTED_COLOR = 0xFF1E88E5;
    private static final int UNSELECTED_COLOR = 0xFF666666;

    private final LinearLayout tabs;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Makes one tab per title; a tap selects its page and the selected tab follows the pager.
     */
    public void setViewPager(final ViewPager vp, String[] titles) {
        tabs.removeAllViews();
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        // The titles are not checked here against the pager's page count, which the library
        // requires to match.
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(vp.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
