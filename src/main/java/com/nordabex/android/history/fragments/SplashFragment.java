/*
 * Fills the shared wizard page layout with the splash title and text. In onCreate it checks
 * whether the wizard was completed and, if so, starts the main activity through its clear-all
 * intent.
 */
package com.nordabex.android.history.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.MainActivity;
import com.nordabex.android.history.preferences.AppPreferences;

/**
 * The wizard's first page. Once the wizard was completed, a launch goes straight on to the main
 * screen as the task's root.
 */
public class SplashFragment extends Fragment {

    public static SplashFragment getInstance() {
        return new SplashFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked in onCreate, before the view is built, so a user who already finished the wizard
        // is sent straight on instead of seeing it again.
        if (AppPreferences.isWizardCompleted(getActivity())) {
            startActivity(MainActivity.getClearAllIntent(getActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_page, container, false);
        ((TextView) view.findViewById(R.id.tv_fragment_wizard_page_title)).setText(R.string.wizard_splash_title);
        ((TextView) view.findViewById(R.id.tv_fragment_wizard_page_text)).setText(R.string.wizard_splash_text);
        return view;
    }
}
