/*
 * Holds its own list of LocalPush entries, filled by addData and clearData with optional
 * notification. Each row shows the push's title, description and how long ago it arrived. Rows
 * have no click handling.
 */
package com.nordabex.android.history.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordabex.android.history.R;
import com.nordabex.android.history.models.LocalPush;
import com.nordabex.android.history.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per received push: title, description and how long ago it came.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class NotificationHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvDescription;
        final TextView tvTime;

        public NotificationHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_notification_title);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_item_notification_description);
            tvTime = (TextView) itemView.findViewById(R.id.tv_item_notification_time);
        }
    }

    private final Context mContext;
    private final List<LocalPush> mData = new ArrayList<>();

    public NotificationsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends and reports only the inserted range, starting at the old size; with notify false,
     * the caller must refresh the list itself.
     */
    public void addData(List<LocalPush> data, boolean notify) {
        int start = mData.size();
        mData.addAll(data);
        if (notify) {
            notifyItemRangeInserted(start, data.size());
        }
    }

    /**
     * Clears everything; notifyDataSetChanged is used because no position remains.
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
        return new NotificationHolder(LayoutInflater.from(mContext).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationHolder vh = (NotificationHolder) holder;
        LocalPush push = mData.get(position);
        vh.tvTitle.setText(push.getTitle());
        vh.tvDescription.setText(push.getDescription());
        // The age is computed when the row is bound, so the text does not change until the row is
        // bound again. For example, a push 90,000 ms old passes 90000 to
        // convertTimeInMillisToString.
        vh.tvTime.setText(DateUtil.convertTimeInMillisToString(System.currentTimeMillis() - push.getTime(), mContext));
    }
}
