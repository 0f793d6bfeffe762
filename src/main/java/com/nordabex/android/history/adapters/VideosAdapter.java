/*
 * Holds its own list of Video items for a RecyclerView, filled by addData and clearData. Each row
 * shows a YouTube thumbnail, worked out from the video's link, and the title in the locale read at
 * construction. A tap on a row passes that Video to the listener.
 */
package com.nordabex.android.history.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordabex.android.history.R;
import com.nordabex.android.history.interfaces.VideoClickListener;
import com.nordabex.android.history.models.Video;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per Video: the YouTube thumbnail and the title.
 */
public class VideosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String THUMBNAIL_URL = "https://img.youtube.com/vi/%s/hqdefault.jpg";

    public class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView iv;
        final TextView tvTitle;

        public VideoHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_item_video);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_video_title);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps while the row has no adapter position, and skips them when no
                    // listener was given.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onVideoClick(mData.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    private final Context mContext;
    private final Picasso mPicasso;
    private final VideoClickListener mListener;
    /**
     * Read once, so titles keep the language that was saved when the adapter was built.
     */
    private final String mCurrLocale;
    private final List<Video> mData = new ArrayList<>();

    public VideosAdapter(Context context, Picasso picasso, VideoClickListener listener) {
        mContext = context;
        mPicasso = picasso;
        mListener = listener;
        mCurrLocale = AppPreferences.getLanguageLocale(context);
    }

    /**
     * Appends and reports only the new range. For example, 4 existing items plus 2 added give
     * notifyItemRangeInserted(4, 2).
     */
    public void addData(List<Video> data, boolean notify) {
        int start = mData.size();
        mData.addAll(data);
        if (notify) {
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * Clears everything and, if asked, redraws the whole list.
     */
    public void clearData(boolean notify) {
        mData.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoHolder vh = (VideoHolder) holder;
        Video video = mData.get(position);
        // The id is taken from the link again on every bind. A null result means no id could be
        // found in the link, and the row then shows the placeholder.
        String youtubeId = Util.getYoutubeIdFromUrl(video.getYoutubeLink());
        if (youtubeId != null) {
            mPicasso.load(String.format(THUMBNAIL_URL, youtubeId)).placeholder(R.drawable.nordabex_placeholder)
                    .fit().centerCrop().into(vh.iv);
        } else {
            // The placeholder is loaded through Picasso, so a pending thumbnail for a reused row
            // cannot replace it later.
            mPicasso.load(R.drawable.nordabex_placeholder).fit().centerCrop().into(vh.iv);
        }
        vh.tvTitle.setText(video.getTitle(mCurrLocale));
    }
}
