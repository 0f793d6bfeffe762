/*
 * Hosts the app's drawer navigation: each drawer entry swaps one page into a single container
 * through a FragmentSwitcher, sets the toolbar elevation and chooses which toolbar actions are
 * visible. onCreate must keep its order: views are bound first, then the action bar is set, then
 * the switcher that reads that action bar is built, and only then is the start page shown. The
 * start page comes from an intent extra that the static factory methods set. A local broadcast of
 * new push notifications refreshes the unread count on the drawer entry. Tour, news and video
 * clicks from the hosted pages open detail screens, and a locale change restarts the activity.
 */
package com.nordabex.android.history.activities;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.fragments.AboutFragment;
import com.nordabex.android.history.fragments.ContactUsFragment;
import com.nordabex.android.history.fragments.HomeFragment;
import com.nordabex.android.history.fragments.ListenFragment;
import com.nordabex.android.history.fragments.MapFragment;
import com.nordabex.android.history.fragments.MediaCenterFragment;
import com.nordabex.android.history.fragments.NotificationsFragment;
import com.nordabex.android.history.fragments.SelfieWallFragment;
import com.nordabex.android.history.fragments.SettingsFragment;
import com.nordabex.android.history.fragments.SocialTimelineFragment;
import com.nordabex.android.history.fragments.SponsorsPartnersFragment;
import com.nordabex.android.history.fragments.ToursFragment;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.interfaces.LocaleChangeCallback;
import com.nordabex.android.history.interfaces.NewsClickListener;
import com.nordabex.android.history.interfaces.TourClickListener;
import com.nordabex.android.history.interfaces.VideoClickListener;
import com.nordabex.android.history.models.FragmentSwitcher;
import com.nordabex.android.history.models.News;
import com.nordabex.android.history.models.Tour;
import com.nordabex.android.history.models.Video;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.utils.CompatibilityUtil;
import com.nordabex.android.history.utils.IntentUtil;
import com.nordabex.android.history.utils.Util;

public class MainActivity extends AActivity implements NavigationView.OnNavigationItemSelectedListener, GotPicasso, TourClickListener, NewsClickListener, VideoClickListener, LocaleChangeCallback
{
    /**
     * Fully qualified class name, returned by getScreenName.
     */
    public static final String BASIC_TAG = MainActivity.class.getName();

    /**
     * Intent extra key holding the drawer item id that the activity opens on; initArgs reads it.
     */
    private static final String BUNDLE_DEFAULT_PAGE = "default_page";

    public static Intent getIntent( Context context )
    {
        return new Intent( context, MainActivity.class );
    }

    /**
     * Opens on the given drawer item, for example R.id.drawer_item_map, instead of the home page.
     */
    public static Intent getIntent( Context context, int drawerItem )
    {
        Intent intent = getIntent( context );
        intent.putExtra( BUNDLE_DEFAULT_PAGE, drawerItem );
        return intent;
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity already in the task, so the new
     * MainActivity becomes its only activity.
     */
    public static Intent getClearAllIntent( Context context )
    {
        Intent intent = new Intent( context, MainActivity.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );

        return intent;
    }

    /**
     * Clears the task as getClearAllIntent(Context) does and also sets the start page;
     * onLocaleChanged uses it with the settings item.
     */
    public static Intent getClearAllIntent( Context context, int drawerItem )
    {
        Intent intent = new Intent( context, MainActivity.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
        intent.putExtra( BUNDLE_DEFAULT_PAGE, drawerItem );

        return intent;
    }

    /**
     * These three fields are assigned directly by MainActivity$$ViewBinder, so they cannot be
     * private.
     */
    @Bind( R.id.toolbar_activity_main )
    Toolbar toolbar;

    @Bind( R.id.nv_activity_main )
    NavigationView navigationView;

    @Bind( R.id.dl_activity_main )
    DrawerLayout dl;

    /**
     * Drawer item id read from the intent; it sets the start page and the first set of visible
     * toolbar actions.
     */
    private int mDefDrawerItem;
    private FragmentSwitcher mFragSwitcher;
    private Picasso mPicasso;
    /**
     * Both are null until onCreateOptionsMenu runs, and showMenuItems dereferences both.
     */
    private Menu mMenu;
    private SearchView searchView;
    private MyLocalBroadcaster mBroadcaster;

    @Override
    protected String getScreenName()
    {
        return BASIC_TAG;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // The layout must be set before binding, because the binder looks the views up in it.
        setContentView( R.layout.activity_main );
        ButterKnife.bind( this );

        // Must come before initVariables, because the FragmentSwitcher is given
        // getSupportActionBar(), which is only set inside setUiSettings.
        setUiSettings();

        initArgs();
        initVariables();

        // Needs mBroadcaster from initVariables; showing the start page needs mFragSwitcher from
        // the same call.
        registerReceiver();
        onDrawerItemChanged( mDefDrawerItem );
        // Marks the start page in the drawer, because it was opened from code and not by a tap.
        navigationView.setCheckedItem( mDefDrawerItem );
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu )
    {
        // Keeps the menu and the search view so that showMenuItems can later hide actions and
        // collapse the search field.
        getMenuInflater().inflate( R.menu.menu_main, menu );

        mMenu = menu;

        final SearchManager searchManager = (SearchManager) getSystemService( Context.SEARCH_SERVICE );
        searchView = (SearchView) menu.findItem( R.id.menu_search ).getActionView();
        searchView.setSearchableInfo( searchManager.getSearchableInfo( getComponentName() ) );
        searchView.setOnQueryTextListener( new SearchView.OnQueryTextListener()
        {
            // Only sends an analytics event with the query; returning true marks the submit as
            // handled, so SearchView does not fire its own search action.
            @Override
            public boolean onQueryTextSubmit( String query )
            {
                getTracker().send( new HitBuilders.EventBuilder()
                        .setCategory( getString( R.string.analytics_category_action ) )
                        .setAction( getString( R.string.analytics_map_search_click ) )
                        .setLabel( String.format( getString( R.string.analytics_map_search_click_details ), query ) )
                        .build() );
                return true;
            }

            // Filters the map places on every keystroke, but only while the current page is a
            // MapFragment; on any other page the text is ignored.
            @Override
            public boolean onQueryTextChange( String newText )
            {
                Fragment fragment = mFragSwitcher.getCurrFragment();

                if ( fragment != null && fragment instanceof MapFragment )
                {
                    ( (MapFragment) fragment ).filterPlaces( newText );
                }

                return true;
            }
        } );

        // Without this call every inflated action would stay visible until the first drawer
        // selection.
        showMenuItems( mDefDrawerItem );

        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        // Set to true for share and listen; any other item is passed to the superclass, and its
        // result is returned.
        boolean handled = true;
        Intent intent;

        switch ( item.getItemId() )
        {
        case R.id.menu_share:
            // Sends the share text through a chooser-style intent and then logs the same text as
            // the analytics label.
            intent = IntentUtil.getShareIntent( getString( R.string.msg_share_app ) );
            startActivity( intent );

            getTracker().send( new HitBuilders.EventBuilder()
                    .setCategory( getString( R.string.analytics_category_action ) )
                    .setAction( getString( R.string.analytics_share ) )
                    .setLabel( getString( R.string.msg_share_app ) )
                    .build() );
            break;

        case R.id.menu_listen:
            intent = ListenActivity.getIntent( this );
            startActivity( intent );
            break;

        default:
            handled = super.onOptionsItemSelected( item );
            break;
        }

        return handled;
    }

    @Override
    public void onDestroy()
    {
        // Unregisters the push-notification receiver before the activity is torn down, so the
        // callback cannot touch the drawer of a destroyed activity.
        mBroadcaster.unregisterBroadcaster();
        super.onDestroy();
    }

    private void initArgs()
    {
        // Falls back to the home page when the intent carries no start page.
        mDefDrawerItem = getIntent().getIntExtra( BUNDLE_DEFAULT_PAGE, R.id.drawer_item_home );
    }

    private void initVariables()
    {
        mFragSwitcher = new FragmentSwitcher( getFragmentManager(), R.id.fl_activity_main_container, getSupportActionBar() );
        mPicasso = Picasso.with( this );
        mBroadcaster = new MyLocalBroadcaster( this );
    }

    private void registerReceiver()
    {
        // Subscribes to push-notification updates and then registers, in a single chained call;
        // each broadcast refreshes the drawer counter.
        mBroadcaster.subscribeForPushNotificationUpdates().registerBroadcaster( new MyLocalBroadcaster.MyBroadcasterCallback()
        {
            @Override
            protected void onPushNotificationReceived()
            {
                updateNotificationsCounter();
            }
        } );
    }

    /**
     * Does nothing unless the preferences report push notifications; otherwise it rebuilds the
     * drawer menu and writes the unread count into the notifications title.
     */
    private void updateNotificationsCounter()
    {
        if ( AppPreferences.hasPushNotifications( this ) )
        {
            // Clearing and re-inflating resets every drawer title before the notifications title
            // is set again; the checked page is checked again afterwards.
            MenuItem checkedItem = navigationView.getCheckedItem();
            navigationView.getMenu().clear();
            navigationView.inflateMenu( R.menu.menu_drawer );
            if ( checkedItem != null )
            {
                navigationView.setCheckedItem( checkedItem.getItemId() );
            }

            MenuItem notificationsItem = navigationView.getMenu().findItem( R.id.drawer_item_notifications );
            int notificationsCount = AppPreferences.getUnreadPushNotificationsCount( this );

            // With a count of 3 the title is drawer_unread_notifications formatted with 3; with 0
            // it goes back to the plain notifications title.
            if ( notificationsCount > 0 )
            {
                notificationsItem.setTitle( String.format( getString( R.string.drawer_unread_notifications ), notificationsCount ) );
            }
            else
            {
                notificationsItem.setTitle( getString( R.string.drawer_notifications ) );
            }
        }
    }

    private void setUiSettings()
    {
        setSupportActionBar( toolbar );

        // Links the drawer to the toolbar's navigation button; both overrides only call the
        // superclass and add nothing.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle( this, dl,
                toolbar, R.string.drawer_msg_open, R.string.drawer_msg_close )
        {
            @Override
            public void onDrawerClosed( View drawerView )
            {
                super.onDrawerClosed( drawerView );
            }

            @Override
            public void onDrawerOpened( View drawerView )
            {
                super.onDrawerOpened( drawerView );
            }
        };

        dl.setDrawerListener( actionBarDrawerToggle );
        // Matches the toolbar icon to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener( this );
        // Runs once at start-up so that unread counts stored before launch appear without waiting
        // for a broadcast.
        updateNotificationsCounter();
    }

    @Override
    public boolean onNavigationItemSelected( MenuItem menuItem )
    {
        // Closes the drawer, swaps the page and then updates the toolbar actions for the chosen
        // id; returning true shows the item as selected.
        dl.closeDrawers();
        int id = menuItem.getItemId();
        onDrawerItemChanged( id );
        showMenuItems( id );

        return true;
    }

    /**
     * Maps a drawer id to a page and its title; an id with no matching case leaves the page and
     * the elevation unchanged.
     */
    private void onDrawerItemChanged( int drawerItem )
    {
        switch ( drawerItem )
        {
        case R.id.drawer_item_home:
            mFragSwitcher.switchFragment( HomeFragment.BASIC_TAG,
                    getString( R.string.drawer_home ),
                    HomeFragment.getInstance() );
            setToolbarElevation();
            break;
        case R.id.drawer_item_tours:
            mFragSwitcher.switchFragment( ToursFragment.BASIC_TAG,
                    getString( R.string.drawer_tours ),
                    ToursFragment.getInstance() );
            setToolbarElevation();
            break;
        case R.id.drawer_item_map:
            mFragSwitcher.switchFragment( MapFragment.BASIC_TAG,
                    getString( R.string.drawer_map ),
                    MapFragment.getInstance( true ) );
            setToolbarElevation();
            break;
        case R.id.drawer_item_listen:
            mFragSwitcher.switchFragment( ListenFragment.BASIC_TAG,
                    getString( R.string.drawer_listen ),
                    ListenFragment.getInstance() );
            setToolbarElevation();
            break;
        case R.id.drawer_item_about:
            mFragSwitcher.switchFragment( AboutFragment.BASIC_TAG,
                    getString( R.string.drawer_about ),
                    AboutFragment.getInstance() );
            setToolbarElevation();
            break;
        // Media center and favorites both use MediaCenterFragment's tag and differ only by the
        // boolean passed to getInstance. They are the only pages that set the toolbar elevation to
        // zero.
        case R.id.drawer_item_media_center:
            mFragSwitcher.switchFragment( MediaCenterFragment.BASIC_TAG,
                    getString( R.string.drawer_media_center ),
                    MediaCenterFragment.getInstance( false ) );
            resetToolbarElevation();
            break;
        case R.id.drawer_item_sponsors_partners:
            mFragSwitcher.switchFragment( SponsorsPartnersFragment.BASIC_TAG,
                    getString( R.string.drawer_sponsors_partners ),
                    SponsorsPartnersFragment.getInstance() );
            setToolbarElevation();
            break;
        case R.id.drawer_item_selfie_wall:
            mFragSwitcher.switchFragment( SelfieWallFragment.BASIC_TAG,
                    getString( R.string.drawer_selfie_wall ),
                    SelfieWallFragment.getInstance() );
            setToolbarElevation();
            break;
        case R.id.drawer_item_social_timeline:
            mFragSwitcher.switchFragment( SocialTimelineFragment.BASIC_TAG,
                    getString( R.string.drawer_social_timeline ),
                    SocialTimelineFragment.getInstance() );
            setToolbarElevation();
            break;
        case R.id.drawer_item_favorites:
            mFragSwitcher.switchFragment( MediaCenterFragment.BASIC_TAG,
                    getString( R.string.drawer_favorites ),
                    MediaCenterFragment.getInstance( true ) );
            resetToolbarElevation();
            break;
        case R.id.drawer_item_notifications:
            mFragSwitcher.switchFragment( NotificationsFragment.BASIC_TAG,
                    getString( R.string.drawer_notifications ),
                    NotificationsFragment.getInstance() );
            setToolbarElevation();
            break;
        case R.id.drawer_item_settings:
            mFragSwitcher.switchFragment( SettingsFragment.BASIC_TAG,
                    getString( R.string.drawer_settings ),
                    SettingsFragment.getInstance() );
            setToolbarElevation();
            break;
        case R.id.drawer_item_contact_us:
            mFragSwitcher.switchFragment( ContactUsFragment.BASIC_TAG,
                    getString( R.string.drawer_contact_us ),
                    ContactUsFragment.getInstance() );
            setToolbarElevation();
            break;
        }
    }

    /**
     * setElevation exists only from Lollipop, so the runtime check guards older devices and the
     * annotation marks the API level the body needs.
     */
    @TargetApi( Build.VERSION_CODES.LOLLIPOP )
    private void setToolbarElevation()
    {
        if ( CompatibilityUtil.hasLollipopApi() )
        {
            // getDimension returns the elevation_2 dimension already converted to pixels.
            toolbar.setElevation( getResources().getDimension( R.dimen.elevation_2 ) );
        }
    }

    @TargetApi( Build.VERSION_CODES.LOLLIPOP )
    private void resetToolbarElevation()
    {
        if ( CompatibilityUtil.hasLollipopApi() )
        {
            toolbar.setElevation( 0.0f );
        }
    }

    @Override
    public Picasso getPicasso()
    {
        return mPicasso;
    }

    /**
     * Only home (listen), tours (share) and map (search) get an action; every other page passes
     * null, which hides every action.
     */
    public void showMenuItems( int drawerItem )
    {
        int[] show = null;

        switch ( drawerItem )
        {
        case R.id.drawer_item_home:
            show = new int[]{ R.id.menu_listen };
            break;
        case R.id.drawer_item_tours:
            show = new int[]{ R.id.menu_share };
            break;
        case R.id.drawer_item_map:
            show = new int[]{ R.id.menu_search };
            break;
        }

        // For example, the map page passes {menu_search}, so search stays visible and share and
        // listen are hidden.
        showMenuItems( show );
    }

    public void showMenuItems( int[] items )
    {
        // Collapses any open search field first, so a query typed on the map does not stay open
        // after a page change.
        searchView.onActionViewCollapsed();

        int itemCount = mMenu.size();

        for ( int i = 0; i < itemCount; i++ )
        {
            MenuItem item = mMenu.getItem( i );
            int id = item.getItemId();

            boolean show = false;

            // Each menu item is visible only if its id appears in items; a null or empty array
            // hides all of them.
            if ( items != null && items.length > 0 )
            {
                for ( int itemId : items )
                {
                    if ( id == itemId )
                    {
                        show = true;
                        break;
                    }
                }
            }

            item.setVisible( show );
        }
    }

    @Override
    public void onTourClick( Tour tour )
    {
        // Logs the tour title before opening its details, which are looked up by the tour's object
        // id.
        getTracker().send( new HitBuilders.EventBuilder()
                .setCategory( getString( R.string.analytics_category_action ) )
                .setAction( getString( R.string.analytics_tour_click ) )
                .setLabel( String.format( getString( R.string.analytics_tour_click_details ), tour.getTitle( this ) ) )
                .build() );

        Intent intent = TourDetailsActivity.getIntent( this, tour.getObjectId() );
        startActivity( intent );
    }

    @Override
    public void onNewsClick( News news )
    {
        Intent intent = NewsDetailsActivity.getIntent( this, news.getObjectId() );
        startActivity( intent );
    }

    @Override
    public void onVideoClick( Video video )
    {
        // Passes the YouTube id taken from the video's link, and also the full link, the object id
        // and the title.
        Intent intent = PlayVideoActivity.getIntent( this,
                Util.getYoutubeIdFromUrl( video.getYoutubeLink() ),
                video.getObjectId(), video.getYoutubeLink(), video.getTitle( this ) );
        startActivity( intent );
    }

    @Override
    public void onLocaleChanged()
    {
        // Opens a new instance on the settings page in a cleared task and finishes this one, so
        // the drawer and every page are built again.
        Intent intent = MainActivity.getClearAllIntent( this, R.id.drawer_item_settings );
        startActivity( intent );
        finish();
    }
}
