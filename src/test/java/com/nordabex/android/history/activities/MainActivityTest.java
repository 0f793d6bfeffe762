/*
 * Drives MainActivity under Robolectric through three helpers. start builds the activity from an
 * intent, runs its full setup, idles the main looper and stores the toolbar menu. pick fires a
 * drawer item, flushes fragment transactions and returns whatever sits in the main container.
 * title reads the toolbar title. mActivity and mMenu are replaced on every start call, so pick,
 * title and the menu checks act on the most recently started activity; the restart test depends on
 * this when it calls start a second time.
 */
package com.nordabex.android.history.activities;

import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.google.android.gms.maps.MapFragment;
import com.nordabex.android.history.AppTestCase;
import com.nordabex.android.history.R;
import com.nordabex.android.history.fragments.AboutFragment;
import com.nordabex.android.history.fragments.ContactUsFragment;
import com.nordabex.android.history.fragments.HomeFragment;
import com.nordabex.android.history.fragments.ListenFragment;
import com.nordabex.android.history.fragments.MediaCenterFragment;
import com.nordabex.android.history.fragments.NotificationsFragment;
import com.nordabex.android.history.fragments.SelfieWallFragment;
import com.nordabex.android.history.fragments.SettingsFragment;
import com.nordabex.android.history.fragments.SocialTimelineFragment;
import com.nordabex.android.history.fragments.SponsorsPartnersFragment;
import com.nordabex.android.history.fragments.ToursFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    private MainActivity mActivity;
    /**
     * Toolbar menu, stored in start and queried by later asserts without being fetched again, so
     * action visibility is read from the menu as it stands after each page change.
     */
    private Menu mMenu;

    private void start(Intent intent) {
        // setup runs the activity through create, start, post-create, resume and visible, so the
        // layout, toolbar and drawer exist before findViewById is called.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mActivity = controller.get();
        // Runs whatever setup posted to the main thread, so the toolbar and its menu show the
        // finished start-up state before they are read.
        ShadowLooper.idleMainLooper();
        mMenu = ((Toolbar) mActivity.findViewById(R.id.toolbar_activity_main)).getMenu();
    }

    private Fragment pick(int drawerItem) {
        NavigationView nv = (NavigationView) mActivity.findViewById(R.id.nv_activity_main);
        // Calls the activity's drawer listener directly with the menu item, as a tap on that
        // drawer row would, without opening the drawer.
        mActivity.onNavigationItemSelected(nv.getMenu().findItem(drawerItem));
        // Fragment replacement is committed asynchronously; executing pending transactions lets
        // findFragmentById see the new page, and the idle then runs any posted toolbar or menu
        // update.
        mActivity.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return mActivity.getFragmentManager().findFragmentById(R.id.fl_activity_main_container);
    }

    private String title() {
        return ((Toolbar) mActivity.findViewById(R.id.toolbar_activity_main)).getTitle().toString();
    }

    @Test
    public void drawerShowsEachPageWithItsTitleAndActions() {
        start(MainActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication()));
        // Each row holds the drawer item id, the expected fragment class, the expected toolbar
        // title, and the one toolbar action that must be visible on that page, or 0 when none may
        // be. Favorites reuses MediaCenterFragment under its own title, and the map row names the
        // app's own MapFragment, not the Google Maps class imported above.
        Object[][] pages = {
                {R.id.drawer_item_home, HomeFragment.class, "Home", R.id.menu_listen},
                {R.id.drawer_item_tours, ToursFragment.class, "Tours", R.id.menu_share},
                {R.id.drawer_item_map, com.nordabex.android.history.fragments.MapFragment.class, "Map", R.id.menu_search},
                {R.id.drawer_item_listen, ListenFragment.class, "Listen", 0},
                {R.id.drawer_item_about, AboutFragment.class, "About", 0},
                {R.id.drawer_item_media_center, MediaCenterFragment.class, "Media center", 0},
                {R.id.drawer_item_sponsors_partners, SponsorsPartnersFragment.class, "Sponsors & partners", 0},
                {R.id.drawer_item_selfie_wall, SelfieWallFragment.class, "Selfie wall", 0},
                {R.id.drawer_item_social_timeline, SocialTimelineFragment.class, "Social timeline", 0},
                {R.id.drawer_item_favorites, MediaCenterFragment.class, "Favorites", 0},
                {R.id.drawer_item_notifications, NotificationsFragment.class, "Notifications", 0},
                {R.id.drawer_item_settings, SettingsFragment.class, "Settings", 0},
                {R.id.drawer_item_contact_us, ContactUsFragment.class, "Contact us", 0},
        };
        for (Object[] page : pages) {
            assertEquals(page[1], pick((Integer) page[0]).getClass());
            assertEquals(page[2], title());
            for (int action : new int[]{R.id.menu_listen, R.id.menu_share, R.id.menu_search}) {
                // An action must be visible exactly when it is the row's action: on Tours,
                // menu_share is visible while menu_listen and menu_search are hidden. The message
                // joins title and action id so a failure names the page.
                assertEquals(page[2] + " " + action, action == (Integer) page[3], mMenu.findItem(action).isVisible());
            }
        }
    }

    @Test
    public void shareAndListenActions() {
        // Opens directly on Tours through the intent's default page, the page where the share
        // action is visible.
        start(MainActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication(), R.id.drawer_item_tours));
        mActivity.onOptionsItemSelected(mMenu.findItem(R.id.menu_share));
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // intent from the listen action.
        Intent share = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(mActivity.getString(R.string.msg_share_app), share.getStringExtra(Intent.EXTRA_TEXT));

        mActivity.onOptionsItemSelected(mMenu.findItem(R.id.menu_listen));
        assertEquals(ListenActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingArabicRestartsOnSettingsRightToLeft() {
        // Opens on settings so the Arabic language button is on screen.
        start(MainActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication(), R.id.drawer_item_settings));
        mActivity.findViewById(R.id.btn_fragment_settings_choose_language_arabic).performClick();
        Intent restart = shadowOf(mActivity).getNextStartedActivity();
        // Picking a language finishes this activity, and the relaunch intent must carry
        // FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue(mActivity.isFinishing());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Launching the captured intent builds the relaunched activity, which must reopen on
        // settings with the Arabic locale, a right-to-left decor view and the Arabic toolbar
        // title.
        start(restart);
        assertTrue(mActivity.getFragmentManager().findFragmentById(R.id.fl_activity_main_container) instanceof SettingsFragment);
        assertEquals("ar", mActivity.getResources().getConfiguration().locale.getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, mActivity.getWindow().getDecorView().getLayoutDirection());
        assertEquals("الإعدادات", title());
    }

    @Test
    public void contactUsRowsStartTheirIntents() {
        start(MainActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication(), R.id.drawer_item_contact_us));
        // rows and expected are parallel arrays: clicking rows[i] must start an intent whose data
        // URI, or its action when it has no data, equals expected[i].
        int[] rows = {R.id.ib_fragment_contact_us_fb, R.id.ib_fragment_contact_us_twitter, R.id.ib_fragment_contact_us_instagram,
                R.id.rl_fragment_contact_us_phone_container, R.id.rl_fragment_contact_us_mail_container,
                R.id.iv_fragment_contact_us_logo, R.id.rl_fragment_contact_us_nordabex_container};
        // The mail row is matched by its ACTION_CHOOSER action, having no data URI, and the tel:
        // URI is built from the app's phone string rather than written out.
        String[] expected = {"https://facebook.com/exampleoldtown", "https://twitter.com/exampleoldtown",
                "https://www.instagram.com/exampleoldtown/", "tel:" + mActivity.getString(R.string.tv_phone),
                Intent.ACTION_CHOOSER, "http://partner.example", "http://studio.example"};
        for (int i = 0; i < rows.length; i++) {
            mActivity.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(mActivity).getNextStartedActivity();
            assertEquals(expected[i], intent.getData() != null ? intent.getData().toString() : intent.getAction());
        }

        // The map row is checked apart from the others: its intent is used to build
        // ShowPlaceOnMapActivity, whose map fragment must describe a marker for the selected
        // position.
        mActivity.findViewById(R.id.rl_fragment_contact_us_map_container).performClick();
        Intent map = shadowOf(mActivity).getNextStartedActivity();
        ShowPlaceOnMapActivity mapActivity = Robolectric.buildActivity(ShowPlaceOnMapActivity.class, map).setup().get();
        ShadowLooper.idleMainLooper();
        // The cast relies on the map fragment's view being a TextView in this test environment;
        // its text lists the markers.
        String shown = ((android.widget.TextView) ((MapFragment) mapActivity.getFragmentManager()
                .findFragmentById(R.id.map_activity_show_place_on_map)).getView()).getText().toString();
        // Locale.US keeps a dot as the decimal separator whatever the default locale, so the
        // coordinates format as 21.504889 and 39.182953.
        assertTrue(shown, shown.contains(String.format(Locale.US, "Marker %s at 21.504889, 39.182953",
                mActivity.getString(R.string.pin_title_selected_position))));
    }
}
