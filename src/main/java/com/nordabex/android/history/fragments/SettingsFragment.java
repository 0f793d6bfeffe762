/*
 * Lets the user choose between Arabic, English and French and marks the current choice with a
 * selected background. On first display it only highlights the device's current locale. A button
 * click saves the locale, resets the fonts, applies the locale, restarts timer synchronization and
 * then tells the host activity. The host must implement LocaleChangeCallback, which onAttach
 * enforces, and onAttach runs before the clicks that use it.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.nordabex.android.history.MyApplication;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;
import com.nordabex.android.history.interfaces.LocaleChangeCallback;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.services.SynchronizeTimersService;
import com.nordabex.android.history.utils.Util;

import java.util.Locale;

public class SettingsFragment extends AAnalyticsFragment {

    public static final String BASIC_TAG = SettingsFragment.class.getName();

    @Bind(R.id.btn_fragment_settings_choose_language_arabic) Button btnArabic;
    @Bind(R.id.btn_fragment_settings_choose_language_english) Button btnEnglish;
    @Bind(R.id.btn_fragment_settings_choose_language_french) Button btnFrench;

    private LocaleChangeCallback mLocaleChangeCallback;

    private String mCurrLocale;

    public static SettingsFragment getInstance(){
        return new SettingsFragment();
    }

    public SettingsFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the activity doesn't implement the callback, the cast fails and is rethrown with
            // a message naming the required interface.
            mLocaleChangeCallback = (LocaleChangeCallback) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + LocaleChangeCallback.class.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initVariables();
        initListeners();
        // Passes false so the first display only highlights the current locale and doesn't save or
        // apply it again.
        updateSelection(mCurrLocale, false);
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    private void initVariables() {
        // The locale code found here is compared with "ar", "en" and "fr" to pick the button to
        // highlight.
        mCurrLocale = Util.findCurrentLocale(getActivity());
    }

    private void initListeners() {
        btnArabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection("ar", true);
            }
        });

        btnEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection("en", true);
            }
        });

        btnFrench.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection("fr", true);
            }
        });
    }

    /**
     * Exactly one button gets the selected background. A locale outside ar, en and fr leaves all
     * three unselected.
     */
    private void updateSelection(String selectedLocale, boolean isButtonClick) {
        // For example, updateSelection("fr", true) gives French the selected background and the
        // other two the plain one, then calls setLocale("fr").
        mCurrLocale = selectedLocale;

        btnArabic.setBackgroundResource (mCurrLocale.equals("ar") ?
                R.drawable.bg_wizard_button_selected : R.drawable.bg_wizard_button);
        btnEnglish.setBackgroundResource(mCurrLocale.equals("en") ?
                R.drawable.bg_wizard_button_selected : R.drawable.bg_wizard_button);
        btnFrench.setBackgroundResource (mCurrLocale.equals("fr") ?
                R.drawable.bg_wizard_button_selected : R.drawable.bg_wizard_button);

        if (isButtonClick) {
            setLocale(mCurrLocale);
        }
    }

    private void setLocale(String lang) {
        // Saves mCurrLocale; when called from updateSelection it equals lang.
        AppPreferences.setLanguageLocale(getActivity(), mCurrLocale);

        // Resetting fonts before setting locale is needed to use the corresponding
        // font of the current locale.
        ((MyApplication) (getActivity().getApplication())).resetFonts();

        Util.setLocale(getActivity(), new Locale(lang));

        // As soon as the locale is changed, the timers are synchronized again.
        getActivity().startService(SynchronizeTimersService.getIntent(getActivity()));

        // The host is told last, after the preference is saved, the fonts are reset and the locale
        // is applied.
        mLocaleChangeCallback.onLocaleChanged();
    }

}
