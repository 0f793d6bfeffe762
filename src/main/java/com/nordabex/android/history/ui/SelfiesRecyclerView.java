/*
 * Shows a grid of selfie thumbnails, three per row; tapping one opens ShowSelfieActivity with the
 * URLs of all loaded selfies and the tapped position. Callers change mData through addData,
 * resetData and removeAllData, which tell the inner Adapter only when notify is true; with notify
 * false the grid keeps showing old content until a later notification. The Adapter reads mData by
 * position, sizes each square cell from the current width minus the shared margins, and has
 * Picasso load each image. ItemDecoration applies the same margins, so the size formula and the
 * decoration must change together.
 */
package com.nordabex.android.history.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.ShowSelfieActivity;
import com.nordabex.android.history.models.Selfie;
import com.nordabex.android.history.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SelfiesRecyclerView extends RecyclerView {

    /**
     * Margins are given in dp and converted to pixels once in the constructor.
     */
    public static final int MARGIN_HORIZONTAL_IMAGE = 4;
    public static final int MARGIN_BOTTOM_IMAGE = 8;
    private static final int MAX_ITEMS_PER_ROW = 3;

    private int mImageHorizontalMarginPx, mImageBottomMarginPx;
    private List<Selfie> mData = new ArrayList<>();
    private GridLayoutManager mLayoutManager;
    private SelfiesRecyclerView.Adapter mAdapter;
    private Picasso mPicasso;

    public SelfiesRecyclerView(Context context) {
        this(context, null);
    }

    public SelfiesRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelfiesRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mImageHorizontalMarginPx = Util.convertDpiToPixels(context, MARGIN_HORIZONTAL_IMAGE);
        mImageBottomMarginPx = Util.convertDpiToPixels(context, MARGIN_BOTTOM_IMAGE);
        mPicasso = Picasso.with(context);
        mLayoutManager = new GridLayoutManager(getContext(), MAX_ITEMS_PER_ROW);

        // Tells RecyclerView that adapter changes never change this view's own size, so inserts
        // and removals do not trigger a re-layout of the parent.
        setHasFixedSize(true);
        addItemDecoration(new ItemDecoration());
        setLayoutManager(mLayoutManager);
        mAdapter = new Adapter();
        setAdapter(mAdapter);
    }

    /**
     * A list that fails Util.isListNotEmpty is ignored with no notification. Example: with 6 items
     * loaded, adding 3 calls notifyItemRangeInserted(6, 3).
     */
    public void addData(List<Selfie> data, boolean notify) {
        if (Util.isListNotEmpty(data)) {
            int oldSize = mData.size();
            mData.addAll(data);

            if (notify) mAdapter.notifyItemRangeInserted(oldSize, data.size());
        }
    }

    public void removeAllData(boolean notify) {
        mData.clear();

        if (notify) mAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike addData there is no emptiness check here; an empty list simply clears the grid.
     */
    public void resetData(List<Selfie> data, boolean notify) {
        mData.clear();
        mData.addAll(data);

        if (notify) mAdapter.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    /**
     * The list is rebuilt from mData on each tap, so its indexes line up with adapter positions as
     * long as every data change has been notified.
     */
    private ArrayList<String> dataToSelfieUrls() {
        ArrayList<String> result = new ArrayList<>();

        for (Selfie selfie : mData) {
            result.add(selfie.getFile().getUrl());
        }

        return result;
    }

    class ItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Each cell gets a margin on both sides and one below; with three cells per row that
            // adds up to six horizontal margins, which calculateImageSize subtracts.
            outRect.set(mImageHorizontalMarginPx, 0,
                    mImageHorizontalMarginPx, mImageBottomMarginPx);
        }
    }

    /**
     * Uses the outer view's mData, margins and Picasso instance, and has a single view type.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;

        public Adapter() {
            mInflater = LayoutInflater.from(getContext());
        }

        public class PhotoHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.iv_item_photo)
            ImageView iv;

            public PhotoHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                // Resize image view
                final ViewGroup.LayoutParams params = iv.getLayoutParams();
                // The layout params exist because onCreateViewHolder inflates with the parent;
                // setting height equal to width makes each cell square.
                params.width = calculateImageSize();
                params.height = params.width;
                iv.setLayoutParams(params);

                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no position yet (data just changed) the tap is ignored.
                        if (getAdapterPosition() == NO_POSITION) {
                            return;
                        }
                        // The position is read again at tap time, so a holder that was recycled to
                        // another item opens that item.
                        Intent i = ShowSelfieActivity.getIntent(getContext(),
                                dataToSelfieUrls(), getAdapterPosition());
                        getContext().startActivity(i);
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(mInflater.inflate(R.layout.item_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            // position indexes mData directly, so the list and the adapter's notifications must
            // stay in sync.
            Selfie selfie = mData.get(position);
            int size = calculateImageSize();
            // The image is resized to the same square as the cell and centre-cropped to fill it
            // without distortion; RGB_565 uses two bytes per pixel instead of four and drops
            // alpha.
            mPicasso
                    .load(selfie.getFile().getUrl())
                    .placeholder(R.drawable.nordabex_placeholder)
                    .resize(size, size)
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .into(photoHolder.iv);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        private int calculateImageSize() {
            // Example: width 1080 px and a 4 dp margin at density 3 gives 12 px, so (1080 − 72) /
            // 3 = 336 px per side.
            return (getWidth() - (mImageHorizontalMarginPx * 6)) / MAX_ITEMS_PER_ROW;
        }
    }
}
