/*
 * Lists places for a map filter in one RecyclerView, where category headers and places share a
 * single List<Place>: an entry with a negative place id is drawn as a header showing its name, any
 * other as a row showing its id on a background tinted with its category's color. Tapping a place
 * row passes that Place to the PlaceClickListener given at construction. addData appends in order,
 * so the caller decides where headers sit by where it puts them in the list.
 */
package com.nordabex.android.history.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordabex.android.history.R;
import com.nordabex.android.history.interfaces.PlaceClickListener;
import com.nordabex.android.history.models.Category;
import com.nordabex.android.history.models.Place;
import com.nordabex.android.history.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Register ViewHolders here
     */
    public class PlaceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.tv_item_place_number)
        TextView tvPlaceNumber;
        @Bind(R.id.tv_item_place_name)
        TextView tvPlaceName;

        public PlaceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The place is read at the holder's current adapter position, so inserts above it
            // don't send the wrong place to the callback. A holder with no position yet (data just
            // changed) ignores the tap.
            if (mCallback != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                mCallback.onPlaceClick(mData.get(getAdapterPosition()));
        }
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_item_category_name)
        TextView tvCategoryName;

        public CategoryHolder(View itemView) {
            super(itemView);
            // Header rows get no click listener, so taps on them reach no callback.
            ButterKnife.bind(this, itemView);
        }
    }

    //region Private Fields
    //==================================================
    public static final String BASIC_TAG = MapFilterAdapter.class.getName();

    private Context mContext;
    /**
     * Taken from preferences once when the adapter is built; names stay in this locale until a new
     * adapter is created.
     */
    private String mCurrLocale;

    private List<Place> mData;
    /**
     * May be null, in which case onClick ignores place taps.
     */
    private PlaceClickListener mCallback;
    //==================================================
    //endregion

    //region Constructor & Core Methods
    //==================================================
    public MapFilterAdapter(Context context, PlaceClickListener callback) {
        mContext = context;
        mData = new ArrayList<>();
        mCurrLocale = AppPreferences.getLanguageLocale(mContext);
        mCallback = callback;
    }

    public void addData(Place[] data, boolean notify) {
        addData(Arrays.asList(data), notify);
    }

    public void addData(List<Place> data, boolean notify) {
        // New items start at the old size: with 5 entries and 3 added, the RecyclerView is told of
        // inserts at positions 5 to 7.
        int oldCount = mData.size();
        mData.addAll(data);
        if (notify) {
            try {
                notifyItemRangeInserted(oldCount, data.size());
            } catch (IndexOutOfBoundsException e) {
                // Falls back to a full refresh when the range insert throws.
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

    public List<Place> getData() {
        // This is the adapter's live list; changes made through it are not announced to the
        // RecyclerView.
        return mData;
    }

    public void setCategoryColor(View view, final String color) {
        // The view's background must be a GradientDrawable, or this cast throws
        // ClassCastException; setColor then replaces its fill color.
        GradientDrawable bgElement =
            (GradientDrawable) view.getBackground();
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a named color and
        // throws IllegalArgumentException for anything else, so category colors must use one of
        // these forms.
        bgElement.setColor(Color.parseColor(color));
    }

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
    public Place getItem(int position) {
        return mData.get(position);
    }

    private static final int ITEM_CATEGORY = 0;
    private static final int ITEM_PLACE = 1;

    /**
     * Places with a negative id are category headers
     */
    @Override
    public int getItemViewType(int position) {
        // Example: an entry with id -1 becomes ITEM_CATEGORY (0), one with id 12 becomes
        // ITEM_PLACE (1), and id 0 counts as a place. onCreateViewHolder and onBindViewHolder both
        // branch on this value.
        return mData.get(position).getPlaceId() < 0 ? ITEM_CATEGORY : ITEM_PLACE;
    }

    /**
     * Creates a view by inflating the item views and
     * initialize ViewHolders, returns the correct
     * ViewHolder type according to itemViewType
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        RecyclerView.ViewHolder vh = null;
        switch (itemViewType) {
            case ITEM_CATEGORY:
                // Inflates with the parent's context; attachToRoot is false because the
                // RecyclerView adds the view itself.
                View categoryView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_category, parent, false);
                vh = new CategoryHolder(categoryView);
                break;
            case ITEM_PLACE:
                View placeView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_place, parent, false);
                vh = new PlaceHolder(placeView);
                break;
        }
        return vh;
    }


    /**
     * Replaces the content in the views for the corresponding data
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView hands this method a holder created for the same view type, so the casts in
        // each case below match.
        int viewType = getItemViewType(position);
        Place place = mData.get(position);

        switch (viewType) {
            case RecyclerView.INVALID_TYPE:
                break;
            case ITEM_CATEGORY:
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                categoryHolder.tvCategoryName.setText(place.getName(mCurrLocale));
                break;
            case ITEM_PLACE:
                PlaceHolder placeHolder = (PlaceHolder) holder;
                // The category's color string tints the badge behind the place number.
                Category category = (Category) place.getCategory();

                // The row's visible number is the place id itself.
                placeHolder.tvPlaceNumber.setText(String.valueOf(place.getPlaceId()));
                placeHolder.tvPlaceName.setText(place.getName(mCurrLocale));
                setCategoryColor(placeHolder.tvPlaceNumber, category.getColor());
                break;
        }

    }

    //==================================================
    //endregion
}
