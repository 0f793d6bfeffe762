package com.nordabex.android.history;

import android.app.IntentService;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordabex.android.history.activities.MainActivity;
import com.parse.ParseTestReset;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a test under Robolectric with the app's own MyApplication.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Grants the manifest's permissions, as Android does at install for an app that targets SDK 22,
     * and forgets the services that MyApplication started, so that tests see only later ones.
     */
    @Before
    public void installed() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        org.robolectric.Shadows.shadowOf(app).clearStartedServices();
    }

    @After
    public void resetParse() {
        ParseTestReset.reset();
    }

    /**
     * Runs one of the app's IntentServices as the system does, on a worker thread, while this
     * thread runs the main looper.
     */
    public static void run(Class<? extends IntentService> service) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), service);
        final IntentService created = Robolectric.buildIntentService(service, intent).create().get();
        final Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ReflectionHelpers.callInstanceMethod(created, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
                } catch (Throwable t) {
                    failure[0] = t;
                }
            }
        });
        worker.start();
        while (worker.isAlive()) {
            ShadowLooper.idleMainLooper();
            try {
                worker.join(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        if (failure[0] != null) {
            throw new IllegalStateException(failure[0]);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The next service that the app started of its own, skipping the libraries' ones; null if none. */
    public static Intent nextAppService() {
        Intent intent;
        do {
            intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().startsWith("com.nordabex"));
        return intent;
    }

    /** The device's network: a connected Wi-Fi, or none. */
    public static void setConnected(boolean connected) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                connected ? android.net.NetworkInfo.DetailedState.CONNECTED : android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED));
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent waitForStartedActivity(final android.app.Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Starts the main screen on a drawer page. */
    public static MainActivity openPage(int drawerItem) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                MainActivity.getIntent(RuntimeEnvironment.getApplication(), drawerItem)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Runs the main looper for a while, for background work that ends with nothing to see. */
    public static void idleFor(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
    }

    /** Runs the main looper until the condition holds, for work that ends on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
