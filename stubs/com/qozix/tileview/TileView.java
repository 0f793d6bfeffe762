/*
 * Stand-in for TileView (com.qozix:tileview is not served): a scrollable map that draws the
 * tiles of the detail level fitting its scale from the app's assets ("<pattern>" filled with
 * column and row, 256 px tiles), places marker views at coordinates mapped through the bounds,
 * scrolls and centres, and reports marker taps and touches of the map itself.
 */
package com.qozix.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.qozix.tileview.markers.MarkerLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class TileView extends FrameLayout {

    public interface OnMapTouchCallback {
        void onMapTouch();
    }

    /** Tag key under which a marker keeps its pixel position and anchors. */
    public static final int TAG_POSITION = 0x7f0f0001;

    private static final int TILE_SIZE = 256;

    private final TreeMap<Float, String> mDetailLevels = new TreeMap<>();
    private final Map<String, Bitmap> mTiles = new HashMap<>();
    private final Map<View, double[]> mMarkers = new HashMap<>();
    private final TileLayer mTileLayer;
    private final MarkerLayout mMarkerLayout;
    private final int mTouchSlop;
    private OnMapTouchCallback mOnMapTouchCallback;
    private int mWidth, mHeight;
    private float mScale = 1;
    private double mLeft, mTop, mRight, mBottom;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public TileView(Context context) {
        this(context, null);
    }

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTileLayer = new TileLayer(context);
        mMarkerLayout = new MarkerLayout(context);
        addView(mTileLayer);
        addView(mMarkerLayout);
    }

    public void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        updateContentSize();
    }

    public void addDetailLevel(float scale, String pattern) {
        mDetailLevels.put(scale, pattern);
    }

    /**
     * Kept between the lowest detail level and 1.
     */
    public void setScale(float scale) {
        float min = mDetailLevels.isEmpty() ? 0 : mDetailLevels.firstKey();
        mScale = Math.max(min, Math.min(1f, scale));
        mTiles.clear();
        updateContentSize();
        for (Map.Entry<View, double[]> marker : mMarkers.entrySet()) {
            View view = marker.getKey();
            float[] position = (float[]) view.getTag(TAG_POSITION);
            position[0] = toPixelX(marker.getValue()[0]);
            position[1] = toPixelY(marker.getValue()[1]);
        }
        mMarkerLayout.requestLayout();
    }

    public void defineBounds(double left, double top, double right, double bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public void addMarker(View view, double x, double y, float anchorX, float anchorY) {
        mMarkers.put(view, new double[]{x, y});
        mMarkerLayout.addMarker(view, toPixelX(x), toPixelY(y), anchorX, anchorY);
    }

    public void removeMarker(View view) {
        mMarkers.remove(view);
        mMarkerLayout.removeView(view);
    }

    public void removeAllMarkers() {
        mMarkers.clear();
        mMarkerLayout.removeAllViews();
    }

    public void setMarkerTapListener(MarkerLayout.MarkerTapListener listener) {
        mMarkerLayout.setMarkerTapListener(listener);
    }

    public void setOnMapTouchCallback(OnMapTouchCallback callback) {
        mOnMapTouchCallback = callback;
    }

    /**
     * Scrolls so that the given coordinate is in the middle of the view.
     */
    public void scrollToAndCenter(double x, double y) {
        scrollTo(toPixelX(x) - getWidth() / 2, toPixelY(y) - getHeight() / 2);
    }

    @Override
    public void scrollTo(int x, int y) {
        int maxX = Math.max(0, scaled(mWidth) - getWidth());
        int maxY = Math.max(0, scaled(mHeight) - getHeight());
        super.scrollTo(Math.max(0, Math.min(maxX, x)), Math.max(0, Math.min(maxY, y)));
    }

    public void pause() {
        mTileLayer.setVisibility(INVISIBLE);
    }

    public void resume() {
        mTileLayer.setVisibility(VISIBLE);
    }

    public void destroy() {
        mTiles.clear();
        removeAllMarkers();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackTouch(event);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackTouch(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !mDragging && mOnMapTouchCallback != null) {
            mOnMapTouchCallback.onMapTouch();
        }
        return true;
    }

    /**
     * Only single-finger drags scroll in this stub; there is no pinch zoom or fling, which the
     * real TileView handles.
     */
    private void trackTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    scrollTo(getScrollX() + (int) (mLastX - event.getX()), getScrollY() + (int) (mLastY - event.getY()));
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            default:
                break;
        }
    }

    private int scaled(int size) {
        return (int) (size * mScale);
    }

    private int toPixelX(double x) {
        return (int) ((x - mLeft) / (mRight - mLeft) * scaled(mWidth));
    }

    private int toPixelY(double y) {
        return (int) ((y - mTop) / (mBottom - mTop) * scaled(mHeight));
    }

    private void updateContentSize() {
        for (View layer : new View[]{mTileLayer, mMarkerLayout}) {
            layer.setLayoutParams(new LayoutParams(scaled(mWidth), scaled(mHeight)));
        }
    }

    /**
     * Draws the visible tiles of the detail level for the current scale.
     */
    private class TileLayer extends View {

        private final Rect mClip = new Rect();
        private final Rect mDestination = new Rect();

        TileLayer(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Map.Entry<Float, String> level = mDetailLevels.ceilingEntry(mScale);
            if (level == null || !canvas.getClipBounds(mClip)) {
                return;
            }
            float size = TILE_SIZE * mScale / level.getKey();
            for (int col = (int) (mClip.left / size); col * size < Math.min(mClip.right, scaled(mWidth)); col++) {
                for (int row = (int) (mClip.top / size); row * size < Math.min(mClip.bottom, scaled(mHeight)); row++) {
                    Bitmap tile = getTile(String.format(level.getValue(), col, row));
                    if (tile != null) {
                        mDestination.set((int) (col * size), (int) (row * size), (int) ((col + 1) * size), (int) ((row + 1) * size));
                        canvas.drawBitmap(tile, null, mDestination, null);
                    }
                }
            }
        }

        /**
         * Decodes on the drawing thread and caches misses as null until setScale clears the cache,
         * while the real TileView renders tiles on background threads.
         */
        private Bitmap getTile(String path) {
            if (!mTiles.containsKey(path)) {
                Bitmap bitmap = null;
                try (InputStream in = getContext().getAssets().open(path)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException ignored) {
                    // no tile at this position
                }
                mTiles.put(path, bitmap);
            }
            return mTiles.get(path);
        }
    }
}
