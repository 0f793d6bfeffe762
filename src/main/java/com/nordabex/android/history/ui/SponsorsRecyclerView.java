/*
 * Shows sponsor groups as a three-column grid. setData flattens each SponsorType into mData as a
 * Header followed by one Image per URL, then installs a new SponsorAdapter. getViewType then
 * classifies each position, and that one value drives the holder the adapter creates, the span
 * lookup (headers take the whole row, images one cell) and the margins ItemDecoration adds. Image
 * cells are sized from the view's current width so three squares fit a row, Picasso loads each URL
 * at that size, and a tap on an image opens its link in a browser.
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
import com.nordabex.android.history.models.Header;
import com.nordabex.android.history.models.Image;
import com.nordabex.android.history.models.SponsorType;
import com.nordabex.android.history.models.abstracts.Item;
import com.nordabex.android.history.utils.IntentUtil;
import com.nordabex.android.history.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SponsorsRecyclerView extends RecyclerView {

    /**
     * Spacing in dp, turned into pixels once in the constructor.
     */
    public static final int MARGIN_HORIZONTAL_IMAGE = 4;
    public static final int MARGIN_BOTTOM_IMAGE = 16;
    public static final int MARGIN_BOTTOM_HEADER = 8;
    /**
     * These values feed the span formula in the constructor, so changing them changes how many
     * cells a row item takes.
     */
    public static final int ITEM_EMPTY = 1;
    public static final int ITEM_HEADER = 0;
    public static final int ITEM_IMAGE = 2;
    private static final int MAX_ITEMS_PER_ROW = 3;


    private int mImageHorizontalMarginPx;
    private int mImageBottomMarginPx;
    private int mHeaderBottomMarginPx;
    private SponsorAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private Picasso mPicasso;
    private List<Item> mData = new ArrayList<>();


    public SponsorsRecyclerView(Context context) {
        this(context, null);
    }

    public SponsorsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SponsorsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mImageHorizontalMarginPx = Util.convertDpiToPixels(context, MARGIN_HORIZONTAL_IMAGE);
        mImageBottomMarginPx = Util.convertDpiToPixels(context, MARGIN_BOTTOM_IMAGE);
        mHeaderBottomMarginPx = Util.convertDpiToPixels(context, MARGIN_BOTTOM_HEADER);
        mPicasso = Picasso.with(context);
        mLayoutManager = new GridLayoutManager(getContext(), MAX_ITEMS_PER_ROW);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Span is 3 minus type mod 3: a header (0) takes 3 cells, an image (2) takes 1 and
                // an empty item (1) takes 2.
                return MAX_ITEMS_PER_ROW - mAdapter.getItemViewType(position) % MAX_ITEMS_PER_ROW;
            }
        });
        // Tells RecyclerView that adapter changes do not alter its own size, so it need not
        // re-measure itself for them.
        setHasFixedSize(true);
        addItemDecoration(new ItemDecoration());
        setLayoutManager(mLayoutManager);
    }

    /**
     * @param sponsorTypes it assumes everything is here non null
     */
    public void setData(List<SponsorType> sponsorTypes) {
        // Each call replaces what is shown, so a reload doesn't duplicate entries.
        mData.clear();
        // A null or empty list skips the loop, leaving mData empty.
        if (Util.isListNotEmpty(sponsorTypes)) {
            for (SponsorType sponsorType : sponsorTypes) {
                Header header = new Header();
                header.setTitle(sponsorType.getTitle());
                mData.add(header);
                // Subtitles and links are read at the same index as the URL, so each needs at
                // least as many entries as getImageUrls; e.g. two types with 3 and 1 URLs give
                // Header, Image, Image, Image, Header, Image.
                for (int i = 0; i < sponsorType.getImageUrls().size(); i++) {
                    Image image = new Image();
                    image.setImageUrl(sponsorType.getImageUrls().get(i));
                    image.setImageSubtitle(sponsorType.getImageSubtitles().get(i));
                    image.setLink(sponsorType.getLinks().get(i));
                    mData.add(image);
                }
            }
        }
        // An adapter is set even for a null or empty list, which then shows nothing.
        mAdapter = new SponsorAdapter();
        setAdapter(mAdapter);
    }

    /**
     * Anything other than Header or Image maps to ITEM_EMPTY; setData adds only those two kinds.
     */
    public int getViewType(int position) {
        return mData.get(position) instanceof Header
                ? ITEM_HEADER
                : mData.get(position) instanceof Image
                ? ITEM_IMAGE
                : ITEM_EMPTY;
    }

    class ItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            // Uses the adapter position so the offsets follow the item the view is bound to.
            int position = getChildAdapterPosition(view);
            int type = getViewType(position);

            if (type == ITEM_IMAGE) {
                // Images get equal side margins and a larger bottom gap, headers get the same
                // sides with a smaller bottom gap, and empty items get no offset set here.
                outRect.set(mImageHorizontalMarginPx, 0, mImageHorizontalMarginPx, mImageBottomMarginPx);
            } else if (type == ITEM_HEADER) {
                outRect.set(mImageHorizontalMarginPx, 0, mImageHorizontalMarginPx,
                        mHeaderBottomMarginPx);
            }
        }
    }

    class SponsorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Created once per adapter from the list's context; only header rows use it, while image
         * and empty rows inflate from the parent's context.
         */
        private LayoutInflater mInflater = LayoutInflater.from(getContext());

        @Override
        public int getItemViewType(int position) {
            return SponsorsRecyclerView.this.getViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each of the three constants getViewType returns maps to a holder and layout; any
            // other value yields null.
            return viewType == ITEM_HEADER
                    ? new HeaderHolder(mInflater.inflate(R.layout.item_sponsor_header, parent, false))
                    : viewType == ITEM_IMAGE
                    ? new ImageHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sponsor_image, parent, false))
                    : viewType == ITEM_EMPTY
                    ? new EmptyHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_empty, parent, false))
                    : null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Empty items have no case, so their rows are left as inflated.
            int viewType = getItemViewType(position);
            switch (viewType) {
                case ITEM_HEADER:
                    HeaderHolder headerHolder = (HeaderHolder) holder;
                    Header header = (Header) mData.get(position);
                    headerHolder.tvSponsorName.setText(header.getTitle());
                    break;
                case ITEM_IMAGE:
                    ImageHolder imageHolder = (ImageHolder) holder;
                    Image image = (Image) mData.get(position);
                    imageHolder.tvSponsorName.setText(image.getImageSubtitle());
                    int size = calculateImageSize();
                    // The placeholder shows while loading; resize and centerCrop fill the square
                    // cell without distortion, and RGB_565 uses 2 bytes per pixel instead of 4.
                    mPicasso.load(image.getImageUrl())
                            .placeholder(R.drawable.nordabex_placeholder)
                            .resize(size, size)
                            .centerCrop()
                            .config(Bitmap.Config.RGB_565)
                            .into(imageHolder.iv);
            }
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        private int calculateImageSize() {
            // The six margins are the left and right offsets of three cells: at a width of 1080 px
            // with 12 px margins this gives (1080 - 72) / 3 = 336 px.
            return (getWidth() - mImageHorizontalMarginPx * 6) / MAX_ITEMS_PER_ROW;
        }

        public class HeaderHolder extends RecyclerView.ViewHolder {

            /**
             * Filled by ButterKnife.bind in the constructor through the matching ViewBinder, which
             * also fails if the id is missing.
             */
            @Bind(R.id.tv_item_album_sponsor_name) TextView tvSponsorName;

            public HeaderHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        public class EmptyHolder extends RecyclerView.ViewHolder {

            public EmptyHolder(View itemView) {
                super(itemView);
            }
        }

        public class ImageHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.iv_item_sponsor) ImageView iv;
            @Bind(R.id.tv_item_sponsor_name) TextView tvSponsorName;

            public ImageHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Sets the square image size once per holder with the same formula Picasso resizes
                // to, so the cell matches the loaded bitmap.
                ViewGroup.LayoutParams params = iv.getLayoutParams();
                params.width = calculateImageSize();
                params.height = params.width;
                iv.setLayoutParams(params);
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time so it matches the item currently
                        // bound to this holder; with no position yet the tap is ignored.
                        if (getAdapterPosition() == NO_POSITION) {
                            return;
                        }
                        Image image = (Image) mData.get(getAdapterPosition());
                        // A tap opens the sponsor's link, only when it passes Util.isStringNotNull.
                        if (Util.isStringNotNull(image.getLink())) {
                            Intent i = IntentUtil.getBrowserIntent(image.getLink());
                            getContext().startActivity(i);
                        }
                    }
                });
            }
        }

    }

}
