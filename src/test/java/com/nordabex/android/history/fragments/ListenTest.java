/*
 * Drives ListenActivity's two ways of opening a place: the on-screen number keyboard and the QR
 * scanner view. openListen seeds places, runs SynchronizePlacesService so they are on the device,
 * then sets up the activity and keeps its controller for lifecycle steps. type presses keys by
 * label, with '.' standing for the done key, and showCode feeds a synthetic camera frame holding a
 * QR code into the scanner's preview callback. A wrong number or an unreadable code must show a
 * toast, which waitForToast polls for.
 */
package com.nordabex.android.history.fragments;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nordabex.android.history.AppTestCase;
import com.nordabex.android.history.Fixtures;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.ListenActivity;
import com.nordabex.android.history.activities.PlaceDetailsActivity;
import com.nordabex.android.history.services.SynchronizePlacesService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ListenTest extends AppTestCase {

    /**
     * Kept so a test can run the activity through pause, stop, restart, start and resume.
     */
    private org.robolectric.android.controller.ActivityController<ListenActivity> mController;
    private ListenActivity mActivity;

    @Before
    public void openListen() throws Exception {
        Fixtures.seedPlaces();
        run(SynchronizePlacesService.class);
        mController = Robolectric.buildActivity(ListenActivity.class, ListenActivity.getIntent(RuntimeEnvironment.getApplication()))
                .setup();
        mActivity = mController.get();
    }

    private void type(String keys) {
        ViewGroup keyboard = (ViewGroup) mActivity.findViewById(R.id.ll_view_keyboard_container);
        for (char key : keys.toCharArray()) {
            // Digits are found by button text anywhere under the keyboard container; '.' maps to
            // the done image button instead of a labelled key.
            View button = key == '.' ? mActivity.findViewById(R.id.ib_view_keyboard_done) : findKey(keyboard, String.valueOf(key));
            button.performClick();
        }
    }

    /**
     * Depth-first search for a Button whose text equals the label, returning null when none
     * matches; type would then fail when it clicks the null result. A matching nested group is
     * searched a second time to return its match.
     */
    private static View findKey(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.Button && ((android.widget.Button) child).getText().toString().equals(label)) {
                return child;
            }
            if (child instanceof ViewGroup && findKey((ViewGroup) child, label) != null) {
                return findKey((ViewGroup) child, label);
            }
        }
        return null;
    }

    private void waitForToast(final int message) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches only the latest toast, so a toast shown earlier and then replaced does
                // not satisfy the wait.
                return mActivity.getString(message).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void typedNumbersOpenTheirPlace() throws Exception {
        // Typing 101 opens the fixture's mosque without the done key being pressed.
        type("101");
        Intent place = waitForStartedActivity(mActivity);
        assertEquals(PlaceDetailsActivity.class.getName(), place.getComponent().getClassName());
        assertEquals(Fixtures.mosqueId, place.getStringExtra(PlaceDetailsActivity.BUNDLE_PLACE_ID));

        // The place screen covers this one; coming back, the pad is empty again.
        mController.pause().stop().restart().start().resume();
        // 99 followed by done matches no seeded place and must raise the wrong-place toast.
        type("99.");
        waitForToast(R.string.error_wrong_place_id);
    }

    private void showCode(String text) throws Exception {
        View scanner = mActivity.findViewById(R.id.tsv_fragment_listen);
        // The scanner's private mCamera field is read by reflection to reach the shadow camera and
        // its preview size.
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square as tall as the preview, centred horizontally: cx shifts x left by
        // half the spare width, so with a 640 by 480 preview, columns 80 to 559 carry the code and
        // the rest stay white.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // Preview frames are YUV 4:2:0, width*height luminance bytes followed by half as many
        // chroma bytes, hence the 3/2 size; only the luminance plane is filled in.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int cx = x - (size.width - size.height) / 2;
                boolean dark = cx >= 0 && cx < size.height && code.get(cx, y);
                // Dark modules are written as 0 and light pixels as 255 in the luminance plane.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Hands the frame to the scanner as if the camera had just delivered it.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scannedCodesOpenTheirPlaceOrShowWhyNot() throws Exception {
        // Code 102 must open the fixture's house.
        showCode("102");
        Intent place = waitForStartedActivity(mActivity);
        assertEquals(Fixtures.houseId, place.getStringExtra(PlaceDetailsActivity.BUNDLE_PLACE_ID));

        // Text that is not a place number must produce the invalid-code toast.
        showCode("ABC");
        waitForToast(R.string.error_invalid_qr_code);
    }
}
