package com.nordabex.android.history.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordabex.android.history.R;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.util.List;

/**
 * TimeCounterView is a view to show a count down to the due date event.
 */
public class TimeCounterView extends RelativeLayout {
    /**
     * Log tag; each method adds its own name to it through Util.stringsToPath.
     */
    public static final String BASIC_TAG = TimeCounterView.class.getName();

    /**
     * Values of mShowView. Each picks which three units the three number labels show, from largest
     * to smallest.
     */
    private static final int SHOW_MONTHS = 1;
    private static final int SHOW_DAYS = 2;
    private static final int SHOW_HOURS = 3;

    /**
     * Set by updateTimerAndInterval from the remaining time and read by updateUi. It holds one of
     * the SHOW_* values.
     */
    private int mShowView;
    /**
     * Index into mEventDatesInMillis and also into mEventTitles, so the two lists must line up by
     * position.
     */
    private int mCurrentEvent;
    private List<Long> mEventDatesInMillis;
    private List<String> mEventTitles;
    private String mThirdLimitStringDesc;
    private long mCurrentEventInMillis;
    private long mRemainingTimeToEvent;
    /**
     * Tick length of the countdown: 3600000 (1 hour) above 31 days, 60000 (1 minute) above 1 day,
     * and 1000 (1 second) below that.
     */
    private long mInterval;
    private CountDownTimer mCountDownTimer;

    @Bind(R.id.tv_view_time_counter_next_event)
    TextView tvNextEventTitle;
    @Bind(R.id.tv_view_time_counter_first_limit)
    TextView tvFirstLimit;
    @Bind(R.id.tv_view_time_counter_second_limit)
    TextView tvSecondLimit;
    @Bind(R.id.tv_view_time_counter_third_limit)
    TextView tvThirdLimit;
    @Bind(R.id.tv_view_time_counter_first_limit_desc)
    TextView tvFirstLimitDesc;
    @Bind(R.id.tv_view_time_counter_second_limit_desc)
    TextView tvSecondLimitDesc;
    @Bind(R.id.tv_view_time_counter_third_limit_desc)
    TextView tvThirdLimitDesc;

    public TimeCounterView(Context context) {
        this(context, null);
    }

    public TimeCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaches the layout to this view so its children exist before ButterKnife.bind looks
        // them up.
        LayoutInflater.from(context).inflate(R.layout.view_time_counter, this, true);
        // Must come after inflate. The binder requires every bound id to be present in the
        // inflated layout.
        ButterKnife.bind(this, this);
        setBackgroundResource(R.drawable.bg_time_counter_view);
        // Makes the view focusable as one unit. updateUi keeps its content description current.
        setFocusable(true);
    }

    /**
     * Sets the due date of the event that must be counted in a single time value.
     *
     * @param eventDateInMillis the due date of the event in a single time value.
     */
    public void setEventDate(long eventDateInMillis) {
        // Changes only the target time. It neither moves mCurrentEvent nor restarts the timer, so
        // call startTimer after it.
        this.mCurrentEventInMillis = eventDateInMillis;
    }

    /**
     * Sets the due dates of events that must be counted in single time values.
     *
     * @param eventDatesInMillis the due dates of events in single time values.
     */
    public void setEventDates(List<Long> eventDatesInMillis) {
        // Keeps the caller's list itself. An empty list makes get(0) throw. The timer is not
        // started here.
        this.mEventDatesInMillis = eventDatesInMillis;
        mCurrentEvent = 0;
        mCurrentEventInMillis = mEventDatesInMillis.get(mCurrentEvent);
        mThirdLimitStringDesc = "";
    }

    /**
     * Sets the event title which will be a counter to its due date.
     *
     * @param eventTitles the events title which the view is counting to their due dates.
     */
    public void setEventTitles(List<String> eventTitles) {
        this.mEventTitles = eventTitles;
    }

    /**
     * Updates current event to the next and, if there is one, starts counting
     * to its due date.
     */
    public void updateEvent() {
        // Past the last date nothing is restarted, so the view keeps whatever it showed last.
        mCurrentEvent++;
        // With only setEventDate called there is no list and so no next event.
        if (mEventDatesInMillis != null && mCurrentEvent < mEventDatesInMillis.size()) {
            mCurrentEventInMillis = mEventDatesInMillis.get(mCurrentEvent);
            startTimer();
        }
    }

    /**
     * Starts timer counting to the due date of the current event and updates the timer and
     * the date in UI.
     */
    public void startTimer() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "startTimer"),
                "is called");

        // Cancels the running timer so only one timer drives the labels. Tier changes in
        // updateTimerAndInterval also restart through here.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // A date already past is skipped. updateEvent calls back into startTimer, so past dates
        // are passed over until a future one is found or the list ends.
        if (mCurrentEventInMillis < System
                .currentTimeMillis()) {
            updateEvent();
        }

        else {
            // Sets the tier and interval before the timer is built, because CountDownTimer fixes
            // its interval at construction.
            updateTimerAndInterval(mCurrentEventInMillis - System
                    .currentTimeMillis());

            // Titles are read with the date index, so a non-empty titles list must be at least as
            // long as the dates list.
            if (mEventTitles != null && mEventTitles.size() > 0) {
                tvNextEventTitle.setText(mEventTitles.get(mCurrentEvent));
            }

            // A tier change above restarts through a nested startTimer, which already built a
            // timer; it is replaced by the one built here.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
            }

            mCountDownTimer = new CountDownTimer(mRemainingTimeToEvent,
                    mInterval) {
                @Override
                public void onTick(long millisUntilFinished
                ) {
                    // The tier can drop while counting. For example, going under 86400000 ms (1
                    // day) switches to seconds and restarts with 1000 ms ticks.
                    updateTimerAndInterval(millisUntilFinished);
                    updateUi(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Finished text shows until the next event's first tick overwrites it. If
                    // there is no next event, it stays.
                    tvThirdLimit.setText(getResources().getString(R.string
                            .tv_view_time_counter_finished_event));
                    updateEvent();
                }
            }.start();
        }
    }

    /**
     * Cancels the countdown timer counting to the due date of the current event.
     */
    public void stopTimer() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "stopTimer"),
                "is called");

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Updates the timer and its interval by calculating the remaining date of the current event.
     * Also, increase the labels of the time value that the view will show as the current event
     * gets closer.
     *
     * @param millisUntilFinished the date in millis remaining for a current event.
     */
    private void updateTimerAndInterval(long millisUntilFinished
    ) {
        mRemainingTimeToEvent = millisUntilFinished;
        // 2678400000 ms is 31 days and 86400000 ms is 1 day. The month tier never restarts,
        // because remaining time only falls and startTimer sets it before the timer exists.
        if (mRemainingTimeToEvent > 2678400000L) {
            mShowView = SHOW_MONTHS;
            mInterval = 3600000L;
        }
        else if (mRemainingTimeToEvent > 86400000L) {
            mShowView = SHOW_DAYS;
            // Restarts only when the interval actually changes. Without this guard, every tick
            // would rebuild the timer.
            if (mInterval != 60000L) {
                mInterval = 60000L;
                startTimer();
            }
        }
        else {
            mShowView = SHOW_HOURS;
            if (mInterval != 1000L) {
                mInterval = 1000L;
                startTimer();
            }
        }
    }

    /**
     * Updates the date in the three parts and their description labels in the view.
     *
     * @param millisUntilFinished the date in millis remaining for a current event.
     */
    private void updateUi(long millisUntilFinished
    ) {
        // Splits into 31-day months, then days, hours, minutes and seconds. Example: 2768461000 ms
        // gives 1 month, 1 day, 1 hour, 1 minute, 1 second.
        long months = millisUntilFinished / 2678400000L;
        millisUntilFinished = millisUntilFinished - (months * 2678400000L);
        long days = millisUntilFinished / 86400000L;
        millisUntilFinished = millisUntilFinished - (days * 86400000L);
        long hours = millisUntilFinished / 3600000L;
        millisUntilFinished = millisUntilFinished - (hours * 3600000L);
        long minutes = millisUntilFinished / 60000L;
        millisUntilFinished = millisUntilFinished - (minutes * 60000L);
        long seconds = millisUntilFinished / 1000L;

        switch (mShowView) {
            case SHOW_MONTHS:
                tvFirstLimit.setText(numberToString(months));
                // 0 and 1 both take the singular label.
                tvFirstLimitDesc.setText(months <= 1 ?
                        getResources().getString(R.string.tv_view_time_counter_month) :
                        getResources().getString(R.string.tv_view_time_counter_months));
                tvSecondLimit.setText(numberToString(days));
                tvSecondLimitDesc.setText(days <= 1 ?
                        getResources().getString(R.string.tv_view_time_counter_day) :
                        getResources().getString(R.string.tv_view_time_counter_days));
                tvThirdLimit.setText(numberToString(hours));
                tvThirdLimitDesc.setText(hours <= 1 ?
                        getResources().getString(R.string.tv_view_time_counter_hour) :
                        getResources().getString(R.string.tv_view_time_counter_hours));
                break;
            case SHOW_DAYS:
                tvFirstLimit.setText(numberToString(days));
                tvFirstLimitDesc.setText(days <= 1 ?
                        getResources().getString(R.string.tv_view_time_counter_day) :
                        getResources().getString(R.string.tv_view_time_counter_days));
                tvSecondLimit.setText(numberToString(hours));
                tvSecondLimitDesc.setText(hours <= 1 ?
                        getResources().getString(R.string.tv_view_time_counter_hour) :
                        getResources().getString(R.string.tv_view_time_counter_hours));
                tvThirdLimit.setText(numberToString(minutes));
                tvThirdLimitDesc.setText(getResources().getString(R.string.tv_view_time_counter_minutes));
                break;
            case SHOW_HOURS:
                tvFirstLimit.setText(numberToString(hours));
                tvFirstLimitDesc.setText(hours <= 1 ?
                        getResources().getString(R.string.tv_view_time_counter_hour) :
                        getResources().getString(R.string.tv_view_time_counter_hours));
                tvSecondLimit.setText(numberToString(minutes));
                tvSecondLimitDesc.setText(getResources().getString(R.string.tv_view_time_counter_minutes));
                tvThirdLimit.setText(numberToString(seconds));
                tvThirdLimitDesc.setText(getResources().getString(R.string.tv_view_time_counter_seconds));
                break;
            default:
                break;
        }

        // Minutes and seconds have separate spoken strings. Any other unit reuses the visible
        // label. The match is by text equality with the resource.
        if (tvThirdLimitDesc.getText().toString().equals(
                getResources().getString(R.string.tv_view_time_counter_minutes))) {
            mThirdLimitStringDesc = getResources().getString(R.string
                    .accessibility_time_counter_view_minutes);
        }

        else if (tvThirdLimitDesc.getText().toString().equals
                (getResources().getString(R.string.tv_view_time_counter_seconds))) {
            mThirdLimitStringDesc = getResources().getString(R.string
                    .accessibility_time_counter_view_seconds);
        }

        else {
            mThirdLimitStringDesc = tvThirdLimitDesc.getText().toString();
        }

        // The format string takes six values in this order: first value and unit, second value and
        // unit, third value and unit.
        setContentDescription(String.format(getResources().getString(R.string
                        .accessibility_time_counter_view),
                tvFirstLimit.getText().toString(),
                tvFirstLimitDesc.getText().toString(),
                tvSecondLimit.getText().toString(),
                tvSecondLimitDesc.getText().toString(),
                tvThirdLimit.getText().toString(),
                mThirdLimitStringDesc));
    }

    /**
     * Converts number into string.
     *
     * @param number a number of a date.
     * @return the string of the number after appending zero on left side.
     */
    private String numberToString(long number) {
        // Pads to two digits, so 5 becomes "05" while 10 and above stay unchanged.
        return number >= 10 ? String.valueOf(number) : "0" + number;
    }
}
