/*
 * Stacks a SurfaceView preview under a view-finder overlay. The camera and the surface can come up
 * in either order: startCamera starts the preview if the surface already exists, and
 * surfaceCreated starts it if the camera is already open. Frames arrive one at a time through
 * one-shot callbacks and are decoded with the ZXing QR reader. A miss re-arms the callback, while
 * a hit is wrapped in a Result for the handler. stopCamera releases the camera so that a later
 * startCamera opens it again.
 */
package com.nordabex.android.history.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nordabex.android.history.interfaces.IViewFinder;
import com.nordabex.android.history.utils.Util;

import java.io.IOException;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;

/**
 * The camera preview with a view finder; each preview frame is searched for a QR code, whose
 * text is handed to the ResultHandler. Scanning stops at a result until startCamera is called
 * again.
 */
public class NordabexScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private final SurfaceView mPreview;
    private final ViewFinderView mViewFinder;
    private final QRCodeReader mReader = new QRCodeReader();
    private ResultHandler mResultHandler;
    private Camera mCamera;
    /**
     * Records whether the preview surface exists, which tells startCamera whether to start the
     * preview now or leave it to surfaceCreated.
     */
    private boolean mSurfaceReady;

    public NordabexScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPreview = new SurfaceView(context);
        mPreview.getHolder().addCallback(this);
        mViewFinder = new ViewFinderView(context);
        // The preview is added before the view finder, so the view finder draws on top of it.
        addView(mPreview);
        addView(mViewFinder);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    /**
     * When the camera is already open, this skips opening and only re-arms the one-shot callback,
     * which is how scanning resumes after a result.
     */
    public void startCamera() {
        if (mCamera == null) {
            try {
                // Camera.open returns null when there is no back-facing camera and throws when the
                // camera cannot be opened. Both cases leave mCamera null and return without
                // scanning.
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                mCamera = null;
            }
            if (mCamera == null) {
                return;
            }
            mViewFinder.setupViewFinder();
            if (mSurfaceReady) {
                startPreview();
            }
        }
        // A one-shot callback delivers only the next frame. onPreviewFrame re-arms it only on a
        // miss, so decoding pauses after a hit.
        mCamera.setOneShotPreviewCallback(this);
    }

    public void stopCamera() {
        if (mCamera != null) {
            // Clears the callback, stops the preview, then releases the camera. Nulling mCamera
            // makes the next startCamera open a fresh camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = null;
        try {
            // Decodes the whole frame, not just the framing rect. Only the first width × height
            // bytes are read as luminance, which is the Y plane of the default NV21 preview
            // format.
            LuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | RuntimeException e) {
            // no QR code in this frame
        } finally {
            // Runs after every attempt, including failed ones, so no state carries over from one
            // frame to the next.
            mReader.reset();
        }
        // A miss asks for the next frame. A hit with no handler set ends scanning with no report
        // until startCamera re-arms it.
        if (text == null) {
            camera.setOneShotPreviewCallback(this);
        } else if (mResultHandler != null) {
            // The ZXing text is wrapped in the ZBar library's Result type and marked as a QR code,
            // so handlers receive that one type.
            Result result = new Result();
            result.setContents(text);
            result.setBarcodeFormat(BarcodeFormat.QRCODE);
            mResultHandler.handleResult(result);
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(mPreview.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Makes a later startCamera wait for surfaceCreated instead of binding to the destroyed
        // surface. The camera itself is not stopped here.
        mSurfaceReady = false;
    }

    /**
     * Draws the square the QR code is to be held in.
     */
    private static class ViewFinderView extends View implements IViewFinder {

        private final Paint mPaint = new Paint();
        private Rect mFramingRect;

        ViewFinderView(Context context) {
            super(context);
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Util.convertDpiToPixels(context, 3));
        }

        @Override
        public Rect getFramingRect() {
            return mFramingRect;
        }

        @Override
        public void setupViewFinder() {
            // The square's side is two thirds of the shorter view side, centred. For example, a
            // 1080 × 1920 view gives side 720, left 180 and top 600. Before layout both sizes are
            // 0, giving an empty rect at the origin.
            int side = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            mFramingRect = new Rect(left, top, left + side, top + side);
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Recomputes the square whenever the view is resized, so the zero-size rect from
            // before layout is replaced.
            setupViewFinder();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mFramingRect != null) {
                canvas.drawRect(mFramingRect, mPaint);
            }
        }
    }
}
