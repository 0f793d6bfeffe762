/*
 * Shows a fragment that plays one video file in a VideoView, optionally with a MediaController,
 * looping and a restored playback position. attachFragment or getInstance put the path and flags
 * into the argument Bundle, and onActivityCreated reads them back before setupVideoView wires the
 * view, its listeners and the controller. Playing state and position are saved in
 * onSaveInstanceState and read back by setupVideoView to seek and choose between start and pause.
 * Completion and the controller's prev/next buttons are forwarded to the host activity only when
 * it implements Callback.
 */
package com.nordabex.android.history.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordabex.android.history.R;
import com.nordabex.android.history.utils.LogUtil;
import com.nordabex.android.history.utils.Util;

public class PreviewVideoFragment extends Fragment
{
    /**
     * Fragment tag used by attachFragment to find and replace an earlier instance in the same
     * FragmentManager.
     */
    public static final String BASIC_TAG = PreviewVideoFragment.class.getName();

    private static final String BUNDLE_VIDEO_PATH = "video_path";
    private static final String BUNDLE_SHOW_CONTROLLER = "show_controller";
    private static final String BUNDLE_LOOPING = "looping";
    /**
     * Keys for the instance state written in onSaveInstanceState and read in setupVideoView; the
     * other keys hold the creation arguments.
     */
    private static final String BUNDLE_IS_PLAYING = "is_playing";
    private static final String BUNDLE_CURRENT_POSITION = "current_position";

    private String mVideoPath;
    private boolean mShowController;
    private boolean mLooping;
    /**
     * Non-null only when mShowController is true, so every use of it is guarded by that flag.
     */
    private MediaController mMC;
    /**
     * Stays null when the host activity does not implement Callback, so every call through it is
     * null-checked or guarded.
     */
    private Callback mPlayVideoCallback;

    @Bind(R.id.vv_fragment_play_video) VideoView videoView;

    /**
     * Host activities implement this to learn of playback end and controller prev/next clicks,
     * which pass the position in milliseconds.
     */
    public interface Callback
    {
        void  onVideoCompletion();
        void  onVideoPrevClick(int currentPosition);
        void  onVideoNextClick(int currentPosition);
    }

    /**
     * Play captured video in fragment.
     *
     * @param videoPath      path of video to play.
     * @param showController show default controller of media.
     * @return fragment to play video.
     */
    public static PreviewVideoFragment getInstance(String videoPath, boolean showController, boolean looping)
    {
        PreviewVideoFragment fragment = new PreviewVideoFragment();
        Bundle args = new Bundle();
        args.putString(BUNDLE_VIDEO_PATH, videoPath);
        args.putBoolean(BUNDLE_SHOW_CONTROLLER, showController);
        args.putBoolean(BUNDLE_LOOPING, looping);
        fragment.setArguments(args);

        return  fragment;
    }

    /**
     * Any fragment already under BASIC_TAG is removed in the same transaction that adds the new
     * one, so one instance remains in the manager. The returned fragment is not yet attached,
     * because commit only schedules the transaction.
     */
    public static PreviewVideoFragment attachFragment(FragmentManager fragmentManager, int parentId, String videoPath, boolean showController, boolean looping)
    {
        PreviewVideoFragment fragment = (PreviewVideoFragment)fragmentManager.findFragmentByTag(BASIC_TAG);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(fragment != null)
        {
            fragmentTransaction.remove(fragment);
        }
        fragment = getInstance(videoPath, showController, looping);
        fragmentTransaction.add(parentId, fragment, BASIC_TAG);
        fragmentTransaction.commit();

        return fragment;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Unlike RecordMediaFragment, a host without the interface is accepted and simply gets no
        // callbacks.
        if(activity instanceof Callback)
        {
            mPlayVideoCallback = (Callback)activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_play_video, container, false);
        // Fills videoView through the generated binder; setupVideoView and the position getters
        // need it bound.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Arguments must be read first, because setupVideoView uses mVideoPath, mShowController
        // and mLooping.
        initArguments();
        setupVideoView(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Reads live state from videoView, so the view must still be bound when the state is
        // saved.
        outState.putBoolean(BUNDLE_IS_PLAYING, isPlaying());
        outState.putInt(BUNDLE_CURRENT_POSITION, getCurrentPosition());

        super.onSaveInstanceState(outState);
    }

    private void initArguments()
    {
        Bundle args = getArguments();

        mVideoPath = args.getString(BUNDLE_VIDEO_PATH);
        mShowController = args.getBoolean(BUNDLE_SHOW_CONTROLLER);
        mLooping = args.getBoolean(BUNDLE_LOOPING);
    }

    /**
     * A fresh start plays from the beginning. After recreation, a saved playing flag of false
     * leaves the video paused at the saved position, and a flag of true resumes playing from it.
     */
    private void setupVideoView(Bundle savedInstanceState)
    {
        final String TAG = Util.stringsToPath(BASIC_TAG, "setupVideoView");

        videoView.setVideoPath(mVideoPath);
        if(mShowController)
        {
            mMC = new MediaController(getActivity());
            mMC.setMediaPlayer(videoView);
            videoView.setMediaController(mMC);
        }

        boolean play = true;
        if(savedInstanceState != null)
        {
            LogUtil.log(TAG, "there is saved instance state");
            if(!savedInstanceState.getBoolean(BUNDLE_IS_PLAYING, false))
            {
                // When it was not playing, the view seeks to the saved position and stays paused.
                play = false;
            }
            // The seek happens before start or pause, so playback continues from the saved
            // millisecond offset rather than from zero.
            videoView.seekTo(savedInstanceState.getInt(BUNDLE_CURRENT_POSITION));
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                if(mShowController)
                {
                    // The controller appears for 2000 ms once the media is ready.
                    mMC.show(2000);
                }
                if(mLooping)
                {
                    // Looping is set on the prepared MediaPlayer, because that player only exists
                    // once this listener runs.
                    mp.setLooping(true);
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                if(mShowController)
                {
                    // Shown with its default timeout, so the user can replay or move on after the
                    // end.
                    mMC.show();
                }
                if(mPlayVideoCallback != null)
                {
                    mPlayVideoCallback.onVideoCompletion();
                }
            }
        });

        // we use media controller and there is activity probably implementing callback interface
        if(mShowController && mPlayVideoCallback != null)
        {
            mMC.setPrevNextListeners(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mPlayVideoCallback.onVideoPrevClick(getCurrentPosition());
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mPlayVideoCallback.onVideoNextClick(getCurrentPosition());
                }
            });
        }

        videoView.requestFocus();
        if(play)
        {
            videoView.start();
        }
        else
        {
            // Pausing keeps the view on the frame reached by seekTo instead of starting playback.
            videoView.pause();
        }
    }

    public int getCurrentPosition()
    {
        // Both getters delegate to videoView and so work only between onCreateView and unbind.
        return videoView.getCurrentPosition();
    }

    public boolean isPlaying()
    {
        return videoView.isPlaying();
    }
}
