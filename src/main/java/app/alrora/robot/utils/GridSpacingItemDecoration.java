/*
 * Sets per-item offsets for a grid RecyclerView so that gaps between columns stay equal while
 * every item gives up the same total width. Offsets depend only on the adapter position and the
 * fixed column count.
 */
package app.alrora.robot.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格视图的间距
 */

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int leftAndRightSpacing;
    private int topAndBottomSpacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int leftAndRightSpacing, int topAndBottomSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.leftAndRightSpacing = leftAndRightSpacing;
        this.topAndBottomSpacing = topAndBottomSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // With spanCount 3 and spacing 12, left/right offsets per column are 12/4, 8/8 and 4/12.
        // That gives 12 at both outer edges and 4+8=12 between items; only the first row gets top
        // spacing, while every row gets bottom spacing.
        if (includeEdge) {
            outRect.left = leftAndRightSpacing - column * leftAndRightSpacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * leftAndRightSpacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = topAndBottomSpacing;
            }
            outRect.bottom = topAndBottomSpacing; // item bottom
        } else {
            // The same example without edges gives 0/8, 4/4 and 8/0, so the outer edges are flush
            // and the inner gaps are 12; every row except the first gets top spacing.
            outRect.left = column * leftAndRightSpacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = leftAndRightSpacing - (column + 1) * leftAndRightSpacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = topAndBottomSpacing; // item top
            }
        }
    }
}
