/*
 * Stand-in for TileView's MarkerLayout (TileView is not served): the layer that lays marker
 * views out at their map pixel positions, with their anchors, and reports taps on them.
 */
package com.qozix.tileview.markers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class MarkerLayout extends ViewGroup {

    public interface MarkerTapListener {
        void onMarkerTap(View view, int x, int y);
    }

    private MarkerTapListener mMarkerTapListener;

    public MarkerLayout(Context context) {
        super(context);
    }

    public void setMarkerTapListener(MarkerTapListener listener) {
        mMarkerTapListener = listener;
    }

    /**
     * Adds the marker at pixel (x, y); the anchors shift it by a share of its own size.
     */
    public void addMarker(final View view, int x, int y, float anchorX, float anchorY) {
        view.setTag(com.qozix.tileview.TileView.TAG_POSITION, new float[]{x, y, anchorX, anchorY});
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMarkerTapListener != null) {
                    float[] position = (float[]) v.getTag(com.qozix.tileview.TileView.TAG_POSITION);
                    mMarkerTapListener.onMarkerTap(v, (int) position[0], (int) position[1]);
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float[] position = (float[]) child.getTag(com.qozix.tileview.TileView.TAG_POSITION);
            int left = (int) (position[0] + position[2] * child.getMeasuredWidth());
            int top = (int) (position[1] + position[3] * child.getMeasuredHeight());
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
