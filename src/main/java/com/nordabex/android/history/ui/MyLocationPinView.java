/*
 * An ImageView that shows the my-location pin drawable, set in its constructor; the shorter
 * constructors pass null attributes and -1 as defStyleAttr to the full one.
 */
package com.nordabex.android.history.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nordabex.android.history.R;

public class MyLocationPinView extends ImageView {


    public MyLocationPinView(Context context) {
        this(context, null);
    }

    public MyLocationPinView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MyLocationPinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.ic_my_location_pin);
    }
}
