/*
 * Holds its own list of News for a RecyclerView. The caller fills it with addData and clearData
 * and decides whether to notify. Each row shows a cover loaded through the given Picasso, the
 * title in the locale read at construction, the date, and a mark when the news is important. A tap
 * on a row passes that News to the listener.
 */
package com.nordabex.android.history.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordabex.android.history.R;
import com.nordabex.android.history.interfaces.NewsClickListener;
import com.nordabex.android.history.models.News;
import com.nordabex.android.history.preferences.AppPreferences;
import com.nordabex.android.history.utils.DateUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per News: cover, title, date, and a mark on important news.
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class NewsHolder extends RecyclerView.ViewHolder {
        final ImageView iv;
        final ImageView ivImportant;
        final TextView tvTitle;
        final TextView tvDate;

        public NewsHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_item_news);
            ivImportant = (ImageView) itemView.findViewById(R.id.iv_item_news_important);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_news_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_item_news_date);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while a row is being removed or a layout
                    // is pending. The guard avoids looking up index -1, and it also allows a null
                    // listener.
                    if (mListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onNewsClick(mData.get(getAdapterPosition()));
                    }
                }
            });
        }
    }

    private final Context mContext;
    private final Picasso mPicasso;
    private final NewsClickListener mListener;
    /**
     * Read once here, so if the language changes, a new adapter is needed to show titles in it.
     */
    private final String mCurrLocale;
    private final List<News> mData = new ArrayList<>();

    public NewsAdapter(Context context, Picasso picasso, NewsClickListener listener) {
        mContext = context;
        mPicasso = picasso;
        mListener = listener;
        mCurrLocale = AppPreferences.getLanguageLocale(context);
    }

    /**
     * Appends and reports only the new range. For example, 5 existing items plus 3 added give
     * notifyItemRangeInserted(5, 3). With notify false, the caller must refresh the list itself.
     */
    public void addData(List<News> data, boolean notify) {
        int start = mData.size();
        mData.addAll(data);
        if (notify) {
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * notifyDataSetChanged is used because every position has been removed.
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
        return new NewsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsHolder vh = (NewsHolder) holder;
        News news = mData.get(position);
        // The remote cover is used only when both the file and its URL exist.
        if (news.getCoverImg() != null && news.getCoverImg().getUrl() != null) {
            // RGB_565 uses 2 bytes per pixel instead of 4, halving the memory a cover takes, at
            // the cost of any transparency.
            mPicasso.load(news.getCoverImg().getUrl()).placeholder(R.drawable.nordabex_placeholder)
                    .fit().centerCrop().config(Bitmap.Config.RGB_565).into(vh.iv);
        } else {
            // The placeholder also goes through Picasso. A load still pending from an earlier row
            // that reused this view would otherwise later draw the wrong cover here.
            mPicasso.load(R.drawable.nordabex_placeholder).fit().centerCrop().into(vh.iv);
        }
        vh.tvTitle.setText(news.getTitle(mCurrLocale));
        // A null date sets the text to null, so a reused row does not keep the previous date.
        vh.tvDate.setText(news.getDate() != null ? DateUtil.convertDateToString(news.getDate()) : null);
        // A null important flag counts as not important.
        vh.ivImportant.setVisibility(Boolean.TRUE.equals(news.getImportant()) ? View.VISIBLE : View.GONE);
    }
}
