/*
 * Hosts a single ListenFragment in the shared fragment-host layout, under a toolbar titled with
 * the listen label and an up arrow.
 */
package com.nordabex.android.history.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.nordabex.android.history.R;
import com.nordabex.android.history.activities.abstracts.AActivity;
import com.nordabex.android.history.fragments.ListenFragment;

/**
 * The listen page (place number pad and QR scanner) on its own screen.
 */
public class ListenActivity extends AActivity {

    public static final String BASIC_TAG = ListenActivity.class.getName();

    public static Intent getIntent(Context context) {
        return new Intent(context, ListenActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar_activity_fragment_host));
        getSupportActionBar().setTitle(R.string.drawer_listen);
        setShowUpAsHome(getSupportActionBar());
        // Adds the fragment only on first creation. After a recreation the FragmentManager
        // restores it, and adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fl_activity_fragment_host_container, ListenFragment.getInstance()).commit();
        }
    }

    @Override
    protected String getScreenName() {
        return BASIC_TAG;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back and returns to whatever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
