/*
 * Plays a single audio track, from a raw resource, a file path or a URL, in a started service that
 * subclasses drive through intents and learn about through the abstract callbacks. Static builders
 * put a command and its source into a Bundle, and onStartCommand reads the same keys back to
 * dispatch to onPlay or onPause. onPlay either resumes the paused player or releases it and builds
 * a new one. It then keeps the service in the foreground with a notification whose button sends a
 * pause command. onPause leaves the foreground state and posts a notification whose button sends a
 * play command with continueIfPaused set, so tapping it resumes the same track.
 */
package com.nordabex.android.history.services.abstracts;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RemoteViews;

import com.nordabex.android.history.R;
import com.nordabex.android.history.enums.AudioSourceTypeEnum;
import com.nordabex.android.history.enums.AudioStatusEnum;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

import java.io.File;
import java.io.IOException;

/**
 * Subclasses supply the intent that reaches the concrete service and react to buffering, playing,
 * pausing, release and error events.
 */
public abstract class APlayAudioService extends Service {

    private static final String BASIC_TAG = APlayAudioService.class.getName();

    /**
     * Used both as the notification id and as the request code of the button PendingIntents, so
     * the play and pause notifications replace each other instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1002;

    /**
     * Extra keys shared by the bundle builders below and by onStartCommand; renaming one on only
     * one side breaks the command.
     */
    private static final String BUNDLE_SOURCE_TYPE = "source_type";
    private static final String BUNDLE_SOURCE = "source";
    private static final String BUNDLE_TYPE = "type";
    private static final String BUNDLE_CONTINUE_IF_PAUSED = "continue_if_paused";
    private static final String BUNDLE_TITLE = "title";
    private static final String BUNDLE_DESCR = "descr";

    /**
     * The single player instance; it is null before the first play and after release.
     */
    private MediaPlayer mPlayer;

    //extras from previous startCommand
    private AudioSourceTypeEnum mSourceType;
    private String mSourcePath;
    private String mSourceUrl;
    /**
     * Set to -1 for file and URL sources.
     */
    private int mSourceRawId;
    /**
     * Kept so that the notifications rebuilt in onPause and getNotification can show the title and
     * description again.
     */
    private String mTitle;
    private String mDescr;

    /**
     * True once the player can start, which is right after MediaPlayer.create or, for a URL, after
     * onPrepared; a resume is tried only while it is true.
     */
    private boolean mPrepared;

    /**
     * Adds the extras that every play bundle shares; the pause bundle doesn't need them.
     */
    private static void fillBasicData(Bundle bundle, boolean continueIfPaused, String title, String descr) {
        bundle.putBoolean(BUNDLE_CONTINUE_IF_PAUSED, continueIfPaused);
        bundle.putString(BUNDLE_TITLE, title);
        bundle.putString(BUNDLE_DESCR, descr);
    }

    /**
     * Builds a play command for a file path, storing the source type as the enum name so that
     * onStartCommand can restore it with valueOf.
     */
    protected static Bundle getPlayBundleFromFile(String path, boolean continueIfPaused, String title, String descr) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SOURCE_TYPE, AudioSourceTypeEnum.FILE_PATH.name());
        bundle.putString(BUNDLE_SOURCE, path);
        bundle.putString(BUNDLE_TYPE, AudioStatusEnum.PLAYING.name());

        fillBasicData(bundle, continueIfPaused, title, descr);

        return bundle;
    }

    /**
     * Works like the file variant but stores the raw resource id as an int, which is read back
     * with getIntExtra.
     */
    protected static Bundle getPlayBundleFromResource(int resource, boolean continueIfPaused, String title, String descr) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SOURCE_TYPE, AudioSourceTypeEnum.RAW_RES_ID.name());
        bundle.putInt(BUNDLE_SOURCE, resource);
        bundle.putString(BUNDLE_TYPE, AudioStatusEnum.PLAYING.name());

        fillBasicData(bundle, continueIfPaused, title, descr);

        return bundle;
    }

    /**
     * Works like the file variant for a remote URL; onStartCommand checks the connection before
     * playing it.
     */
    protected static Bundle getPlayBundleFromUrl(String url, boolean continueIfPaused, String title, String descr) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SOURCE_TYPE, AudioSourceTypeEnum.URL.name());
        bundle.putString(BUNDLE_SOURCE, url);
        bundle.putString(BUNDLE_TYPE, AudioStatusEnum.PLAYING.name());

        fillBasicData(bundle, continueIfPaused, title, descr);

        return bundle;
    }

    /**
     * A pause command carries only the type, since onPause acts on the player the service already
     * holds.
     */
    protected static Bundle getPauseBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TYPE, AudioStatusEnum.PAUSING.name());
        return bundle;
    }

    /**
     * A null intent, as on a sticky restart, is ignored; otherwise the BUNDLE_TYPE extra picks the
     * branch.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onStartCommand"), "is called");
        if (intent != null) {
            AudioStatusEnum audioStatusEnum = AudioStatusEnum.valueOf(intent.getStringExtra(BUNDLE_TYPE));
            switch (audioStatusEnum) {
                case PLAYING:
                    Object source = null;
                    AudioSourceTypeEnum audioSourceTypeEnum = AudioSourceTypeEnum.valueOf(intent.getStringExtra(BUNDLE_SOURCE_TYPE));
                    if (audioSourceTypeEnum == AudioSourceTypeEnum.RAW_RES_ID) {
                        // -1 is the fallback when the extra is missing.
                        source = intent.getIntExtra(BUNDLE_SOURCE, -1);
                    } else if (audioSourceTypeEnum == AudioSourceTypeEnum.FILE_PATH) {
                        source = intent.getStringExtra(BUNDLE_SOURCE);
                    } else if (audioSourceTypeEnum == AudioSourceTypeEnum.URL) {
                        source = intent.getStringExtra(BUNDLE_SOURCE);
                        // With no connection a URL is not played at all, because the break leaves
                        // the switch before onPlay.
                        if (!Util.hasConnection(this)) {
                            Util.showLongNotification(this, getString(R.string.msg_no_internet_connection));
                            break;
                        }
                    }
                    onPlay(audioSourceTypeEnum, source,
                            intent.getBooleanExtra(BUNDLE_CONTINUE_IF_PAUSED, false),
                            intent.getStringExtra(BUNDLE_TITLE), intent.getStringExtra(BUNDLE_DESCR));
                    break;
                case PAUSING:
                    onPause();
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't supported, so the service is driven by start intents.
        return null;
    }

    /**
     * When playback starts or resumes, the method ends with the service in the foreground showing
     * the pause notification.
     */
    private void onPlay(final AudioSourceTypeEnum sourceType, Object source, boolean continueIfPaused, String title, String descr) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onPlay");
        LogUtil.log(TAG, String.format("source type: %s, source: '%s', continueIfPaused: %s, title: '%s', descr: '%s'",
                    sourceType, source, continueIfPaused, title, descr));
        boolean start = false;
        // Example: with a paused player for raw id 5, a play command for 5 with continueIfPaused
        // resumes from the paused position, while a command for 6 falls through and builds a new
        // player.
        if (continueIfPaused) {
            try {
                // resume only a prepared, paused player that holds the same source
                if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
                    if (sourceType == AudioSourceTypeEnum.RAW_RES_ID) {
                        start = mSourceRawId == (Integer) source;
                    } else if (sourceType == AudioSourceTypeEnum.FILE_PATH) {
                        start = source.equals(mSourcePath);
                    } else if (sourceType == AudioSourceTypeEnum.URL) {
                        start = source.equals(mSourceUrl);
                    }
                    if (start) {
                        LogUtil.log(TAG, "resume audio");
                        // On a player that has finished its track, start plays it again from the
                        // beginning, since completion only triggers onPause.
                        mPlayer.start();
                    }
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // A player in a bad state is treated as not resumable, so a fresh one is built
                // below.
                start = false;
            }
        }
        if (!start) {
            //! content is dynamic, you may want to create instance, or create new source
            release();
            // Reset before the branches so that only the create paths mark the new player ready;
            // the URL path stays unprepared until onPrepared.
            mPrepared = false;
            if (sourceType == AudioSourceTypeEnum.RAW_RES_ID) {
                mSourceType = AudioSourceTypeEnum.RAW_RES_ID;
                mSourcePath = null;
                mSourceUrl = null;
                mSourceRawId = (int) source;
                mPlayer = MediaPlayer.create(this, mSourceRawId);
                mPrepared = true;
            } else if (sourceType == AudioSourceTypeEnum.FILE_PATH) {
                mSourceType = AudioSourceTypeEnum.FILE_PATH;
                mSourcePath = (String) source;
                mSourceUrl = null;
                mSourceRawId = -1;
                // Like MediaPlayer.create above, this returns a player that is already prepared.
                mPlayer = MediaPlayer.create(this, Uri.fromFile(new File(mSourcePath)));
                mPrepared = true;
            } else if (sourceType == AudioSourceTypeEnum.URL) {
                mSourceType = AudioSourceTypeEnum.URL;
                mSourcePath = null;
                mSourceUrl = (String) source;
                mSourceRawId = -1;
                // A URL gets a bare player that still has to be prepared asynchronously below, so
                // mPrepared stays false.
                mPlayer = new MediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mPlayer.setDataSource(mSourceUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A source the player cannot open ends as an error: the player is released,
                    // the service leaves the foreground and the subclass is told.
                    onAudioError();
                    return;
                }
            } else {
                // An unknown type clears the stored source and returns before any listener or
                // notification is set.
                mSourceType = null;
                mSourcePath = null;
                mSourceUrl = null;
                mSourceRawId = -1;
                LogUtil.log(Log.ERROR, TAG, String.format("Unsupported source type: %s", sourceType));
                return;
            }
            mTitle = title;
            mDescr = descr;
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.log(Log.ERROR, TAG, String.format("Error while playing! What: %s, extra: %s", what, extra));
                    onAudioError();
                    // Returning true marks the error as handled, so the player does not also call
                    // the completion listener.
                    return true;
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A finished track is treated as a pause, so the play-button notification is
                    // shown and a later resume restarts the track.
                    onPause();
                }
            });
            // Only the URL path reaches this point unprepared.
            if (!mPrepared) {
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mPrepared = true;
                        mPlayer.start();
                        onAudioPlaying(mSourceType, getSource());
                    }
                });
                // Subclasses hear about buffering first, and about playing only once onPrepared
                // has started the player.
                onAudioBuffering(mSourceType, getSource());
                mPlayer.prepareAsync();
            } else {
                mPlayer.start();
                onAudioPlaying(mSourceType, getSource());
            }
        } else {
            // A resumed player reports playing with the stored source, which matched the requested
            // one.
            onAudioPlaying(mSourceType, getSource());
        }
        // startForeground keeps the service running while audio plays, showing the notification
        // with the pause button.
        startForeground(NOTIFICATION_ID, getNotification(AudioStatusEnum.PAUSING));
    }

    /**
     * Shared by the data source failure and the player's error listener; subclasses get
     * onAudioReleased from release before onAudioError.
     */
    private void onAudioError() {
        mPrepared = false;
        release();
        stopForeground(true);
        onAudioError(mSourceType, getSource());
    }

    /**
     * Also serves as the completion handler. stopForeground(true) removes the pause notification,
     * then the play notification is posted as an ordinary one under the same id, so the service is
     * not in the foreground while paused.
     */
    private void onPause() {
        final String TAG = Util.stringsToPath(BASIC_TAG, "onPause");
        LogUtil.log(TAG, "called");
        stopForeground(true);
        if (mPlayer != null) {
            try {
                if (mPlayer.isPlaying()) {
                    LogUtil.log(TAG, "audio is playing, pause it");
                    mPlayer.pause();
                } else if (!mPrepared) {
                    release();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                release();
            }
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = getNotification(AudioStatusEnum.PLAYING);
        notificationManager.notify(NOTIFICATION_ID, notification);
        onAudioPaused(mSourceType, getSource());
    }

    /**
     * A second call finds mPlayer null and does nothing.
     */
    private void release() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "release"), "called");
        if (mPlayer != null) {
            try {
                // stop is called only on a playing player, and the catch lets release go on for a
                // player in an error state.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            // Dropped so that no later call uses or releases the freed player again.
            mPlayer = null;
            // mSourceType is null before the first play and after an unsupported type, and in
            // those cases no release is reported.
            if (mSourceType != null) {
                onAudioReleased(mSourceType, getSource());
            }
        }
    }

    /**
     * Yields the path for file sources, the boxed raw id for resources, and null for any other
     * type, URL sources included.
     */
    private Object getSource() {
        return mSourceType == AudioSourceTypeEnum.FILE_PATH ? mSourcePath :
                    mSourceType == AudioSourceTypeEnum.RAW_RES_ID ? mSourceRawId : null;
    }

    @Override
    public void onDestroy() {
        LogUtil.log(Util.stringsToPath(BASIC_TAG, "onDestroy"), "called");
        // Frees the player when the system destroys the service.
        release();
        super.onDestroy();
    }

    /**
     * PAUSING builds the notification shown while playing, whose button sends a pause command;
     * PLAYING builds the one shown while paused, whose button sends a play command.
     * FLAG_UPDATE_CURRENT makes a matching pending intent take the newest extras.
     */
    private Notification getNotification(AudioStatusEnum audioStatusEnum) {
        final String TAG = Util.stringsToPath(BASIC_TAG, "getNotification");
        Notification notification;
        if (audioStatusEnum == AudioStatusEnum.PAUSING) {
            Intent pauseIntent = fillIntentExtras(getEmptyIntent(), getPauseBundle());
            RemoteViews rp = new RemoteViews(getPackageName(),
                    R.layout.notification_audio_big);
            rp.setTextViewText(R.id.tv_notification_audio_big_title, mTitle);
            rp.setTextViewText(R.id.tv_notification_audio_big_descr, mDescr);
            rp.setOnClickPendingIntent(R.id.ib_notification_audio_big_pause,
                    PendingIntent.getService(this, NOTIFICATION_ID, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_headset_white_18dp)
                    .build();
            // The pause layout is set as the expanded view only.
            notification.bigContentView = rp;
        } else if (audioStatusEnum == AudioStatusEnum.PLAYING) {
            Intent playIntent;
            if (mSourceType == AudioSourceTypeEnum.RAW_RES_ID) {
                // continueIfPaused is true, so tapping play resumes the held player instead of
                // reloading the source.
                Bundle bundle = getPlayBundleFromResource(mSourceRawId, true, mTitle, mDescr);
                playIntent = fillIntentExtras(getEmptyIntent(), bundle);
            } else if (mSourceType == AudioSourceTypeEnum.FILE_PATH) {
                Bundle bundle = getPlayBundleFromFile(mSourcePath, true, mTitle, mDescr);
                playIntent = fillIntentExtras(getEmptyIntent(), bundle);
            } else if (mSourceType == AudioSourceTypeEnum.URL) {
                Bundle bundle = getPlayBundleFromUrl(mSourceUrl, true, mTitle, mDescr);
                playIntent = fillIntentExtras(getEmptyIntent(), bundle);
            } else {
                LogUtil.log(Log.ERROR, TAG, String.format("Unsupported source type: %s", mSourceType));
                // With no stored source there is nothing to replay, so no notification is built.
                return null;
            }
            RemoteViews rp = new RemoteViews(getPackageName(),
                    R.layout.notification_audio_normal);
            rp.setTextViewText(R.id.tv_notification_audio_normal_title, mTitle);
            rp.setTextViewText(R.id.tv_notification_audio_normal_descr, mDescr);
            rp.setOnClickPendingIntent(R.id.ib_notification_audio_normal_play,
                    PendingIntent.getService(this, NOTIFICATION_ID, playIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_headset_white_18dp)
                    .build();
            notification.contentView = rp;
        } else {
            LogUtil.log(Log.ERROR, TAG, String.format("Unsupported type: %s", audioStatusEnum));
            return null;
        }
        return notification;
    }

    /**
     * Copies the command extras onto the subclass's intent and returns that same intent.
     */
    private Intent fillIntentExtras(Intent intent, Bundle bundle) {
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Must return an intent that reaches this service, since the notification buttons send their
     * commands through it.
     */
    protected abstract Intent getEmptyIntent();

    /**
     * Each callback receives the current source type and the source as given by getSource.
     */
    protected abstract void onAudioBuffering(AudioSourceTypeEnum sourceType, Object source);

    protected abstract void onAudioPlaying(AudioSourceTypeEnum sourceType, Object source);

    protected abstract void onAudioPaused(AudioSourceTypeEnum sourceType, Object source);

    protected abstract void onAudioReleased(AudioSourceTypeEnum sourceType, Object source);

    protected abstract void onAudioError(AudioSourceTypeEnum sourceType, Object source);
}
