/*
 * A keyboard built from the view_keyboard layout that reports key presses to one
 * KeyboardClickListener. After inflating and binding, the constructor walks every row in the
 * container and makes this view the click listener of each child. onClick then sorts the clicked
 * view into done, back, hint or a text key and forwards the result. Clicks are dropped until a
 * listener is set.
 */
package com.nordabex.android.history.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.Button;
import com.rey.material.widget.ImageButton;
import com.nordabex.android.history.R;
import com.nordabex.android.history.interfaces.KeyboardClickListener;

public class KeyboardView extends RelativeLayout implements View.OnClickListener {

    public static final String BASIC_TAG = KeyboardView.class.getName();

    @Bind(R.id.ib_view_keyboard_back)
    ImageButton ibBack;
    @Bind(R.id.ib_view_keyboard_done)
    ImageButton ibDone;
    @Bind(R.id.ll_view_keyboard_container)
    LinearLayout llContainer;
    @Bind(R.id.tv_view_keyboard_hint)
    TextView tvHint;
    @Bind(R.id.ll_view_keyboard_hint)
    LinearLayout llHint;
    private KeyboardClickListener mCallback;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_keyboard, this, true);
        ButterKnife.bind(this, this);
        initListeners();
    }

    private void initListeners() {
        int childCount = llContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each direct child of the container must be a ViewGroup, a row, whose children are
            // the keys.
            ViewGroup viewGroup = (ViewGroup) llContainer.getChildAt(i);
            for (int j = 0; j < viewGroup.getChildCount(); j++) {
                View btnView = viewGroup.getChildAt(j);
                btnView.setOnClickListener(this);
            }
        }
    }

    public void setOnKeyboardClickListener(KeyboardClickListener callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {

        // The argument order is (text, back, done), and done and back pass null text.
        if (mCallback != null) {
            if (v.equals(ibDone)) {
                mCallback.onKeyboardButtonClick(null, false, true);
            } else if (v.equals(ibBack)) {
                mCallback.onKeyboardButtonClick(null, true, false);
            } else if (v.equals(llHint) || v.equals(tvHint)) {
                // Hint views are not keys
            } else {
                // Any other clicked view must be a Button; its label is passed as the key text.
                mCallback.onKeyboardButtonClick(((Button) v).getText().toString(), false, false);
            }
        }
    }
}
