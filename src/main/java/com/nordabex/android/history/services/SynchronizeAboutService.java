/*
 * Specializes ASynchronizeService for About records by supplying the label "about" and a Parse
 * query limited to published entries. getIntent builds the intent that starts it, and onComplete
 * adds no extra work after a run.
 */
package com.nordabex.android.history.services;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseQuery;
import com.nordabex.android.history.models.About;
import com.nordabex.android.history.services.abstracts.ASynchronizeService;

public class SynchronizeAboutService extends ASynchronizeService<About> {

  // ----------------------------------------------------------------------------------------------
  // region debug codes
  public static final String BASIC_TAG = SynchronizeAboutService.class.getName();
  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region constants
  public static final String ABOUT_LABEL = "about";
  // endregion
  // ----------------------------------------------------------------------------------------------

  // ----------------------------------------------------------------------------------------------
  // region functions

  public static Intent getIntent(Context context) {
    return new Intent(context, SynchronizeAboutService.class);
  }

  /**
   * Android creates services through a public no-argument constructor, so the tag is fixed here
   * rather than passed in.
   */
  public SynchronizeAboutService() {
    super(BASIC_TAG);
  }

  @Override
  protected String getLabel() {
    return ABOUT_LABEL;
  }

  @Override
  protected ParseQuery<About> getQuery() {
    // Only About rows whose "published" field equals true are fetched.
    return About.getQuery().whereEqualTo("published", true);
  }

  @Override
  protected void onComplete() {
    // nothing just let it continue
  }

  // endregion
  // ----------------------------------------------------------------------------------------------

}
