/*
 * Collects a name, email, phone number and gender and saves them as a Winner record, unless this
 * installation already has one created today. onCreate binds the views, fixes the current time and
 * the day's bounds, reads a prize cut-off time and runs checkPrizesAvailability. That method
 * either shows a no-prizes message or queries Parse for today's entry. onResume subscribes to the
 * last known location and reruns the check when a location arrives, so the form only appears once
 * the query and the location both allow it. showView switches among a progress view, the form and
 * a message view. Confirming the form checks the fields, the phone format and the gender before
 * saving.
 */
package com.nordabex.android.history.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.rey.material.widget.Button;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.generators.LocalCountersGenerator;
import com.nordabex.android.history.models.Winner;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.ui.RegisterToWinView;
import com.nordabex.android.history.utils.DateUtil;
import com.nordabex.android.history.utils.IntentUtil;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Subscription;
import rx.functions.Action1;

public class RegisterToWinActivity extends AActivity implements AdapterView.OnItemSelectedListener,
		RegisterToWinView.RegisterToWinCallback {

	public static final String BASIC_TAG = RegisterToWinActivity.class.getName();

	// View states passed to showView()
	private static final int SHOW_MESSAGE = 1;
	private static final int SHOW_REGISTRATION_FORM = 2;
	private static final int SHOW_PROGRESS_VIEW = 3;

	/**
	 * Null until the first location arrives through onResume. While it is null, the availability
	 * check keeps the progress view up instead of choosing between the form and the out-of-radius
	 * message.
	 */
	private Location mLastKnownLocation;
	/**
	 * Set once in initVariables. The expiry comparison and today's query window therefore use the
	 * moment the activity was created, even when the check reruns later from the location
	 * callback.
	 */
	private Date mCurrentDateTime, mStartOfTheDay, mEndOfTheDay, mLastPrizesTime;
	private ReactiveLocationProvider mLocationProvider;
	private Subscription mSubscription;
	private boolean mIsInJeddahRadius;
	/**
	 * Position 0 of the gender adapter counts as no choice. The field starts at 0, so confirm
	 * refuses to save until another entry is picked.
	 */
	private int mCurrSpinnerPosition;

	//Adapter
	private ArrayAdapter<CharSequence> mAdapter;

	//Butterknife
	@Bind(R.id.toolbar_activity_register_to_win)
	Toolbar toolbar;
	@Bind(R.id.cl_activity_register_to_win_container)
	CoordinatorLayout clContainer;
	@Bind(R.id.collapsing_toolbar_activity_register_to_win)
	CollapsingToolbarLayout ctl;
	@Bind(R.id.et_activity_register_to_win_email)
	MaterialEditText etEmail;
	@Bind(R.id.et_activity_register_to_win_account)
	MaterialEditText etName;
	@Bind(R.id.et_activity_register_to_win_phone)
	MaterialEditText etPhone;
	@Bind(R.id.spinner_activity_register_to_win_gender)
	Spinner spinnerGenders;
	@Bind(R.id.btn_activity_register_to_win_confirm)
	Button btnConfirm;
	@Bind(R.id.ll_activity_register_to_win_container)
	LinearLayout llContainer;
	@Bind(R.id.rwv_activity_register_to_win)
	RegisterToWinView rwv;
	@Bind(R.id.pv_activity_register_to_win)
	ProgressView pv;
	@Bind(R.id.tv_activity_register_to_win_title)
	TextView tvTitle;
	@Bind(R.id.tv_activity_register_to_win_subtitle)
	TextView tvSubtitle;


	public static Intent getIntent(Context context) {
		return new Intent(context, RegisterToWinActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_to_win);
		ButterKnife.bind(this);

		// initVariables must run before checkPrizesAvailability, which reads the times and the
		// location provider state it sets. The spinner only gets its adapter and listener
		// afterwards, in setUiSettings.
		initVariables();
		initListeners();
		checkPrizesAvailability();
		setUiSettings();
		addEditTextValidators();
	}

	@Override
	protected String getScreenName() {
		return BASIC_TAG;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume asks for the last known location. On success the radius flag is updated and
		// the availability check runs again, which moves the screen off the progress view to the
		// form or the out-of-radius message.
		mSubscription = mLocationProvider.getLastKnownLocation()
				.subscribe(new Action1<Location>() {
					@Override
					public void call(Location location) {
						mLastKnownLocation = location;
						mIsInJeddahRadius = Util.isUserInJeddahRadius(mLastKnownLocation);
						LogUtil.log(BASIC_TAG, "Lat " + location.getLatitude() + "Lng " + location.getLongitude());
						checkPrizesAvailability();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Without a location the screen stays on the progress view.
						LogUtil.log(BASIC_TAG, "Location error: " + throwable.getMessage());
					}
				});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the subscription made in onResume, so a location delivered while paused does not
		// rerun the check.
		mSubscription.unsubscribe();
	}

	private void initVariables() {
		mAdapter = ArrayAdapter.createFromResource(this, R.array.gender_modes, R.layout.item_spinner);
		mCurrentDateTime = new Date(System.currentTimeMillis());
		mStartOfTheDay = DateUtil.getStartOfDay(mCurrentDateTime);
		mEndOfTheDay = DateUtil.getEndOfDay(mCurrentDateTime);
		mLastPrizesTime = getLastPrizesTimeFromDb();
		mLocationProvider = new ReactiveLocationProvider(this);
	}

	/**
	 * @return The last prizes' date to show its expiry message
	 */
	private Date getLastPrizesTimeFromDb() {
		Date lastDate;
		// Without stored timers, the times come from LocalCountersGenerator instead of
		// preferences.
		if (!AppPreferences.hasTimers(this)) {
			ArrayList<Long> localTimes = LocalCountersGenerator.generateTimes();
			lastDate = new Date(localTimes.get(1));
		} else {
			Set<String> timesInStringArray = AppPreferences.getTimers(this);
			ArrayList<Long> timesInMillisArray = new ArrayList<>();

			for (String s : timesInStringArray) {
				// Each stored entry is a comma-separated string whose second part is a time in
				// milliseconds. An entry without a comma throws ArrayIndexOutOfBoundsException,
				// and a non-numeric part throws NumberFormatException.
				String[] timerParts = s.split(",");
				String date = timerParts[1];

				timesInMillisArray.add(Long.valueOf(date));
			}

			// After sorting ascending, index 1 holds the second-earliest time. For example, 300,
			// 100, 200 sorts to 100, 200, 300 and gives 200. Fewer than two entries throw
			// IndexOutOfBoundsException.
			Collections.sort(timesInMillisArray);
			lastDate = new Date(timesInMillisArray.get(1));
		}
		LogUtil.log(BASIC_TAG, "Last date " + lastDate.toString());
		return lastDate;
	}

	private void setUiSettings() {
		setSupportActionBar(toolbar);
		setShowUpAsHome(getSupportActionBar());
		spinnerGenders.setAdapter(mAdapter);
		spinnerGenders.setOnItemSelectedListener(this);
	}

	private void initListeners() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateEditTexts()) {
					// The regex validators have already passed at this point. This adds the
					// stricter prefix and length check, then the gender check, and the entry is
					// saved only when both pass.
					if (!validatePhoneNumber(etPhone.getText().toString())) {
						Snackbar.make(clContainer, R.string.msg_enter_phone, Snackbar.LENGTH_LONG).show();
					} else if (mCurrSpinnerPosition == 0) {
						Snackbar.make(clContainer, R.string.msg_select_gender, Snackbar.LENGTH_LONG).show();
					} else {
						sendWinnerToParse();
					}
				}
			}
		});

		rwv.setCallback(this);
	}

	private void sendWinnerToParse() {
		Winner winner = new Winner();
		winner.setDevice("android");
		winner.setInstallation(ParseInstallation.getCurrentInstallation());
		winner.setEmail(etEmail.getText().toString());
		// Stores the adapter's text at the selected position, not the position number itself.
		winner.setGender(spinnerGenders.getAdapter().getItem(mCurrSpinnerPosition).toString());
		winner.setMobile(etPhone.getText().toString());
		winner.setName(etName.getText().toString());

		// The progress view covers the form while the save is pending. saveEventually may finish
		// long after the tap if the device is offline, and the callback then shows either the
		// thank-you message or the form with an error.
		showView(SHOW_PROGRESS_VIEW);
		winner.saveEventually(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				// Show the user a confirmation message, or the form again with an error.
				if (e != null) {
					showView(SHOW_REGISTRATION_FORM);
					Snackbar.make(clContainer, R.string.error_general, Snackbar.LENGTH_LONG).show();
					return;
				}
				// Reads the name field at completion time, for the thank-you subtitle.
				showThankYouMessage(etName.getText().toString());
			}
		});
	}

	private void checkPrizesAvailability() {
		// Past the cut-off time no query is made at all, and only the no-prizes message is shown.
		if (mCurrentDateTime.getTime() > mLastPrizesTime.getTime()) {
			showNoPrizesMessage();
		} else {
			showView(SHOW_PROGRESS_VIEW);

			ParseQuery<Winner> query = Winner.getQuery();
			// Restricts results to this installation and to records created strictly between
			// today's start and end, so one earlier entry today is enough to skip the form.
			query.whereEqualTo("installation", ParseInstallation.getCurrentInstallation());
			query.whereGreaterThan("createdAt", mStartOfTheDay);
			query.whereLessThan("createdAt", mEndOfTheDay);
			query.findInBackground(new FindCallback<Winner>() {
				@Override
				public void done(List<Winner> winners, ParseException e) {
					// Any entry today for this installation counts as registered; the first
					// entry's name goes into the thank-you text. A failed query shows an error and
					// leaves the progress view.
					if (e != null) {
						Snackbar.make(clContainer, R.string.error_general, Snackbar.LENGTH_LONG).show();
					} else if (winners.size() > 0) {
						showThankYouMessage(winners.get(0).getName());
					} else {
						// With no entry today, the choice still needs a location. Until onResume
						// delivers one, the progress view stays, and the location callback reruns
						// this check.
						if (mLastKnownLocation == null) {
							showView(SHOW_PROGRESS_VIEW);
						} else {
							if (!mIsInJeddahRadius) {
								showOutOfRadiusMessage();
							} else {
								// The title and subtitle are made visible only here, together with
								// the form.
								tvTitle.setVisibility(View.VISIBLE);
								tvSubtitle.setVisibility(View.VISIBLE);
								showView(SHOW_REGISTRATION_FORM);
							}
						}
					}
				}
			});
		}
	}

	private void addEditTextValidators() {
		// The name passes if it contains any non-whitespace character, so "  " fails and " a"
		// passes. The email needs text, an @, more text, a dot and lower-case letters. The phone
		// allows an optional leading + followed by digits only.
		etName.addValidator(new RegexpValidator(getString(R.string.error_invalid_name), "^(?=\\s*\\S).*$"));
		etEmail.addValidator(new RegexpValidator(getString(R.string.error_invalid_email), ".+@.+\\.[a-z]+"));
		etPhone.addValidator(new RegexpValidator(getString(R.string.error_invalid_phone_number), "\\+?[\\d]+"));
	}

	private boolean validateEditTexts() {
		boolean isValid = true;

		// All three validate calls run even after one fails, so every invalid field shows its
		// error in the same tap.
		if (!etName.validate()) {
			isValid = false;
		}

		if (!etEmail.validate()) {
			isValid = false;
		}

		if (!etPhone.validate()) {
			isValid = false;
		}

		return isValid;
	}

	private boolean validatePhoneNumber(String phoneNumber) {
		// Accepts two shapes. One is ten characters starting with 05, e.g. 0512345678. The other
		// is + followed by 12 digits whose character at index 4 is 5. So 051234567 (nine digits)
		// fails, as does any + number of another length.
		return phoneNumber.matches("\\+?\\d+") &&
				((phoneNumber.startsWith("05") && phoneNumber.length() == 10) ||
				(phoneNumber.startsWith("+") && phoneNumber.length() == 13 && phoneNumber.charAt(4) == '5'));
	}

	/**
	 * Sets the scroll flags of the collapsing toolbar
	 */
	private void disableToolbarScrollingMode() {
		// Replaces all scroll flags with ENTER_ALWAYS_COLLAPSED, and the params are set back so
		// the layout applies the change. The thank-you and no-prizes messages call this; the
		// out-of-radius message does not.
		AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) ctl.getLayoutParams();
		params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
		ctl.setLayoutParams(params);
	}

	private void showView(int viewId) {
		// For each of the three known states exactly one view is visible, and any other value
		// hides all three. The form becomes INVISIBLE rather than GONE, so it keeps its space,
		// while the progress and message views are removed from layout.
		pv.setVisibility(viewId == SHOW_PROGRESS_VIEW ? View.VISIBLE : View.GONE);
		llContainer.setVisibility(viewId == SHOW_REGISTRATION_FORM ? View.VISIBLE : View.INVISIBLE);
		rwv.setVisibility(viewId == SHOW_MESSAGE ? View.VISIBLE : View.GONE);
	}

	private void showThankYouMessage(String name) {
		rwv.setTitle(getString(R.string.tv_activity_register_to_win_thank_you));
		// The format string receives the name as its single argument.
		rwv.setSubtitle(String.format(getString(R.string.tv_activity_register_to_win_thank_you_success_subtitle), name));
		rwv.setImageDrawable(getResources().getDrawable(R.drawable.ic_checkbox_circle_white_72dp));
		rwv.enableShareFriendsButton(true);
		showView(SHOW_MESSAGE);
		disableToolbarScrollingMode();
	}

	private void showNoPrizesMessage() {
		rwv.setTitle(getString(R.string.tv_no_prizes_title));
		rwv.setSubtitle(getString(R.string.tv_no_prizes_subtitle));
		rwv.setImageDrawable(getResources().getDrawable(R.drawable.ic_clock_white_72dp));
		rwv.enableShareFriendsButton(false);
		showView(SHOW_MESSAGE);
		disableToolbarScrollingMode();
	}

	private void showOutOfRadiusMessage() {
		rwv.setTitle(getString(R.string.tv_register_out_of_range_title));
		rwv.setSubtitle(getString(R.string.tv_register_out_of_range_subtitle));
		rwv.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_marker_72dp));
		rwv.enableShareFriendsButton(false);
		showView(SHOW_MESSAGE);
	}

	/**
	 * On gender-spinner item selected listener
	 *
	 * @param parent   AdapterView
	 * @param view     View
	 * @param position int
	 * @param id       long
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Only records the position; the choice is checked when confirm is tapped.
		mCurrSpinnerPosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		//Do nothing
	}

	@Override
	public void onShareFriendsButtonClick() {
		// Send event to analytics
		getTracker().send(new HitBuilders.EventBuilder()
				.setCategory(getString(R.string.analytics_category_action))
				.setAction(getString(R.string.analytics_share))
				.setLabel(getString(R.string.msg_share_friends))
				.build());

		// The analytics event is sent before the share intent starts, so it is counted whether or
		// not the user completes sharing.
		Intent shareFriends = IntentUtil.getShareIntent(getString(R.string.msg_share_friends));
		startActivity(shareFriends);
	}
}
