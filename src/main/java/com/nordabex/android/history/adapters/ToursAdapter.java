/*
 * Shows tours as cards in a RecyclerView, each with an image loaded through the Picasso instance
 * passed in and a title and description in the app's saved language. Items are appended with
 * addData or removed with clearData. onCreateViewHolder builds a TourHolder from item_tour,
 * onBindViewHolder fills it, and a tap on the card's inner layout passes that Tour to the
 * TourClickListener.
 */
package com.nordabex.android.history.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.interfaces.TourClickListener;
import com.nordabex.android.history.models.Tour;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.utils.CompatibilityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Register ViewHolders here
     */
    public class TourHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cv_item_tour) CardView cv;
        @Bind(R.id.rl_item_tour) RelativeLayout rl;
        @Bind(R.id.iv_item_tour) ImageView iv;
        @Bind(R.id.tv_item_tour_title) TextView tvTitle;
        @Bind(R.id.tv_item_tour_subtitle) TextView tvSubtitle;
        public TourHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Before Lollipop, CardView pads its content inward to keep it inside the rounded
            // corners; turning that off lets the content reach the card's edges.
            if (!CompatibilityUtil.hasLollipopApi())
                cv.setPreventCornerOverlap(false);
            // Clicks are taken from the inner RelativeLayout, not from the CardView itself.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder with no position yet (data just changed) ignores the tap.
                    if (mTourClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        mTourClickListener.onTourClick(mData.get(getAdapterPosition()));
                }
            });
        }
    }

    //region Private Fields
    //==================================================
    private Context mContext;
    private String mCurrLocale;
    /**
     * Image loader supplied by the caller; every image and placeholder in the list goes through
     * it.
     */
    private Picasso mPicasso;

    private List<Tour> mData;
    /**
     * May be null, in which case taps are ignored.
     */
    private TourClickListener mTourClickListener;
    //==================================================
    //endregion

    //region Constructor & Core Methods
    //==================================================
    public ToursAdapter(Context context, Picasso picasso, TourClickListener tourClickListener) {
        mContext = context;
        mPicasso = picasso;
        mTourClickListener = tourClickListener;
        mData = new ArrayList<>();
        // Read once here, so titles and descriptions stay in this locale for the adapter's whole
        // life.
        mCurrLocale = AppPreferences.getLanguageLocale(mContext);
    }

    public void addData(Tour[] data, boolean notify) {
        addData(Arrays.asList(data), notify);
    }

    public void addData(List<Tour> data, boolean notify) {
        // The inserted range begins at the old size: with 4 tours and 2 new ones, positions 4 and
        // 5 are announced; an empty list announces none.
        int oldCount = mData.size();
        mData.addAll(data);
        if (notify) {
            try {
                notifyItemRangeInserted(oldCount, data.size());
            } catch (IndexOutOfBoundsException e) {
                // If the range insert throws, a full refresh redraws every row from the current
                // list.
                notifyDataSetChanged();
                e.printStackTrace();
            }
        }
    }

    public void clearData(boolean notify) {
        mData.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public List<Tour> getData() {
        // Exposes the live list; changes made through it are not announced.
        return mData;
    }




    //==================================================
    //endregion

    //region RecyclerView Methods
    //==================================================

    /**
     * Get the number of items in the dataset
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Returns the item at index {@code position}.
     */
    public Tour getItem(int position) {
        return mData.get(position);
    }


    /**
     * Creates a view by inflating the item views and
     * initialize ViewHolders, returns the correct
     * ViewHolder type according to itemViewType
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        // attachToRoot is false since the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout
                .item_tour, parent, false);

        return new TourHolder(view);
    }


    /**
     * Replaces the content in the views for the corresponding data
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TourHolder vh = (TourHolder) holder;
        Tour tour = mData.get(position);

        // A network load needs both the image and its URL; until the download finishes, the
        // placeholder is shown.
        if (tour.getImage() != null && tour.getImage().getUrl() != null) {
            // fit() resizes to the ImageView's measured size, waiting for layout if needed, and
            // centerCrop fills it while keeping the aspect ratio; RGB_565 uses 2 bytes per pixel
            // instead of 4 and drops alpha, halving bitmap memory.
            mPicasso.load(tour.getImage().getUrl())
                    .placeholder(R.drawable.nordabex_placeholder)
                    .fit()
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .into(vh.iv);
        } else {
            // The placeholder also goes through Picasso rather than being set directly, which
            // cancels any earlier request still bound to this recycled ImageView, so an old tour's
            // image cannot arrive over it.
            mPicasso.load(R.drawable.nordabex_placeholder)
                    .fit()
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .into(vh.iv);
        }
        vh.tvTitle.setText(tour.getTitle(mCurrLocale));
        vh.tvSubtitle.setText(tour.getDescription(mCurrLocale));
    }


    //==================================================
    //endregion
}
