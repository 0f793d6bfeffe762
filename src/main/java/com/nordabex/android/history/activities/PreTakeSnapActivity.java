/*
 * Serves as the start screen of the snap flow: its button opens TakeSnapActivity. A later screen
 * comes back through getGoBackIntent, and a "sent" label is shown when that intent says a snap was
 * sent. Both onCreate and onNewIntent pass their intent to showSent, so the label matches however
 * the screen is reached.
 */
package com.nordabex.android.history.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;

/**
 * The entry of the snap flow. The preview comes back here, dropping the camera and preview
 * screens, with a flag telling that a snap was just sent.
 */
public class PreTakeSnapActivity extends AActivity {

    public static final String BASIC_TAG = PreTakeSnapActivity.class.getName();
    private static final String BUNDLE_SNAP_SENT = "snap_sent";

    /**
     * The sent label; its visibility is set only by showSent.
     */
    private View tvSent;

    public static Intent getIntent(Context context) {
        return new Intent(context, PreTakeSnapActivity.class);
    }

    /**
     * CLEAR_TOP removes every activity above an existing instance, and SINGLE_TOP hands it this
     * intent through onNewIntent instead of creating a new one.
     */
    public static Intent getGoBackIntent(Context context, boolean snapSent) {
        Intent intent = getIntent(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(BUNDLE_SNAP_SENT, snapSent);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_take_snap);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_activity_pre_take_snap));
        setShowUpAsHome(getSupportActionBar());
        tvSent = findViewById(R.id.tv_activity_pre_take_snap_sent);
        findViewById(R.id.btn_activity_pre_take_snap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera screen. This instance stays on the back stack, so
                // getGoBackIntent can later return to it.
                startActivity(TakeSnapActivity.getIntent(PreTakeSnapActivity.this));
            }
        });
        // A plain getIntent launch has no extra, so the label starts hidden.
        showSent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() would still return the old intent here because setIntent is not called, so
        // the new intent is passed explicitly.
        showSent(intent);
    }

    private void showSent(Intent intent) {
        // A missing extra counts as false, which hides the label.
        tvSent.setVisibility(intent.getBooleanExtra(BUNDLE_SNAP_SENT, false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
