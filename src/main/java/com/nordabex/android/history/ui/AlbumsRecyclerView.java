/*
 * Shows albums as a three-column grid. setData flattens each album into a full-width title header
 * followed by one square cell per image URL, and keeps them in mData in that order. The adapter,
 * the span lookup and the item decoration all read item types through getViewType, so mData drives
 * layout, spacing and binding. Images load through Picasso at a size computed from the current
 * view width. Tapping an image maps its position back through the header count to its album and
 * opens GalleryActivity at that image.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.GalleryActivity;
import com.nordabex.android.history.models.Album;
import com.nordabex.android.history.models.Header;
import com.nordabex.android.history.models.Image;
import com.nordabex.android.history.models.abstracts.Item;
import com.nordabex.android.history.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AlbumsRecyclerView extends RecyclerView {

    /**
     * Type values double as span inputs in the constructor's SpanSizeLookup, so renumbering them
     * changes how many columns each item takes.
     */
    public static final int ITEM_HEADER = 0;
    public static final int ITEM_EMPTY = 1;
    public static final int ITEM_IMAGE = 2;
    /**
     * Margins are in dp; the constructor converts them once to pixels for the decoration and for
     * image sizing.
     */
    public static final int MARGIN_HORIZONTAL_IMAGE = 4;
    public static final int MARGIN_BOTTOM_IMAGE = 8;
    public static final int MARGIN_BOTTOM_HEADER = 8;
    /**
     * Number of grid columns, also the divisor for image size and the span arithmetic.
     */
    private static final int MAX_ITEMS_PER_ROW = 3;


    private int mImageHorizontalMarginPx;
    private int mImageBottomMarginPx;
    private int mHeaderBottomMarginPx;

    private Picasso mPicasso;
    private GridLayoutManager mLayoutManager;
    /**
     * Albums from the last setData call, read by the image click handler to reach an album's
     * title, URLs and ids; mData is the flat header and image list the adapter shows.
     */
    private List<Album> mAlbums;
    private List<Item> mData = new ArrayList<>();
    private AlbumsAdapter mAdapter;


    public AlbumsRecyclerView(Context context) {
        this(context, null);
    }

    public AlbumsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AlbumsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageHorizontalMarginPx = Util.convertDpiToPixels(context, MARGIN_HORIZONTAL_IMAGE);
        mImageBottomMarginPx = Util.convertDpiToPixels(context, MARGIN_BOTTOM_IMAGE);
        mHeaderBottomMarginPx = Util.convertDpiToPixels(context, MARGIN_BOTTOM_HEADER);
        mPicasso = Picasso.with(context);
        mLayoutManager = new GridLayoutManager(getContext(), MAX_ITEMS_PER_ROW);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span is columns minus type mod columns: a header (0) spans 3 - 0 = 3, a full
                // row; an empty item (1) spans 2; an image (2) spans 1. The lookup reads mAdapter,
                // which only setData assigns.
                return MAX_ITEMS_PER_ROW - mAdapter.getItemViewType(position) % MAX_ITEMS_PER_ROW;
            }
        });
        setHasFixedSize(true);
        addItemDecoration(new ItemDecoration());
        setLayoutManager(mLayoutManager);
    }

    /**
     * Replaces mData with the given albums and sets a new adapter on every call. A null or empty
     * list leaves mData empty but still sets an adapter.
     */
    public void setData(List<Album> albums) {
        mAlbums = albums;
        mData.clear();

        if (Util.isListNotEmpty(albums)) {
            // Each album adds one header and then its images in getImageUrls order; getAlbumNumber
            // and the click handler depend on this header-first ordering.
            for (Album album : albums) {

                Header header = new Header();
                header.setTitle(album.getTitle());
                mData.add(header);

                for (String imageUrl : album.getImageUrls()) {
                    Image image = new Image();
                    image.setImageUrl(imageUrl);
                    mData.add(image);
                }

            }
        }

        // A fresh adapter makes the RecyclerView rebind all items from mData.
        mAdapter = new AlbumsAdapter();
        setAdapter(mAdapter);
    }

    public int getViewType(int position) {
        // Maps the item at a position to a view type by its class; an Item that is neither Header
        // nor Image counts as ITEM_EMPTY. A position outside mData throws from List.get.
        return mData.get(position) instanceof Header ? ITEM_HEADER :
                mData.get(position) instanceof Image ? ITEM_IMAGE : ITEM_EMPTY;
    }

    class ItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {

            int position = getChildAdapterPosition(view);
            int type = getViewType(position);
            // Images get the side margin on both sides plus their bottom gap; headers share the
            // side margin with their own bottom gap; empty items get no offset.
            if (type == ITEM_IMAGE) {
                outRect.set(mImageHorizontalMarginPx, 0, mImageHorizontalMarginPx, mImageBottomMarginPx);
            } else if (type == ITEM_HEADER) {
                outRect.set(mImageHorizontalMarginPx, 0, mImageHorizontalMarginPx, mHeaderBottomMarginPx);
            }

        }
    }

    class AlbumsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInflater;

        public AlbumsAdapter() {
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getItemViewType(int position) {
            return getViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Header cells use the adapter's cached inflater and the other types inflate from the
            // parent's context; any type outside the three constants yields null.
            return viewType == ITEM_HEADER ?
                    new HeaderHolder(mInflater.inflate(R.layout.item_album_header, parent, false)) :
                    viewType == ITEM_IMAGE ?
                            new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_image, parent, false)) :
                            viewType == ITEM_EMPTY ?
                                    new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false)) :
                                    null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            // Empty items have no case, so they are left as inflated.
            switch (viewType) {
                case ITEM_HEADER:
                    HeaderHolder headerHolder = (HeaderHolder) holder;
                    Header header = (Header) mData.get(position);
                    headerHolder.tvAlbumName.setText(header.getTitle());
                    break;

                case ITEM_IMAGE:
                    ImageHolder imageHolder = (ImageHolder) holder;

                    Image image = (Image) mData.get(position);
                    // The bitmap is resized to the same square the ImageHolder gave the ImageView,
                    // then center-cropped to fill it; the placeholder shows until the load
                    // finishes.
                    int size = calculateImageSize();
                    mPicasso
                            .load(image.getImageUrl())
                            .placeholder(R.drawable.nordabex_placeholder)
                            .resize(size, size)
                            .centerCrop()
                            .config(Bitmap.Config.RGB_565)
                            .into(imageHolder.iv);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tv_item_album_header_name)
            TextView tvAlbumName;

            public HeaderHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class ImageHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.iv_item_album)
            ImageView iv;

            public ImageHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // Fixes the ImageView to a square of calculateImageSize pixels, based on the view
                // width when the holder is created.
                ViewGroup.LayoutParams params = iv.getLayoutParams();
                params.width = calculateImageSize();
                params.height = params.width;
                iv.setLayoutParams(params);

                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finds the tapped image's album from its header count, then the URL's
                        // index within that album. The gallery opens at that index in imageIds, so
                        // imageIds must be in the same order as imageUrls. If a URL appears more
                        // than once in the album, one activity starts per match. With no position
                        // yet (data just changed) the tap is ignored.
                        if (getAdapterPosition() == NO_POSITION) {
                            return;
                        }
                        Image image = (Image) mData.get(getAdapterPosition());
                        String photoUrl = image.getImageUrl();

                        // getAlbumNumber counts headers up to the tapped position, so it is
                        // 1-based; subtracting 1 gives the index into mAlbums.
                        int albumPosition = getAlbumNumber(getLayoutPosition()) - 1;
                        int size = mAlbums.size();
                        for (int i = 0; i < size; i++) {
                            if (i == albumPosition) {
                                Album selectedAlbum = mAlbums.get(i);
                                List<String> imageUrls = selectedAlbum.getImageUrls();
                                List<String> imageIds = selectedAlbum.getImageIds();

                                for (int j = 0; j < imageUrls.size(); j++) {

                                    if (photoUrl.equals(imageUrls.get(j))) {
                                        // Copies the ids into a new ArrayList for the intent; j is
                                        // the tapped image's index among them.
                                        Intent galleryIntent = GalleryActivity.getIntent(getContext(), new ArrayList<>(imageIds), j, selectedAlbum.getTitle());
                                        getContext().startActivity(galleryIntent);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        public class EmptyHolder extends RecyclerView.ViewHolder {

            public EmptyHolder(View itemView) {
                super(itemView);
            }
        }

        private int calculateImageSize() {
            // Width minus two side margins per column, split over the columns. Example: a width of
            // 1080 px and a 12 px margin give (1080 - 12*3*2)/3 = 336, and three cells of 12 + 336
            // + 12 fill the 1080.
            return (getWidth() - mImageHorizontalMarginPx * MAX_ITEMS_PER_ROW * 2) / MAX_ITEMS_PER_ROW;
        }

        /**
         * Scans mData from the start, counting headers up to and including layoutPosition, and
         * returns that count. With two albums of two images each, [H, I, I, H, I, I], position 4
         * gives 2; a position past the end returns -1.
         */
        public int getAlbumNumber(int layoutPosition) {
            int headersCount = 0;
            int albumNumber = -1;
            for (int i = 0; i < getItemCount(); i++) {
                if (mData.get(i) instanceof Header) headersCount++;
                if (i == layoutPosition) {
                    albumNumber = headersCount;
                }
            }
            return albumNumber;
        }
    }
}
