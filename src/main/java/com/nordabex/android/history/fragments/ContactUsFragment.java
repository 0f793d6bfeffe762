/*
 * Shows contact details and turns each bound view into a link out. The social buttons, the logo
 * and the last container open a browser, the phone row opens the dialer, the mail row opens an
 * email composer, and the map row opens ShowPlaceOnMapActivity at fixed coordinates. Views are
 * bound in onCreateView, and listeners are attached later in onActivityCreated, by which time the
 * fields are filled. getScreenName hands the class name to the AAnalyticsFragment parent.
 */
package com.nordabex.android.history.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rey.material.widget.ImageButton;
import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.ShowPlaceOnMapActivity;
import com.nordabex.android.history.activities.abstracts.AAnalyticsFragment;
import com.nordabex.android.history.utils.IntentUtil;

public class ContactUsFragment extends AAnalyticsFragment {
    /**
     * The full class name, reused as the screen name returned to the parent.
     */
    public static final String BASIC_TAG = ContactUsFragment.class.getName();
    /**
     * Latitude and longitude passed to the map screen when the map row is tapped.
     */
    private static final double JEDDAH_LAT = 21.504889;
    private static final double JEDDAH_LNG = 39.182953;
    @Bind(R.id.ib_fragment_contact_us_fb)
    ImageButton ibFacebook;
    @Bind(R.id.ib_fragment_contact_us_twitter)
    ImageButton ibTwitter;
    @Bind(R.id.ib_fragment_contact_us_instagram)
    ImageButton ibInstagram;
    @Bind(R.id.rl_fragment_contact_us_phone_container)
    RelativeLayout rlPhoneContainer;
    @Bind(R.id.rl_fragment_contact_us_mail_container)
    RelativeLayout rlMailContainer;
    @Bind(R.id.tv_fragment_contact_us_email)
    TextView tvEmail;
    @Bind(R.id.rl_fragment_contact_us_map_container)
    RelativeLayout rlMapContainer;
    @Bind(R.id.iv_fragment_contact_us_logo)
    ImageView ivLogo;
    @Bind(R.id.rl_fragment_contact_us_nordabex_container)
    RelativeLayout rlNordabexContainer;

    /**
     * Takes no arguments, so a plain new instance is all that is needed.
     */
    public static ContactUsFragment getInstance() {
        return new ContactUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes attachToRoot as false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every bound field is already set, and attaching listeners
        // before binding would hit null views.
        initListeners();
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    /**
     * Each listener builds an Intent on click and starts it. The browser links start through the
     * host activity, and the other rows start through the fragment.
     */
    private void initListeners() {
        ibFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = IntentUtil.getBrowserIntent("https://facebook.com/exampleoldtown");
                getActivity().startActivity(i);
            }
        });

        ibTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = IntentUtil.getBrowserIntent("https://twitter.com/exampleoldtown");
                getActivity().startActivity(i);
            }
        });

        ibInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = IntentUtil.getBrowserIntent("https://www.instagram.com/exampleoldtown/");
                getActivity().startActivity(i);
            }
        });

        rlPhoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the number held in the tv_phone string resource, not text read from the
                // screen.
                Intent dialIntent = IntentUtil.getDialIntent(getString(R.string.tv_phone));
                startActivity(dialIntent);
            }
        });

        rlMailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Addresses the mail to whatever text the email view currently shows, passes empty
                // second and third arguments, and uses the hint_send_email string as the last
                // argument.
                Intent mailIntent = IntentUtil.getSendEmailIntent(tvEmail.getText().toString(), "", "", getString(R.string.hint_send_email));
                startActivity(mailIntent);
            }
        });

        rlMapContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the fixed coordinates to the map screen's own intent factory.
                Intent mapIntent = ShowPlaceOnMapActivity.getIntent(getActivity(), JEDDAH_LAT, JEDDAH_LNG);
                startActivity(mapIntent);
            }
        });

        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = IntentUtil.getBrowserIntent("http://partner.example");
                getActivity().startActivity(i);
            }
        });

        rlNordabexContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = IntentUtil.getBrowserIntent("http://studio.example");
                getActivity().startActivity(i);
            }
        });
    }
}
