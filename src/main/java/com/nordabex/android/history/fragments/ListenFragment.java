/*
 * Lets the user find a place by number, either by typing up to three digits on a custom keyboard
 * or by scanning a code with the camera. Both paths end in searchPlaceById, which queries the
 * local Parse datastore for a Place with that numeric place_id and opens PlaceDetailsActivity for
 * the first match. mCurrentNumber holds the typed digits, and mCurrentQrCode marks that tv is
 * showing a scanned code; the first key press after a scan clears it. The keyboard listener is
 * attached in onActivityCreated, the camera runs between onResume and onPause, and onStop resets
 * the entered text.
 */
package com.nordabex.android.history.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.PlaceDetailsActivity;
import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;
import com.nordabex.android.history.interfaces.KeyboardClickListener;
import com.nordabex.android.history.models.Place;
import com.nordabex.android.history.ui.KeyboardView;
import com.nordabex.android.history.ui.NordabexScannerView;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.List;

import me.dm7.barcodescanner.zbar.Result;

public class ListenFragment extends AAnalyticsFragment implements KeyboardClickListener, NordabexScannerView.ResultHandler {

    public static final String BASIC_TAG = ListenFragment.class.getName();

    @Bind(R.id.kv_fragment_listen)
    KeyboardView kv;
    @Bind(R.id.tv_fragment_listen)
    TextView tv;
    @Bind(R.id.tsv_fragment_listen)
    NordabexScannerView tsv;

    /**
     * Holds the typed digits, at most three. It is null right after a scan and empty after onStop.
     */
    private String mCurrentNumber;
    /**
     * Non-null only while tv shows a scanned code rather than typed digits.
     */
    private String mCurrentQrCode;

    public static ListenFragment getInstance() {
        return new ListenFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listen, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        tv.setText("");
        mCurrentQrCode = null;
        mCurrentNumber = "";
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    private void initListeners() {
        kv.setOnKeyboardClickListener(this);
    }

    @Override
    public void onKeyboardButtonClick(String text, boolean isBack, boolean isDone) {
        updateTextView(text, isBack, isDone);
    }

    /**
     * For example, typing 4, 2 and 7 shows "427" and searches as soon as the third digit lands. If
     * another digit is typed while three are held, the number stays the same but the search runs
     * again.
     */
    private void updateTextView(String newText, boolean isBack, boolean isDone) {
        // A key press after a scan starts typing over. formatQrCode left mCurrentNumber null, and
        // the next check restores it to empty.
        if (mCurrentQrCode != null) {
            tv.setText("");
            mCurrentQrCode = null;
        }

        if (mCurrentNumber == null) {
            mCurrentNumber = "";
        }

        // Ignores a leading zero, so "0" is only accepted after another digit, as in "10".
        if (mCurrentNumber.length() == 0 && newText != null && newText.equals("0"))
            return;

        // Back on an empty number falls through to the else branch and does nothing there: nothing
        // is appended, and the search conditions fail.
        if (mCurrentNumber.length() > 0 && isBack) {
            mCurrentNumber = mCurrentNumber.substring(0, mCurrentNumber.length() - 1);
            tv.setText(mCurrentNumber);
        } else {
            if (mCurrentNumber.length() < 3 && !isBack && !isDone) {
                mCurrentNumber += newText;
                tv.setText(mCurrentNumber);
            }
            // Here tv shows the same text as mCurrentNumber. Done with an empty display does not
            // search.
            if (mCurrentNumber.length() == 3 || (isDone && tv.getText().length() > 0)) {
                searchPlaceById(tv.getText().toString());
            }
        }
    }

    /**
     * Sends an analytics event labelled with the id, then looks the place up. The id is parsed as
     * a Long, so a scanned "07" looks up place 7.
     */
    private void searchPlaceById(final String placeId) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "searchPlaceById");

        // Google Analytics Start
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(getString(R.string.analytics_category_action))
                .setAction(getString(R.string.analytics_listen_activity_search_place))
                .setLabel(String.format(getString(R.string.analytics_listen_activity_search_place_details), placeId))
                .build());
        // Google Analytics End

        ParseQuery<Place> placeQuery = Place.getQuery();
        // Searches only objects already held in the device's local datastore, not the server.
        placeQuery.fromLocalDatastore();
        placeQuery.whereEqualTo("place_id", Long.valueOf(placeId));
        placeQuery.findInBackground(new FindCallback<Place>() {
            @Override
            public void done(List<Place> objects, ParseException e) {
                // The screen may have been left while the lookup ran.
                if (!Util.isFragmentOk(ListenFragment.this)) {
                    return;
                }
                // Query errors are only logged; the user sees no message.
                if (e != null) {
                    LogUtil.log(TAG, "Error: " + e.getMessage());
                } else {
                    // If several places share the id, the first one is used.
                    if (objects.size() == 0) {
                        Toast.makeText(getActivity(), getString(R.string.error_wrong_place_id), Toast.LENGTH_SHORT).show();
                    } else {
                        // The details screen is given the Parse object id, not the place_id that
                        // was searched.
                        Intent startPlaceDetailsIntent = PlaceDetailsActivity.getIntent(getActivity(), objects.get(0).getObjectId());
                        startActivity(startPlaceDetailsIntent);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is set again before the camera starts on every resume.
        tsv.setResultHandler(this);
        tsv.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        tsv.stopCamera();
    }

    /**
     * One- or two-character contents are used as they are. Longer contents keep their first
     * character plus the digits that follow it, up to three characters in all. For example,
     * "123456" becomes "123", "12A9" becomes "12", and "1A23" becomes "1". The first character is
     * not checked, so "A45" is passed on and fails to parse.
     */
    @Override
    public void handleResult(Result result) {
        String content = result.getContents();
        if (content != null) {
            switch (content.length()) {
                case 1:
                    formatQrCode(content);
                    break;
                case 2:
                    formatQrCode(content);
                    break;
                default:
                    String textToFormat;
                    if (Character.isDigit(content.charAt(1)) && Character.isDigit(content.charAt(2))) {
                        textToFormat = content.substring(0, 3);
                    } else if (Character.isDigit(content.charAt(1))) {
                        textToFormat = content.substring(0, 2);
                    } else {
                        textToFormat = content.substring(0, 1);
                    }
                    formatQrCode(textToFormat);
                    break;
            }
        }
        // The camera is restarted after every result, even one with null content, so scanning can
        // go on.
        tsv.startCamera();
    }

    /**
     * On a parsed value up to 9999, the display switches to the scanned code. mCurrentNumber is
     * set to null so the next key press starts a fresh entry.
     */
    private void formatQrCode(String content) {
        try {
            Integer contentValue = Integer.valueOf(content);
            if (contentValue <= 9999) {
                mCurrentQrCode = content;
                mCurrentNumber = null;
                tv.setText(content);
                searchPlaceById(content);
            } else {
                Toast.makeText(getActivity(), getString(R.string.error_wrong_place_id), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.error_invalid_qr_code), Toast.LENGTH_SHORT).show();
        }
    }
}
