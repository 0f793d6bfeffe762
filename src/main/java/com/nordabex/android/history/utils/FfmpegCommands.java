package com.nordabex.android.history.utils;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

import java.net.URISyntaxException;

/**
 * FfmpegCommands is for executing ffmpeg commands.
 */
public class FfmpegCommands {
    private static final String BASIC_TAG = FfmpegCommands.class.getName();

    /**
     * Executes the ffmpeg command that rotates a media file.
     * @param ffmpeg ffmpeg instance which runs the command.
     * @param inputMediaFilePath media file which will be rotated.
     * @param rotateOrientation rotate orientation.
     * @param outputMediaFilePath rotated media file.
     * @param ffmpegCallback call back for the operation of rotate.
     */
    public static void executeRotateMedia(FFmpeg ffmpeg, String inputMediaFilePath,
                                          int rotateOrientation,
                                          String outputMediaFilePath,
                                          ExecuteBinaryResponseHandler ffmpegCallback) throws
            FFmpegCommandAlreadyRunningException {
        String TAG = Util.stringsToPath(BASIC_TAG, "executeRotateMedia");

        String rotateString;
        // Only exactly 90, 180 or 270 rotate. transpose=1 turns 90 degrees clockwise, transpose=2
        // turns 90 counterclockwise, and two transpose=1 make 180. Any other value, including 0
        // and 360, means no rotation.
        switch (rotateOrientation) {
            case 90:
                rotateString = "transpose=1";
                break;
            case 180:
                rotateString = "transpose=1,transpose=1";
                break;
            case 270:
                rotateString = "transpose=2";
                break;
            default:
                rotateString = null;
                break;
        }

        // Paths must contain no spaces, since the command is split on every space into arguments.
        // -y overwrites an existing output file.
        if (rotateString != null) {
            //  Rotate video using ffmpeg.
            String cmd = String.format("-y -i %s -vf %s %s", inputMediaFilePath,
                    rotateString, outputMediaFilePath);
            LogUtil.log(TAG, String.format("Command -> %s", cmd));
            // Throws FFmpegCommandAlreadyRunningException when this FFmpeg instance is already
            // running a command.
            ffmpeg.execute(cmd.split(" "), ffmpegCallback);
        } else {
            // With no rotation nothing runs. Only onFinish is called, so callers must not wait for
            // onSuccess in that case.
            ffmpegCallback.onFinish();
        }
    }

    /**
     * Executes the ffmpeg command that overlays a filter file on a media file, rotating
     * the media first if needed.
     * @param ffmpeg ffmpeg instance which runs the command.
     * @param mediaFilePath media file which the filter is applied on.
     * @param mediaRotateOrientation media orientation.
     * @param width width the filter is scaled to.
     * @param height height the filter is scaled to.
     * @param filterFilePath filter file
     * @param copyAudioStream copy audio stream or not
     * @param outputMediaFilePath filtered media file.
     * @param ffmpegCallback call back for the operation.
     */
    public static void executeApplyFilterOnMedia(FFmpeg ffmpeg, String mediaFilePath,
                                                 int mediaRotateOrientation,
                                                 int width, int height,
                                                 String filterFilePath,
                                                 boolean copyAudioStream,
                                                 String outputMediaFilePath,
                                                 ExecuteBinaryResponseHandler ffmpegCallback)
            throws FFmpegCommandAlreadyRunningException, URISyntaxException {
        String TAG = Util.stringsToPath(BASIC_TAG, "executeApplyFilterOnMedia");

        //  Setup rotation if needed.
        String rotateString;
        // % 360 turns 450 into 90. Java keeps the sign, so -90 stays -90 and falls to default.
        switch (mediaRotateOrientation % 360) {
            case 90:
                rotateString = "transpose=1";
                break;
            case 180:
                rotateString = "transpose=1,transpose=1";
                break;
            case 270:
                rotateString = "transpose=2";
                break;
            default:
                rotateString = null;
                break;
        }

        String cmd;
        if (rotateString == null) {
            // Input 1, the filter, is scaled to width:height as [ovrl] and overlaid at the
            // top-left corner of input 0's video.
            cmd = String.format("-y -i %s -i %s -filter_complex " +
                            "[1:v]scale=%s:%s[ovrl],[0:v][ovrl]overlay=x=0:y=0%s %s",
                    mediaFilePath,
                    filterFilePath, width, height,
                    copyAudioStream ? "[out] -map [out] -map 0:a -codec:a copy" : "",
                    outputMediaFilePath);
        } else {
            // Input 0's video is rotated into [out] first, so the overlay is laid on the already
            // rotated frame.
            cmd = String.format("-y -i %s -i %s" +
                            " -filter_complex [1:v]scale=%s:%s[ovrl],[0:v]%s[out],[out][ovrl]overlay=x=0:y=0%s %s",
                    mediaFilePath,
                    filterFilePath, width, height, rotateString,
                    copyAudioStream ? "[out] -map [out] -map 0:a -codec:a copy" : "",
                    outputMediaFilePath);
        }

        //  Trigger the ffmpeg request for rotation and filtering.
        LogUtil.log(TAG, String.format("Command -> %s", cmd));

        ffmpeg.execute(cmd.split(" "), ffmpegCallback);
    }
}
