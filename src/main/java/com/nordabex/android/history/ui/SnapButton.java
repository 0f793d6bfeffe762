/*
 * Turns touches on a square FrameLayout into snap callbacks: a press released within
 * SNAP_VIDEO_OFFSET_INTERVAL ms gives onPhotoSnap, while a longer one gives onVideoSnapStart at
 * the threshold and onVideoSnapEnd at release. onEventChanged posts a delayed LONG_PRESS message
 * on the first down and removes it on release. mHandler sets mIsRecording, which the release then
 * reads to choose the callback. setCallback must come before the first touch, since mCallback is
 * called without a null check.
 */
package com.nordabex.android.history.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

/**
 * A button allows taking a video when it's kept down (touch up / cancel), or taking photo on click.
 */
public class SnapButton extends FrameLayout {

    private static final String BASIC_TAG = SnapButton.class.getName();

    // take a video if the button is down for longer than this (MS)
    private static final int SNAP_VIDEO_OFFSET_INTERVAL = 500;

    /**
     * Callback to receive snap events.
     */
    public interface Callback {

        void onPhotoSnap();

        void onVideoSnapStart();

        void onVideoSnapEnd();

    }

    /**
     * Message code used both to post the delayed press and to remove it, so a release cancels only
     * that pending message.
     */
    private static final int LONG_PRESS = 1;

    //size of the square button in px
    private int mWidth;
    /**
     * After init both are equal, and onMeasure reports them whatever the parent allows.
     */
    private int mHeight;
    private Callback mCallback;

    private long mEventStartedAt;
    /**
     * True between a down and the following up, outside or cancel; release callbacks fire only
     * when it is set.
     */
    private boolean mIsDown;
    /**
     * Set when the delayed message fires and cleared after onVideoSnapEnd, so it decides whether a
     * release ends a video or takes a photo.
     */
    private boolean mIsRecording;

    private ProgressView progress;

    public SnapButton(Context context) {
        this(context, null);
    }

    public SnapButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void updateProgress(float progressValue) {
        if (progress != null) {
            progress.setProgress(progressValue);
        }
    }

    public boolean isSnapping() {
        return mIsDown;
    }

    private void init(AttributeSet attrs) {
        TypedArray ta = getContext()
                .obtainStyledAttributes(attrs, new int[]{android.R.attr.width, android.R.attr.height});
        // Index 0 and 1 follow the order of the attribute array; an absent attribute returns
        // WRAP_CONTENT (-2), which the check below replaces.
        mWidth = ta.getDimensionPixelSize(0, LayoutParams.WRAP_CONTENT);
        mHeight = ta.getDimensionPixelSize(1, LayoutParams.WRAP_CONTENT);
        ta.recycle();

        //fall back for default sizes
        if (mWidth <= 0) {
            mWidth = getResources().getDimensionPixelSize(R.dimen.default_snap_button_size);
        }
        if (mHeight <= 0) {
            mHeight = mWidth;
        }

        //keep the button square
        if (mWidth != mHeight) {
            // E.g. 120 x 80 px becomes 120 x 120.
            mWidth = Math.max(mWidth, mHeight);
            mHeight = mWidth;
        }

        setBackgroundResource(R.drawable.bg_snap_button);
        // Runs after the size is final because the progress view takes mWidth and mHeight as its
        // layout size.
        addProgress();

        setFocusable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onTouchEvent");
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.log(TAG, "action down");
                onEventChanged(true);
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.log(TAG, "action up");
                onEventChanged(false);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                LogUtil.log(TAG, "action outside");
                onEventChanged(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                LogUtil.log(TAG, "action cancel");
                onEventChanged(false);
                break;
        }
        // Returning true for every action, including ACTION_DOWN, keeps the rest of the gesture
        // coming here; moves change nothing.
        return true;
    }

    //adds a progress view centered in the button
    private void addProgress() {
        progress = new ProgressView(getContext(), null, 0, R.style.SnapProgress);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.CENTER);
        progress.setLayoutParams(params);
        addView(progress);
    }

    private void onEventChanged(boolean isDown) {
        if (isDown) {
            // A repeated down while already down neither restarts the timer nor posts a second
            // message.
            if (!mIsDown) {
                mEventStartedAt = System.currentTimeMillis();
                mHandler.sendEmptyMessageDelayed(LONG_PRESS, SNAP_VIDEO_OFFSET_INTERVAL);
            }
        } else {
            // Removing first means a release before 500 ms stops recording from starting: a 300 ms
            // press ends as onPhotoSnap, while an 800 ms press has already set mIsRecording and
            // ends as onVideoSnapEnd.
            mHandler.removeMessages(LONG_PRESS);
            if (mIsDown) {
                if (mIsRecording) {
                    mCallback.onVideoSnapEnd();
                    mIsRecording = false;
                } else {
                    mCallback.onPhotoSnap();
                }
                mEventStartedAt = -1L;
            }
        }
        // Assigned last so the checks above compare against the previous state.
        mIsDown = isDown;
    }

    /**
     * Built without a looper, it uses the constructing thread's one, so the message runs on the
     * same thread as onTouchEvent and both touch the flags there.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LONG_PRESS:
                    if (!mIsRecording) {
                        //clear progress to begin the snap
                        updateProgress(0f);
                        mCallback.onVideoSnapStart();
                        mIsRecording = true;
                    }
                    break;
            }
        }
    };

}
