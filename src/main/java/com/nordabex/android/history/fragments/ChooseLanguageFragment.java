/*
 * Lets the user pick Arabic, English or French on a wizard page. A tap highlights the chosen
 * button, saves the language, resets fonts, and applies the locale and layout direction. It then
 * restarts timer sync and tells the host through LocaleChangeCallback. The host activity must
 * implement that callback, which onAttach checks.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordabex.android.history.MyApplication;
import com.nordabex.android.history.R;
import com.nordabex.android.history.interfaces.LocaleChangeCallback;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.SynchronizeTimersService;
import com.nordabex.android.history.utils.Util;

import java.util.Locale;

/**
 * The wizard's language page; it works as the settings page does, then lets the host move on.
 */
public class ChooseLanguageFragment extends Fragment implements View.OnClickListener {

    /**
     * Parallel to BUTTON_IDS: the button at index i selects the language code at index i. Both
     * arrays must keep the same length and order.
     */
    private static final String[] LANGUAGES = {"ar", "en", "fr"};
    private static final int[] BUTTON_IDS = {R.id.btn_fragment_choose_language_arabic,
            R.id.btn_fragment_choose_language_english, R.id.btn_fragment_choose_language_french};

    private LocaleChangeCallback mLocaleChangeCallback;
    private View mView;

    public static ChooseLanguageFragment getInstance() {
        return new ChooseLanguageFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with a message naming the missing interface, rather than
            // failing later inside onClick.
            mLocaleChangeCallback = (LocaleChangeCallback) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + LocaleChangeCallback.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_choose_language, container, false);
        for (int id : BUTTON_IDS) {
            mView.findViewById(id).setOnClickListener(this);
        }
        updateSelection(Util.findCurrentLocale(getActivity()));
        return mView;
    }

    @Override
    public void onClick(View v) {
        // An id not found in BUTTON_IDS falls back to index 1, which is "en".
        String lang = LANGUAGES[indexOf(v.getId())];
        updateSelection(lang);
        AppPreferences.setLanguageLocale(getActivity(), lang);
        ((MyApplication) getActivity().getApplication()).resetFonts();
        Locale locale = new Locale(lang);
        Util.setLocale(getActivity(), locale);
        Util.setLayoutDirection(getActivity(), locale);
        getActivity().startService(SynchronizeTimersService.getIntent(getActivity()));
        // The host is told last, after the preference, fonts, locale, direction and sync restart
        // have all been applied.
        mLocaleChangeCallback.onLocaleChanged();
    }

    private static int indexOf(int buttonId) {
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            if (BUTTON_IDS[i] == buttonId) {
                return i;
            }
        }
        return 1;
    }

    private void updateSelection(String lang) {
        for (int i = 0; i < BUTTON_IDS.length; i++) {
            // Only the button whose language equals lang gets the selected background. If lang
            // matches none of the three, every button shows the plain one.
            mView.findViewById(BUTTON_IDS[i]).setBackgroundResource(LANGUAGES[i].equals(lang)
                    ? R.drawable.bg_wizard_button_selected : R.drawable.bg_wizard_button);
        }
    }
}
