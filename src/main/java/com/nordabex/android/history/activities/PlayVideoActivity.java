/*
 * Plays a YouTube video by loading its embed page, with autoplay, into a WebView. The intent
 * carries four values: the YouTube id for the player URL, the Video objectId used as the favorites
 * key, the YouTube link used for sharing, and the title. Favoriting re-reads preferences on each
 * tap and sets the tapped item's icon directly.
 */
package com.nordabex.android.history.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.utils.IntentUtil;

/**
 * Plays a YouTube video in its embedded player; the video can be favorited and shared.
 */
public class PlayVideoActivity extends AActivity {

    public static final String BASIC_TAG = PlayVideoActivity.class.getName();
    private static final String EMBED_URL = "https://www.youtube.com/embed/%s?autoplay=1";
    private static final String BUNDLE_YOUTUBE_ID = "youtube_id";
    /**
     * This is the Parse objectId, not the YouTube id, and it is the only value stored in the video
     * favorites.
     */
    private static final String BUNDLE_VIDEO_ID = "video_id";
    private static final String BUNDLE_YOUTUBE_LINK = "youtube_link";
    private static final String BUNDLE_TITLE = "title";

    private String mVideoId;
    private String mYoutubeLink;
    private String mTitle;
    /**
     * Kept so onDestroy can release it.
     */
    private WebView wv;

    public static Intent getIntent(Context context, String youtubeId, String videoObjectId, String youtubeLink, String title) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra(BUNDLE_YOUTUBE_ID, youtubeId);
        intent.putExtra(BUNDLE_VIDEO_ID, videoObjectId);
        intent.putExtra(BUNDLE_YOUTUBE_LINK, youtubeLink);
        intent.putExtra(BUNDLE_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        mVideoId = getIntent().getStringExtra(BUNDLE_VIDEO_ID);
        mYoutubeLink = getIntent().getStringExtra(BUNDLE_YOUTUBE_LINK);
        mTitle = getIntent().getStringExtra(BUNDLE_TITLE);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_activity_play_video));
        getSupportActionBar().setTitle(mTitle);
        setShowUpAsHome(getSupportActionBar());

        wv = (WebView) findViewById(R.id.wv_activity_play_video);
        // The embedded player page runs on JavaScript.
        wv.getSettings().setJavaScriptEnabled(true);
        // Allows autoplay=1 to start the media without a tap.
        wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        wv.setWebChromeClient(new WebChromeClient());
        // The YouTube id is read straight from the intent; it is not kept in a field.
        wv.loadUrl(String.format(EMBED_URL, getIntent().getStringExtra(BUNDLE_YOUTUBE_ID)));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, which stops playback and frees its
        // resources.
        wv.destroy();
        super.onDestroy();
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite_share, menu);
        // Assumes the favorite action is the first menu item, as in GalleryActivity.
        menu.getItem(0).setIcon(isFavorite() ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_favorite:
                // The state is read from preferences on every tap, so a change made elsewhere is
                // respected. An add sends an analytics event and a removal does not.
                if (!isFavorite()) {
                    AppPreferences.addFavorite(this, mVideoId, AppPreferences.KEY_FAVORITE_VIDEOS);
                    item.setIcon(R.drawable.ic_favorite_white_24dp);
                    Toast.makeText(this, R.string.msg_favorite_item, Toast.LENGTH_SHORT).show();
                    getTracker().send(new HitBuilders.EventBuilder()
                            .setCategory(getString(R.string.analytics_category_action))
                            .setAction(getString(R.string.analytics_favorited_item))
                            .setLabel(String.format(getString(R.string.analytics_favorited_item_details), mVideoId)).build());
                } else {
                    AppPreferences.removeFavorite(this, mVideoId, AppPreferences.KEY_FAVORITE_VIDEOS);
                    item.setIcon(R.drawable.ic_favorite_border_white_24dp);
                    Toast.makeText(this, R.string.msg_unfavorite_item, Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.menu_share:
                // Shares the stored YouTube link, not the embed URL that is loaded in the WebView.
                String text = String.format(getString(R.string.msg_share_media), mTitle, mYoutubeLink);
                getTracker().send(new HitBuilders.EventBuilder()
                        .setCategory(getString(R.string.analytics_category_action))
                        .setAction(getString(R.string.analytics_share))
                        .setLabel(text).build());
                startActivity(IntentUtil.getShareIntent(text));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Checks the Video objectId under KEY_FAVORITE_VIDEOS.
     */
    private boolean isFavorite() {
        return AppPreferences.isFavorite(this, mVideoId, AppPreferences.KEY_FAVORITE_VIDEOS);
    }
}
