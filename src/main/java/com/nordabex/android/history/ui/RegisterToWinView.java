/*
 * Displays a status image, a title, a subtitle and an optional share-with-friends button, and
 * forwards taps on that button to a RegisterToWinCallback. The constructor inflates the layout
 * into this view, binds the fields and only then attaches the listener, so the setters work as
 * soon as construction returns. The listener reads mCallback at tap time, so setCallback may come
 * before or after the view is shown.
 */
package com.nordabex.android.history.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.nordabex.android.history.R;

public class RegisterToWinView extends RelativeLayout {

    public interface RegisterToWinCallback {
        void onShareFriendsButtonClick();
    }

    public static final String BASIC_TAG = RegisterToWinView.class.getName();

    @Bind(R.id.iv_view_register_to_win_status)
    ImageView ivStatus;

    @Bind(R.id.tv_view_register_to_win_title)
    TextView tvTitle;

    @Bind(R.id.tv_view_register_to_win_subtitle)
    TextView tvSubtitle;

    @Bind(R.id.btn_view_register_to_win_share_friends)
    Button btnShareFriends;

    /**
     * Null until setCallback is called; while it is null, taps on the share button do nothing.
     */
    private RegisterToWinCallback mCallback;

    public RegisterToWinView(Context context) {
        this(context, null);
    }

    public RegisterToWinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this view, which lets the next
        // line bind by searching this view.
        LayoutInflater.from(context).inflate(R.layout.view_register_to_win, this, true);
        ButterKnife.bind(this, this);

        initListeners();
    }

    public void setCallback(RegisterToWinCallback callback) {
        mCallback = callback;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSubtitle(String subtitle) {
        tvSubtitle.setText(subtitle);
    }

    public void setImageDrawable(Drawable drawable) {
        ivStatus.setImageDrawable(drawable);
    }

    public void enableShareFriendsButton(boolean enable) {
        // GONE removes the button from the layout entirely, so the subtitle area does not keep an
        // empty gap.
        btnShareFriends.setVisibility(enable ? VISIBLE : GONE);
    }

    private void initListeners() {
        btnShareFriends.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) mCallback.onShareFriendsButtonClick();
            }
        });
    }
}
