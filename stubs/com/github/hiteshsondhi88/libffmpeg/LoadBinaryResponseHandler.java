/*
 * Stand-in for FFmpegAndroid's LoadBinaryResponseHandler: the callbacks of loading ffmpeg.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}
