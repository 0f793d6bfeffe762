/*
 * Configures a MediaRecorder for H.264 video in an MPEG-4 file, optionally with AAC audio, and
 * sets the output path. Frame rate, size and bit rates come from the app's default camcorder
 * profile. The calls follow MediaRecorder's required order: sources, then output format, then
 * encoding settings and encoders, then the output file; the caller must still call prepare.
 */
package com.nordabex.android.history.video;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.nordabex.android.history.constants.Constants;

/**
 * Sets a MediaRecorder's sources, format and encoders after the camera is attached.
 */
public class RecordSettings {

    public static void prepareForTablets(MediaRecorder recorder, String outputFilePath, boolean withAudio) {
        CamcorderProfile profile = Constants.DEFAULT_CAMERA_PROFILE;
        if (withAudio) {
            // The audio source has to be set before setOutputFormat, so it is set here, apart from
            // the other audio settings further down.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoFrameRate(profile.videoFrameRate);
        recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        recorder.setVideoEncodingBitRate(profile.videoBitRate);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (withAudio) {
            recorder.setAudioEncodingBitRate(profile.audioBitRate);
            recorder.setAudioChannels(profile.audioChannels);
            recorder.setAudioSamplingRate(profile.audioSampleRate);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        recorder.setOutputFile(outputFilePath);
    }
}
