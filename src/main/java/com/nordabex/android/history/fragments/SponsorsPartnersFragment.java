package com.nordabex.android.history.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;
import com.nordabex.android.history.broadcasts.MyLocalBroadcaster;
import com.nordabex.android.history.interfaces.PhotoClickListener;
import com.nordabex.android.history.models.Sponsor;
import com.nordabex.android.history.models.SponsorType;
import com.nordabex.android.history.models.SponsorTypeDao;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.ui.SponsorsRecyclerView;
import com.nordabex.android.history.utils.IntentUtil;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows sponsors grouped by sponsor type, read from the Parse local datastore and rebuilt whenever
 * a sponsors update is broadcast. Tapping a sponsor image opens its link.
 */
public class SponsorsPartnersFragment extends AAnalyticsFragment implements PhotoClickListener {

    /**
     * Modes for showView. Exactly one of the progress view, the list or the empty text is visible
     * at a time.
     */
    private static final int SHOW_RV = 1;
    private static final int SHOW_PROGRESS_VIEW = 2;
    private static final int SHOW_EMPTY_SPONSORS = 3;

    /**
     * The class name is used both as the log tag and as the analytics screen name, so renaming the
     * class changes both.
     */
    public static final String BASIC_TAG = SponsorsPartnersFragment.class.getName();
    private MyLocalBroadcaster mBroadcaster;
    /**
     * Read only once, in initVariables. A later language change shows only after the fragment is
     * recreated.
     */
    private String mCurrLocale;
    private List<SponsorType> mSponsorTypes = new ArrayList<>();
    @Bind(R.id.rv_fragment_sponsors_partners) SponsorsRecyclerView rvSponsors;
    @Bind(R.id.pv_fragment_sponsors_partners) ProgressView pv;
    @Bind(R.id.tv_fragment_sponsors_partners_empty) TextView tvEmpty;

    public SponsorsPartnersFragment() {
        // Required empty public constructor
    }

    /**
     * Return a new instance of this fragment.
     *
     * @return A new instance assigned to the fragment.
     */
    public static SponsorsPartnersFragment getInstance() {
        return new SponsorsPartnersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sponsors_partners, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initVariables must run before registerReceiver, which uses mBroadcaster.
        initVariables();
        registerReceiver();
        getSponsorsFromLocalDb();
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    public void onDestroy() {
        // mBroadcaster is created in onActivityCreated, so this relies on that step having run.
        mBroadcaster.unregisterBroadcaster();
        super.onDestroy();
    }

    private void initVariables() {
        // Instantiate the local broadcaster.
        mBroadcaster = new MyLocalBroadcaster(getActivity());
        // Get the current locale.
        mCurrLocale = AppPreferences.getLanguageLocale(getActivity());
        LogUtil.log(BASIC_TAG, mCurrLocale);
    }

    private void registerReceiver() {
        mBroadcaster.subscribeForSponsorsUpdates()
                .registerBroadcaster(new MyLocalBroadcaster.MyBroadcasterCallback() {
                    @Override
                    protected void onSponsorsUpdated() {
                        getSponsorsFromLocalDb();
                    }
                });
    }

    private void getSponsorsFromLocalDb() {
        // Get the TAG to display in the Log.
        final String TAG = Util.stringsToPath(BASIC_TAG, "getSponsorsFromLocalDb");

        // Update the UI.
        showView(SHOW_PROGRESS_VIEW);

        // Set up the Sponsor's query.
        ParseQuery<Sponsor> query = Sponsor.getQuery();
        // Reads only what is already stored locally; no network request is made here.
        query.fromLocalDatastore();
        // Sponsors are visited in this order, so the images inside each type keep the sponsors'
        // "sort" order.
        query.addAscendingOrder("sort"); // Order by "sort" field in ascending order.

        // Execute the query.
        query.findInBackground(new FindCallback<Sponsor>() {
            @Override
            public void done(List<Sponsor> sponsors, ParseException e) {
                if (e != null) {
                    showView(SHOW_EMPTY_SPONSORS);
                    LogUtil.log(TAG, "Error: " + e.getMessage());
                } else {
                    // On an empty result mSponsorTypes is left as it was; only the visible view
                    // changes.
                    if (sponsors.size() > 0) {
                        // Rebuild the list from scratch so reloads don't duplicate entries.
                        mSponsorTypes.clear();
                        for (Sponsor sponsor : sponsors) {
                            boolean sponsorTypeExists = false;
                            int sponsorTypeIndex = -1;
                            // Get the sponsor's type.
                            SponsorTypeDao sponsorTypeDao = (SponsorTypeDao) sponsor.getSponsorType();
                            // Get the sponsor's type name.
                            String sponsorTypeName = sponsorTypeDao.getName(mCurrLocale);
                            // Get the sponsor's name.
                            String sponsorName = sponsor.getName(mCurrLocale);
                            // Search for the current sponsor's type in the list.
                            for (int i = 0; i < mSponsorTypes.size(); i++) {
                                // A null localized type name never matches, so each such sponsor
                                // starts its own group. Example: sponsors A (Gold), B (Silver) and
                                // C (Gold) give Gold [A, C] and Silver [B].
                                if (sponsorTypeName != null && sponsorTypeName.equals(mSponsorTypes.get(i).getTitle())) {
                                    sponsorTypeExists = true;
                                    sponsorTypeIndex = i;
                                }
                            }
                            // Check if sponsor type already exists.
                            if (sponsorTypeExists) {
                                // URL, subtitle and link are always appended together, so the
                                // three per-type lists stay index-aligned. A sponsor without an
                                // image adds nothing to an existing type.
                                if (sponsor.getImage() != null && sponsor.getImage().getUrl() != null) {
                                    // Add the sponsor image URL to the corresponding type of sponsors.
                                    mSponsorTypes.get(sponsorTypeIndex).addImageUrl(sponsor.getImage().getUrl());
                                    // Add the sponsor name to the corresponding type of sponsors.
                                    mSponsorTypes.get(sponsorTypeIndex).addImageSubtitle(sponsorName);
                                    // Add the sponsor link to the corresponding type of sponsors.
                                    mSponsorTypes.get(sponsorTypeIndex).addLink(sponsor.getLink());
                                }
                            } else {
                                // Create new sponsor type model.
                                SponsorType sponsorType = new SponsorType();
                                sponsorType.setTitle(sponsorTypeName);
                                sponsorType.setSort(sponsorTypeDao.getSort());
                                // A new type is still created for a sponsor without an image, so a
                                // type can end up with no images at all.
                                if (sponsor.getImage() != null && sponsor.getImage().getUrl() != null) {
                                    // Add the sponsor image URL to the new type of sponsors.
                                    sponsorType.addImageUrl(sponsor.getImage().getUrl());
                                    // Add the sponsor name to the new type of sponsors.
                                    sponsorType.addImageSubtitle(sponsorName);
                                    // Add the sponsor link to the new type of sponsors.
                                    sponsorType.addLink(sponsor.getLink());
                                }
                                // Add the new sponsor type to the list.
                                mSponsorTypes.add(sponsorType);
                            }
                        }
                        // Sort the sponsor types.
                        Collections.sort(mSponsorTypes);
                        // Update the UI.
                        showView(SHOW_RV);
                        // The field itself is passed, and the next reload clears and refills that
                        // same list in place.
                        rvSponsors.setData(mSponsorTypes);
                    } else {
                        // Update the UI.
                        showView(SHOW_EMPTY_SPONSORS);
                    }
                }
            }
        });
    }

    private void showView(int view) {
        // Any value other than the three modes hides all three views.
        pv.setVisibility(view == SHOW_PROGRESS_VIEW ? View.VISIBLE : View.GONE);
        rvSponsors.setVisibility(view == SHOW_RV ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(view == SHOW_EMPTY_SPONSORS ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPhotoClick(String link, int adapterPosition) {
        // The link is stored unchecked above, so a sponsor without a link reaches here as null and
        // the tap does nothing.
        if (link != null) {
            Intent browser = IntentUtil.getBrowserIntent(link);
            getActivity().startActivity(browser);
        }
    }
}
