/*
 * Shows one news item, read by object id from the local Parse datastore, with its cover image,
 * date, title, body and a clickable source link. The favorite state comes from AppPreferences
 * before the menu is built. The favorite menu item toggles it and updates the icon to match. The
 * share action sends an analytics event and opens a share intent once the item has loaded. The
 * text fields fill in only after the background query returns.
 */
package com.nordabex.android.history.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.rey.material.widget.ProgressView;
import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.models.News;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.utils.DateUtil;
import com.nordabex.android.history.utils.IntentUtil;

public class NewsDetailsActivity extends AActivity {

  public static final String BUNDLE_NEWS_ID = "news_id";

  public static final String BASIC_TAG = NewsDetailsActivity.class.getName();

  @Bind(R.id.toolbar_activity_news_details)
  Toolbar toolbar;
  @Bind(R.id.iv_activity_news_details_cover)
  ImageView ivCover;
  @Bind(R.id.tv_activity_news_title)
  TextView tvTitle;
  @Bind(R.id.tv_activity_news_date)
  TextView tvDate;
  @Bind(R.id.tv_activity_news_content)
  TextView tvContent;
  @Bind(R.id.tv_activity_news_source)
  TextView tvSource;
  @Bind(R.id.pv_activity_news_details)
  ProgressView pv;

  private Picasso mPicasso;
  private News mNews;
  private String mNewsId;
  /**
   * Read once in initVariables and then kept in step with the preferences by the favorite toggle,
   * so the icon and the stored state agree.
   */
  private boolean mIsFavorite;
  private String mCurrLocale;

  public static Intent getIntent(Context context, String newsId) {
    Intent i = new Intent(context, NewsDetailsActivity.class);
    i.putExtra(BUNDLE_NEWS_ID, newsId);
    return i;
  }

  /**
   * initExtras must run before initVariables, because the favorite lookup needs mNewsId. The query
   * starts last, after the toolbar is set.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_news_details);
    ButterKnife.bind(this);

    initExtras();
    initVariables();
    setToolbarUiSettings();
    getNewsFromDb();
  }

  @Override protected String getScreenName() {
    return BASIC_TAG;
  }

  /**
   * The favorite item is taken by position as the first entry of the inflated menu, not by id.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_favorite_share, menu);

    MenuItem favorite = menu.getItem(0);
    favorite.setIcon(mIsFavorite ? R.drawable.ic_favorite_white_24dp
        : R.drawable.ic_favorite_border_white_24dp);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;

      // Each tap flips the stored favorite, the icon and mIsFavorite together. An analytics event
      // is sent only when an item is added to favorites.
      case R.id.menu_favorite:
        if (!mIsFavorite) {
          AppPreferences.addFavorite(this, mNewsId, AppPreferences.KEY_FAVORITE_NEWS);
          item.setIcon(R.drawable.ic_favorite_white_24dp);
          mIsFavorite = true;
          Toast.makeText(this, getString(R.string.msg_favorite_item),
              Toast.LENGTH_SHORT).show();
          getTracker().send(new HitBuilders.EventBuilder()
              .setCategory(getString(R.string.analytics_category_action))
              .setAction(getString(R.string.analytics_favorited_item))
              .setLabel(String.format(
                  getString(R.string.analytics_favorited_item_details),
                  mNewsId)).build());
        } else {
          AppPreferences.removeFavorite(this, mNewsId, AppPreferences.KEY_FAVORITE_NEWS);
          item.setIcon(R.drawable.ic_favorite_border_white_24dp);
          mIsFavorite = false;
          Toast.makeText(this, getString(R.string.msg_unfavorite_item),
              Toast.LENGTH_SHORT).show();
        }
        break;

      case R.id.menu_share:
        // Nothing to share until the news item has loaded.
        if (mNews == null) {
          break;
        }
        // The analytics label and the shared text are the same formatted string of title and
        // source link.
        getTracker().send(new HitBuilders.EventBuilder()
            .setCategory(getString(R.string.analytics_category_action))
            .setAction(getString(R.string.analytics_share))
            .setLabel(String.format(
                getString(R.string.msg_share_media), mNews.getTitle(this),
                mNews.getSourceLink())).build());

        Intent i = IntentUtil
            .getShareIntent(String.format(getString(R.string.msg_share_media),
                mNews.getTitle(this), mNews.getSourceLink()));
        startActivity(i);
        break;

      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }
    return handled;
  }

  private void initExtras() {
    mNewsId = getIntent().getStringExtra(BUNDLE_NEWS_ID);
  }

  private void initVariables() {
    mPicasso = Picasso.with(this);

    mIsFavorite = AppPreferences.isFavorite(this, mNewsId, AppPreferences.KEY_FAVORITE_NEWS);

    // The language comes from AppPreferences, and both the title and the description are shown in
    // it.
    mCurrLocale = AppPreferences.getLanguageLocale(this);
  }

  private void setToolbarUiSettings() {
    setSupportActionBar(toolbar);
    setShowUpAsHome(getSupportActionBar());
  }

  private void getNewsFromDb() {
    ParseQuery<News> query = News.getQuery();
    query.fromLocalDatastore();
    // Looks up a single object by id instead of running a list query; the callback runs after the
    // read completes.
    query.getInBackground(mNewsId, new GetCallback<News>() {
      @Override public void done(News news, ParseException e) {
        // A news item that is not stored on the device leaves the screen empty.
        if (e != null) {
          return;
        }
        mNews = news;
        setUiSettings();
      }
    });
  }

  /**
   * Called only after a successful load, so mNews is not null here. A missing cover or URL shows
   * the placeholder image with the same crop and RGB_565 config.
   */
  private void setUiSettings() {
    if (mNews.getCoverImg() != null && mNews.getCoverImg().getUrl() != null) {
      mPicasso.load(mNews.getCoverImg().getUrl())
          .placeholder(R.drawable.nordabex_placeholder).fit().centerCrop()
          .config(Bitmap.Config.RGB_565).into(ivCover);
    } else {
      mPicasso.load(R.drawable.nordabex_placeholder).fit().centerCrop()
          .config(Bitmap.Config.RGB_565).into(ivCover);
    }
    if (mNews.getDate() != null) {
      tvDate.setText(DateUtil.convertDateToString(mNews.getDate()));
    } else {
      tvDate.setVisibility(View.GONE);
    }
    // The source string is formatted with the link and the name and rendered as HTML.
    // LinkMovementMethod makes the link in it open on tap.
    if (mNews.getSourceLink() != null) {
      tvSource.setClickable(true);
      tvSource.setMovementMethod(LinkMovementMethod.getInstance());

      String text =
          String.format(getString(R.string.tv_news_details_source),
              mNews.getSourceLink(), mNews.getSourceName(this));

      tvSource.setText(Html.fromHtml(text));
    } else {
      tvSource.setVisibility(View.GONE);
    }

    setNewsTexts();
  }

  /**
   * The title here uses mCurrLocale, while sharing calls getTitle with the activity instead.
   */
  private void setNewsTexts() {
    tvTitle.setText(mNews.getTitle(mCurrLocale));
    tvContent.setText(mNews.getDescription(mCurrLocale));
  }
}
