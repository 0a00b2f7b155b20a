/*
 * Spaces the cells of a RecyclerView grid through per-item offsets, and can paint those gaps and a
 * vertical line beside each cell that is not in the last column. Sizes are kept in dp and turned
 * into pixels on every layout and draw pass. An item's column is its adapter position modulo the
 * span count, which matches the layout while each item takes one span.
 */
package com.welvetor.torrevia.ui.adapter.store;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gaps between the cells of a grid (in dp, across and down), painted in a colour (0 paints none),
 * and optionally a thin vertical line in the middle of each gap between two columns.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final float mHorizontalSpaceDp;
    private final float mVerticalSpaceDp;
    private final Paint mSpacePaint = new Paint();
    private final Paint mDividerPaint = new Paint();
    /**
     * Stays zero until setVerticalDivider is called, and onDraw draws the line only for a width
     * above zero.
     */
    private float mDividerWidthDp;

    public GridItemDecoration(float horizontalSpaceDp, float verticalSpaceDp, int spaceColor) {
        mHorizontalSpaceDp = horizontalSpaceDp;
        mVerticalSpaceDp = verticalSpaceDp;
        mSpacePaint.setColor(spaceColor);
    }

    /** Draws a line of the colour and width (dp) between every two columns. */
    public void setVerticalDivider(int color, float widthDp) {
        mDividerPaint.setColor(color);
        mDividerWidthDp = widthDp;
    }

    private static float dp(Resources resources, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.getDisplayMetrics());
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as a single column.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            // A view with no adapter position gets no offsets.
            return;
        }
        int spanCount = spanCount(parent);
        int column = position % spanCount;
        int horizontal = (int) dp(parent.getResources(), mHorizontalSpaceDp);
        int vertical = (int) dp(parent.getResources(), mVerticalSpaceDp);
        // Each column gives up the same share of the gaps, so the cells stay equally wide.
        outRect.left = column * horizontal / spanCount;
        // With 12 px and 3 columns, left/right come to 0/8, 4/4 and 8/0: every cell loses 8 px,
        // and each gap between two columns adds up to 12 px.
        outRect.right = horizontal - (column + 1) * horizontal / spanCount;
        // The first row gets no top gap, so the vertical space only separates rows.
        outRect.top = position < spanCount ? 0 : vertical;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        float dividerWidth = dp(parent.getResources(), mDividerWidthDp);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mSpacePaint.getColor() != 0) {
                Rect offsets = new Rect();
                // Reads back the offsets set in getItemOffsets, so the painted rectangles are the
                // right gap beside the cell and the top gap above it.
                parent.getLayoutManager().calculateItemDecorationsForChild(child, offsets);
                c.drawRect(child.getRight() + params.rightMargin, child.getTop(),
                        child.getRight() + params.rightMargin + offsets.right, child.getBottom(), mSpacePaint);
                c.drawRect(child.getLeft(), child.getTop() - offsets.top, child.getRight(), child.getTop(), mSpacePaint);
            }
            // The last column has no gap on its right, so it gets no line.
            if (dividerWidth > 0 && position % spanCount != spanCount - 1) {
                // The line's centre is horizontal/spanCount/2 px right of the cell's right margin:
                // 12 px and 3 columns give 2 px.
                float x = child.getRight() + params.rightMargin + dp(parent.getResources(), mHorizontalSpaceDp) / spanCount / 2f;
                c.drawRect(x - dividerWidth / 2, child.getTop(), x + dividerWidth / 2, child.getBottom(), mDividerPaint);
            }
        }
    }
}
