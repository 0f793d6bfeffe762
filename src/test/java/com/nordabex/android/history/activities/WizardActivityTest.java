/*
 * Exercises WizardActivity's first-run flow under Robolectric: a four-page ViewPager whose buttons
 * pick a language and then open MainActivity, and the shortcut that skips the wizard once
 * AppPreferences records it as completed. Each test builds the activity with setup and reads the
 * intent it started from its shadow; AppPreferences is the state the tests share with the
 * activity.
 */
package com.nordabex.android.history.activities;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.nordabex.android.history.AppTestCase;
import com.nordabex.android.history.R;
import com.nordabex.android.history.preferences.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WizardActivityTest extends AppTestCase {

    @Test
    public void firstRunGoesThroughTheWizardToMain() {
        WizardActivity activity = Robolectric.buildActivity(WizardActivity.class).setup().get();
        ViewPager vp = (ViewPager) activity.findViewById(R.id.vp_activity_wizard);
        // A first run must stay in the wizard: four pages and no activity started yet.
        assertEquals(4, vp.getAdapter().getCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Page 1 holds the language choice; jumping there without smooth scrolling and idling lets
        // its fragment's buttons be found.
        vp.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_fragment_choose_language_french).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing French stores "fr" in preferences, switches the activity's resource locale and
        // moves the pager on to page 2.
        assertEquals("fr", AppPreferences.getLanguageLocale(activity));
        assertEquals(Locale.FRENCH.getLanguage(), activity.getResources().getConfiguration().locale.getLanguage());
        assertEquals(2, vp.getCurrentItem());

        // The button on the last page, index 3, ends the wizard: it starts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK and marks the wizard completed.
        vp.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_fragment_wizard_page).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(AppPreferences.isWizardCompleted(activity));
    }

    @Test
    public void takeTourPageOpensTheToursPage() {
        WizardActivity activity = Robolectric.buildActivity(WizardActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.vp_activity_wizard)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_fragment_wizard_page).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Page 2 uses the same button id as the last page but asks MainActivity to open on Tours
        // through the default_page extra; 0 is only the fallback when the extra is missing.
        assertEquals(R.id.drawer_item_tours, started.getIntExtra("default_page", 0));
    }

    @Test
    public void launchAfterTheWizardOpensMainDirectly() {
        // With the wizard already marked completed before creation, setup alone must start
        // MainActivity, without any click.
        AppPreferences.setWizardCompleted(RuntimeEnvironment.getApplication());
        WizardActivity activity = Robolectric.buildActivity(WizardActivity.class).setup().get();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
