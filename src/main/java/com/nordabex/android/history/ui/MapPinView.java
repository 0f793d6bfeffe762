/*
 * A map pin made of a tinted mask image, a cover image and a number text. setPlace shows the
 * place's id at once and, when the place has a category, reads that category from Parse's local
 * datastore in the background and then calls updateStyle with its color. updateStyle loads the
 * mask and cover bitmaps through Picasso into stored targets and either tints them with mColor or
 * switches to the highlighted look. setPlace calls updateStyle only when a category exists.
 */
package com.nordabex.android.history.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.nordabex.android.history.R;
import com.nordabex.android.history.interfaces.GotPicasso;
import com.nordabex.android.history.models.Category;
import com.nordabex.android.history.models.Place;

public class MapPinView extends RelativeLayout {

    @Bind(R.id.iv_view_map_pin_mask)
    ImageView ivMask;
    @Bind(R.id.iv_view_map_pin_cover)
    ImageView ivCover;
    @Bind(R.id.tv_view_map_pin_number)
    TextView tvNumber;
    private Picasso mPicasso;
    /**
     * Pin tint, replaced by the category color once it loads.
     */
    private int mColor = Color.WHITE;
    /**
     * Picasso holds its targets weakly, so the pending loads' targets are kept here.
     */
    private Target mMaskTarget, mCoverTarget;

    public MapPinView(Context context) {
        this(context, null);
    }

    public MapPinView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MapPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_map_pin, this, true);
        ButterKnife.bind(this, this);

        // The context must implement GotPicasso; any other context makes this cast throw
        // ClassCastException.
        mPicasso = ((GotPicasso) context).getPicasso();
    }

    public void setPlace(Place place, final boolean highlighted) {


        if (place.getCategory() != null) {
            ParseQuery<Category> query = Category.getQuery();
            // Queries only the local datastore, not the server.
            query.fromLocalDatastore();
            query.getInBackground(place.getCategory().getObjectId(), new GetCallback<Category>() {
                @Override
                public void done(Category category, ParseException e) {
                    // A lookup error arrives as a null category, and the pin keeps its current
                    // style.
                    if (category == null) {
                        return;
                    }
                    // Color.parseColor accepts forms like #RRGGBB and throws
                    // IllegalArgumentException on a string it can't read.
                    mColor = Color.parseColor(category.getColor());
                    updateStyle(highlighted);
                }
            });
        }

        // Set synchronously, before the category lookup completes.
        tvNumber.setText(String.valueOf(place.getPlaceId()));
    }

    public void updateStyle(final boolean highlighted) {

        // The default white, and a category colored pure white, are both replaced by the primary
        // color.
        if (mColor == Color.WHITE) {
            mColor = getResources().getColor(R.color.primary);
        }

        mPicasso.load((highlighted ? R.drawable.map_pin_selected : R.drawable.map_pin_mask_default)).into(mMaskTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                ivMask.setImageBitmap(bitmap);
                // Highlighted pins show the selected drawable untinted, with the number in the pin
                // color. Normal pins tint the mask with SRC_IN, which keeps the bitmap's shape and
                // replaces its color, and draw the number in white.
                if (highlighted) {
                    ivMask.clearColorFilter();
                } else {
                    ivMask.setColorFilter(mColor, PorterDuff.Mode.SRC_IN);
                }

                tvNumber.setTextColor(highlighted ? mColor : Color.WHITE);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });

        // The cover is hidden at once when highlighted, but shown again only after its bitmap
        // loads.
        if (highlighted) {
            ivCover.setVisibility(GONE);
        } else {
            mPicasso.load(R.drawable.map_pin_cover_default).into(mCoverTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    ivCover.setImageBitmap(bitmap);
                    ivCover.setVisibility(VISIBLE);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }
}
