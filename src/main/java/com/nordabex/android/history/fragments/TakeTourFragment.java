/*
 * Fills the shared wizard page layout with the take-tour title and text and shows the page's
 * button. A tap marks the wizard completed and then starts the main activity through its clear-all
 * intent, with the tours drawer item passed along.
 */
package com.nordabex.android.history.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.MainActivity;
import com.nordabex.android.history.preferences.AppPreferences;

/**
 * A wizard page whose button ends the wizard and opens the tours page as the task's new root.
 */
public class TakeTourFragment extends Fragment {

    public static TakeTourFragment getInstance() {
        return new TakeTourFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wizard_page, container, false);
        ((TextView) view.findViewById(R.id.tv_fragment_wizard_page_title)).setText(R.string.wizard_take_tour_title);
        ((TextView) view.findViewById(R.id.tv_fragment_wizard_page_text)).setText(R.string.wizard_take_tour_text);
        Button button = (Button) view.findViewById(R.id.btn_fragment_wizard_page);
        button.setText(R.string.wizard_take_tour_button);
        // The shared layout's button is set visible here; SplashFragment leaves it untouched.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marked completed before leaving, so SplashFragment sends later launches straight
                // to the main screen.
                AppPreferences.setWizardCompleted(getActivity());
                // Unlike TakeSnapFragment, this passes R.id.drawer_item_tours so the main activity
                // opens on the tours item.
                startActivity(MainActivity.getClearAllIntent(getActivity(), R.id.drawer_item_tours));
            }
        });
        return view;
    }
}
