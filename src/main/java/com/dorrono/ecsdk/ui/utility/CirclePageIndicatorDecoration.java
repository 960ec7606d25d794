/*
 * Draws page dots in a strip along the bottom of a RecyclerView, one per adapter item, centred
 * horizontally. getItemOffsets reserves the strip by giving every item a bottom offset of
 * mIndicatorHeight, and onDrawOver paints into it after the items are drawn. onDrawOver first
 * draws every dot in the inactive colour, then one active dot whose x comes from the first visible
 * item's position plus how far that item has scrolled out. Both draw helpers share mPaint and set
 * its colour before drawing, so the active dot must be drawn second to land on top.
 */
package com.dorrono.ecsdk.ui.utility;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Page dots under a horizontal list: one dot per item, the dot of the item in view drawn in the
 * active colour, moving with the scroll.
 */
public class CirclePageIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixels per dp of the device screen; every size below is a dp value times this, e.g. density
     * 2 makes a dot 8 px wide.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final int colorActive = 0xFFFFFFFF;
    /**
     * The same white as the active dot at partial alpha, so the active dot stands out against the
     * others.
     */
    private final int colorInactive = 0x66FFFFFF;

    /** Height of the space the dots take under the items. */
    private final int mIndicatorHeight = (int) (DP * 16);
    private final float mIndicatorStrokeWidth = DP * 2;
    /** Diameter of one dot. */
    private final float mIndicatorItemLength = DP * 4;
    /**
     * Gap between neighbouring dots, in pixels.
     */
    private final float mIndicatorItemPadding = DP * 4;

    /**
     * Eases the scroll fraction so the active dot starts and ends its move slowly.
     */
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private final Paint mPaint = new Paint();

    /**
     * The paint is set up once and reused for every dot; FILL gives solid circles.
     */
    public CirclePageIndicatorDecoration() {
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mIndicatorStrokeWidth);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getAdapter() == null) {
            return;
        }
        int itemCount = parent.getAdapter().getItemCount();

        // Worked example at density 2 with 5 items: dots 5 × 8 = 40 px, gaps 4 × 8 = 32 px, total
        // 72 px; on a 1080 px wide list the row starts at (1080 − 72) / 2 = 504. The max(0, …)
        // keeps the gap total at 0 for an empty adapter.
        float totalLength = mIndicatorItemLength * itemCount;
        float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2f;
        // Vertical centre of the strip that getItemOffsets reserves below the items.
        float indicatorPosY = parent.getHeight() - mIndicatorHeight / 2f;

        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

        // Other layout managers get only the inactive dots.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The first visible item counts as the active page; NO_POSITION means nothing is laid out
        // yet.
        int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }
        View activeChild = layoutManager.findViewByPosition(activePosition);
        // A zero width would divide by zero in the progress below.
        if (activeChild == null || activeChild.getWidth() == 0) {
            return;
        }
        // How far the first visible item has scrolled out, 0 to 1.
        float progress = mInterpolator.getInterpolation(activeChild.getLeft() * -1 / (float) activeChild.getWidth());

        // Example: a 1000 px wide item with left −250 gives 0.25, which the interpolator eases to
        // about 0.146 before the highlight moves by that share of one step.
        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress);
    }

    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {
        mPaint.setColor(colorInactive);
        // One step from a dot's left edge to the next one's: dot plus gap.
        float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;
        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            // The centre sits one radius right of the dot's left edge.
            c.drawCircle(start + mIndicatorItemLength / 2f, indicatorPosY, mIndicatorItemLength / 2f, mPaint);
            start += itemWidth;
        }
    }

    private void drawHighlights(Canvas c, float indicatorStartX, float indicatorPosY, int highlightPosition, float progress) {
        mPaint.setColor(colorActive);
        float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;
        // Example at density 2: step 16 px, position 2, progress 0.146 gives 504 + 32 + 2.3 ≈
        // 538.3 px for the dot's left edge.
        float highlightStart = indicatorStartX + itemWidth * highlightPosition + itemWidth * progress;
        c.drawCircle(highlightStart + mIndicatorItemLength / 2f, indicatorPosY, mIndicatorItemLength / 2f, mPaint);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Sets this bottom inset on every item to reserve the strip the dots are drawn in.
        outRect.bottom = mIndicatorHeight;
    }
}
