/*
 * Connects the contact-screen layout to ContactUsFragment. bind looks up nine views in the given
 * source by resource id and stores each one, cast to its field's type, on the target. unbind
 * clears those same nine fields. The fragment's ButterKnife.bind call in onCreateView reaches bind
 * through this class, so each id must exist in the inflated layout. The quoted field text only
 * feeds the exception message raised when a view is missing or has the wrong type.
 */
package com.nordabex.android.history.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.nordabex.android.history.R;

public class ContactUsFragment$$ViewBinder<T extends ContactUsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch reference is reused for every lookup, and each pair of steps finds a view and
    // then casts it into the matching field.
    View view;
    view = finder.findRequiredView(source, R.id.ib_fragment_contact_us_fb, "field 'ibFacebook'");
    target.ibFacebook = finder.castView(view, R.id.ib_fragment_contact_us_fb, "field 'ibFacebook'");
    view = finder.findRequiredView(source, R.id.ib_fragment_contact_us_twitter, "field 'ibTwitter'");
    target.ibTwitter = finder.castView(view, R.id.ib_fragment_contact_us_twitter, "field 'ibTwitter'");
    view = finder.findRequiredView(source, R.id.ib_fragment_contact_us_instagram, "field 'ibInstagram'");
    target.ibInstagram = finder.castView(view, R.id.ib_fragment_contact_us_instagram, "field 'ibInstagram'");
    view = finder.findRequiredView(source, R.id.rl_fragment_contact_us_phone_container, "field 'rlPhoneContainer'");
    target.rlPhoneContainer = finder.castView(view, R.id.rl_fragment_contact_us_phone_container, "field 'rlPhoneContainer'");
    view = finder.findRequiredView(source, R.id.rl_fragment_contact_us_mail_container, "field 'rlMailContainer'");
    target.rlMailContainer = finder.castView(view, R.id.rl_fragment_contact_us_mail_container, "field 'rlMailContainer'");
    view = finder.findRequiredView(source, R.id.tv_fragment_contact_us_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_fragment_contact_us_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.rl_fragment_contact_us_map_container, "field 'rlMapContainer'");
    target.rlMapContainer = finder.castView(view, R.id.rl_fragment_contact_us_map_container, "field 'rlMapContainer'");
    view = finder.findRequiredView(source, R.id.iv_fragment_contact_us_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_fragment_contact_us_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.rl_fragment_contact_us_nordabex_container, "field 'rlNordabexContainer'");
    target.rlNordabexContainer = finder.castView(view, R.id.rl_fragment_contact_us_nordabex_container, "field 'rlNordabexContainer'");
  }

  /**
   * Sets each field filled by bind back to null so the fragment stops holding the old view tree,
   * so any field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.ibFacebook = null;
    target.ibTwitter = null;
    target.ibInstagram = null;
    target.rlPhoneContainer = null;
    target.rlMailContainer = null;
    target.tvEmail = null;
    target.rlMapContainer = null;
    target.ivLogo = null;
    target.rlNordabexContainer = null;
  }
}
