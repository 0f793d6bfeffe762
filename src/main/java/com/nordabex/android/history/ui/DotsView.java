/*
 * Draws a row of dots centred in the view, four radii apart. The selected dot is white and half
 * again as large; the others are half-transparent white. Both setters trigger a redraw.
 */
package com.nordabex.android.history.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nordabex.android.history.utils.Util;

/**
 * A row of dots, one per page, with the selected page's dot filled.
 */
public class DotsView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRadius;
    private int mDots;
    private int mSelectedPosition;

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp converted once to pixels; spacing and dot sizes are all derived from
        // it.
        mRadius = Util.convertDpiToPixels(context, 4);
    }

    public void setDots(int count) {
        mDots = count;
        invalidate();
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int gap = mRadius * 4;
        // Centres the row. For example, width 300 px, radius 8 and 3 dots give a gap of 32 and x =
        // (300 − 64) / 2 = 118, so the dots sit at 118, 150 and 182. With zero dots the loop draws
        // nothing.
        float x = (getWidth() - (mDots - 1) * gap) / 2f;
        for (int i = 0; i < mDots; i++) {
            // If the selected position is outside 0 to mDots − 1, every dot is drawn unselected.
            mPaint.setColor(i == mSelectedPosition ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, i == mSelectedPosition ? mRadius * 1.5f : mRadius, mPaint);
        }
    }
}
