/*
 * Shows a list of About sections in a RecyclerView, each as a title and a content text chosen for
 * the app's saved language. Callers append items with addData or empty the list with clearData,
 * and decide each time whether the RecyclerView is told. onCreateViewHolder inflates item_about
 * into an AboutHolder, and onBindViewHolder fills it from the item at that position.
 */
package com.nordabex.android.history.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordabex.android.history.R;
import com.nordabex.android.history.models.About;
import com.nordabex.android.history.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Register ViewHolders here
     */
    public class AboutHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_item_about_title) TextView tvTitle;
        @Bind(R.id.tv_item_about_content) TextView tvContent;
        public AboutHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //region Private Fields
    //==================================================
    private Context mContext;
    /**
     * Read once in the constructor, so a language change made later only shows in a newly built
     * adapter.
     */
    private String mCurrLocale;

    private List<About> mData;



    //==================================================
    //endregion

    //region Constructor & Core Methods
    //==================================================
    public AboutAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mCurrLocale = AppPreferences.getLanguageLocale(mContext);
    }

    public void addData(About[] data, boolean notify) {
        // Arrays.asList wraps the array as a List, so both overloads share the insertion and
        // notification code below.
        addData(Arrays.asList(data), notify);
    }

    public void addData(List<About> data, boolean notify) {
        // The size before the append is where the new block starts: with 3 items and 2 added, the
        // RecyclerView is told of inserts at positions 3 and 4. An empty list announces a range of
        // zero items.
        int oldCount = mData.size();
        mData.addAll(data);
        if (notify) {
            try {
                notifyItemRangeInserted(oldCount, data.size());
            } catch (IndexOutOfBoundsException e) {
                // If the range insert throws, a full refresh makes the RecyclerView rebind every
                // row from the current list instead.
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

    public List<About> getData() {
        // Returns the backing list itself, so edits made through it change what the adapter shows
        // but send no notification.
        return mData;
    }




    //==================================================
    //endregion

    //region RecyclerView.Adapter Methods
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
    public About getItem(int position) {
        return mData.get(position);
    }


    /**
     * Creates a view by inflating the item views and
     * initialize ViewHolders, returns the correct
     * ViewHolder type according to itemViewType
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemViewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the layout root's parameters apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_about, parent, false);

        return new AboutHolder(view);
    }


    /**
     * Replaces the content in the views for the corresponding data
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates AboutHolder instances.
        AboutHolder vh = (AboutHolder) holder;
        About about = mData.get(position);

        vh.tvTitle.setText(about.getSectionTitle(mCurrLocale));
        vh.tvContent.setText(about.getContent(mCurrLocale));
    }


    //==================================================
    //endregion
}
