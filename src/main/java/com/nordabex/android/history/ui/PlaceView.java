/*
 * Shows one place as a card with a name, an ID badge, a description, a cover image, an importance
 * marker, a category colour and buttons for audio, map and share, and forwards each tap to a
 * PlaceCallback. The constructor inflates the layout into this view and binds the widget fields,
 * and only then applies the card setting and click listeners, which need those fields. Two fields
 * hold the audio state: mStatus picks both the button icon and whether a tap means play or pause,
 * and mShowPlayPause decides whether setStatus touches the button at all.
 */
package com.nordabex.android.history.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.rey.material.widget.ProgressView;
import com.nordabex.android.history.R;
import com.nordabex.android.history.enums.AudioStatusEnum;
import com.nordabex.android.history.utils.CompatibilityUtil;

public class PlaceView extends RelativeLayout {

    /**
     * Receives the card's taps; none of these methods is called until setCallback has supplied a
     * non-null callback, so taps before that are dropped.
     */
    public interface PlaceCallback {
        void onCoverImgClick();

        void onPlayClick();

        void onPauseClick();

        void onMapClick();

        void onShareClick();
    }

    public static final String BASIC_TAG = PlaceView.class.getName();

    /**
     * Each bound field is filled by PlaceView$$ViewBinder during the constructor; package-private
     * access is what lets that binder in the same package assign it.
     */
    @Bind(R.id.cv_view_place_container)
    CardView cv;

    @Bind(R.id.ll_view_place_container)
    LinearLayout llContainer;

    @Bind(R.id.tv_view_place_name)
    TextView tvName;

    @Bind(R.id.tv_view_place_category_place_id)
    TextView tvPlaceId;

    @Bind(R.id.tv_view_place_description)
    TextView tvDescription;

    @Bind(R.id.iv_view_place_important)
    ImageView ivImportant;

    @Bind(R.id.iv_view_place_cover)
    ImageView ivCover;

    @Bind(R.id.v_view_place_category_line)
    View vCategoryLine;

    @Bind(R.id.ib_view_place_play_pause)
    ImageButton ibPlayPause;

    @Bind(R.id.pv_view_place_play_pause)
    ProgressView pvPlayPause;

    @Bind(R.id.iv_view_place_photos_indicator)
    ImageView ivPhotosIndicator;

    @Bind(R.id.ib_view_place_map)
    ImageButton ibMap;

    @Bind(R.id.ib_view_place_share)
    ImageButton ibShare;

    private PlaceCallback mCallback;
    /**
     * Starts as PAUSING, so a tap before any setStatus call is reported as onPlayClick.
     */
    private AudioStatusEnum mStatus = AudioStatusEnum.PAUSING;
    /**
     * False until showPlayPause(true), so earlier setStatus calls only record the status and
     * change nothing on screen.
     */
    private boolean mShowPlayPause;

    public PlaceView(Context context) {
        this(context, null);
    }

    public PlaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's children under this RelativeLayout, which is why the
        // next line can bind by searching this view itself.
        LayoutInflater.from(context).inflate(R.layout.view_place, this, true);

        // Must run before setUiSettings and initListeners, both of which dereference bound fields.
        ButterKnife.bind(this, this);

        setUiSettings();
        initListeners();
    }

    public void setCallback(PlaceCallback callback) {
        mCallback = callback;
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public String getName() {
        return tvName.getText().toString();
    }

    public void setDescription(String description) {
        tvDescription.setText(description);
    }

    public void setIsImportant(boolean isImportant) {
        // INVISIBLE rather than GONE keeps the marker's space, so the name row does not shift
        // between important and ordinary places.
        ivImportant.setVisibility(isImportant ? VISIBLE : INVISIBLE);
    }

    public ImageView getCoverImg() {
        return ivCover;
    }

    public void setPlaceId(String placeId) {
        tvPlaceId.setText(placeId);
    }

    /**
     * The accessibility text is built from the badge's current text, so setPlaceId should be
     * called before this method for the description to include the ID.
     */
    public void setCategoryColor(String color) {
        // The cast assumes the badge background is a GradientDrawable; Color.parseColor accepts
        // forms such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on text it
        // cannot parse.
        GradientDrawable drawable = (GradientDrawable) tvPlaceId.getBackground();
        drawable.setColor(Color.parseColor(color));

        vCategoryLine.setBackgroundColor(Color.parseColor(color));
        // The badge and the line are made visible only here, once a colour is known.
        tvPlaceId.setVisibility(VISIBLE);
        vCategoryLine.setVisibility(VISIBLE);

        // Set Accessibility contents
        setContentDescription();
    }

    public void setStatus(AudioStatusEnum status) {
        mStatus = status;
        // The new status is applied to the views only when the play/pause control is currently
        // shown.
        updatePlayPause();
    }

    /**
     * Toggles the button, hiding the progress view with it, and records the flag; it does not
     * reapply the current status.
     */
    public void showPlayPause(boolean show) {
        mShowPlayPause = show;
        ibPlayPause.setVisibility(show ? VISIBLE : INVISIBLE);
        // When showing, the progress view is left as it is; a later setStatus with BUFFERING is
        // what swaps it in for the button.
        if (!show) {
            pvPlayPause.setVisibility(GONE);
        }
    }

    public void enablePlayPause(boolean enable) {
        // Disabling blocks taps but leaves the button visible with its current icon.
        ibPlayPause.setEnabled(enable);
    }

    public void enablePhotosIndicator(boolean enable) {
        ivPhotosIndicator.setVisibility(enable ? VISIBLE : GONE);
    }

    public void showMap(boolean show) {
        ibMap.setVisibility(show ? VISIBLE : GONE);
    }

    private void setUiSettings() {
        // Below Lollipop, CardView pads its content so it does not overlap the rounded corners;
        // switching that off lets the content reach the card edge, as it does on newer versions.
        if (!CompatibilityUtil.hasLollipopApi()) {
            cv.setPreventCornerOverlap(false);
        }
    }

    private void initListeners() {
        ivCover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onCoverImgClick();
            }
        });

        ibPlayPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // Only PLAYING counts as pause; every other status, BUFFERING included, sends
                    // onPlayClick.
                    if (mStatus == AudioStatusEnum.PLAYING) {
                        mCallback.onPauseClick();

                    } else {
                        mCallback.onPlayClick();
                    }
                }
            }
        });

        ibMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onMapClick();
            }
        });

        ibShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onShareClick();
            }
        });
    }

    private void updatePlayPause() {
        // With the flag off nothing is touched, so the button and spinner keep whatever
        // showPlayPause last set.
        if (mShowPlayPause) {
            // Example: BUFFERING shows the spinner and makes the button INVISIBLE; PLAYING hides
            // the spinner and shows the pause icon; PAUSING hides the spinner and shows the play
            // icon.
            pvPlayPause.setVisibility(mStatus == AudioStatusEnum.BUFFERING ? VISIBLE : GONE);
            ibPlayPause.setVisibility(mStatus == AudioStatusEnum.BUFFERING ? INVISIBLE : VISIBLE);
            ibPlayPause.setImageResource(mStatus == AudioStatusEnum.PLAYING ?
                    R.drawable.ic_pause_circle_outline_grey_36dp :
                    R.drawable.ic_play_circle_outline_grey_36dp);
        }
    }

    private void setContentDescription() {
        // The container's resource string is formatted with the badge text as its argument, giving
        // screen readers a description that names the place ID.
        llContainer.setContentDescription(String.format(
                getResources().getString(R.string.accessibility_place_view_container),
                tvPlaceId.getText().toString()));
    }
}
