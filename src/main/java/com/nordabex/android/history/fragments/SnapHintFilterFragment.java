/*
 * Shows a dialog with the filter hint and a single OK button. OK has a null listener, so tapping
 * it only closes the dialog. Building the dialog in onCreateDialog lets DialogFragment rebuild it
 * after a configuration change.
 */
package com.nordabex.android.history.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.nordabex.android.history.R;

/**
 * Tells how to change the filter on the snap preview.
 */
public class SnapHintFilterFragment extends DialogFragment {

    public static final String BASIC_TAG = SnapHintFilterFragment.class.getName();

    public static SnapHintFilterFragment getInstance() {
        return new SnapHintFilterFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.snap_hint_filter)
                .setPositiveButton(R.string.dialog_button_ok, null)
                .create();
    }
}
