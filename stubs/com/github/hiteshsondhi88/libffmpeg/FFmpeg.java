/*
 * Stand-in for FFmpegAndroid's FFmpeg, whose bundled Android ffmpeg binary can't run on this
 * machine: it runs each command with the host's ffmpeg (Debian's package) in the background and
 * reports through the handler on the main thread, as the library does. Inputs are not
 * auto-rotated, like the library's ffmpeg, because the app rotates them itself.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private static final String BINARY = "ffmpeg";
    private static FFmpeg sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mRunning;

    public static synchronized FFmpeg getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FFmpeg();
        }
        return sInstance;
    }

    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // A missing ffmpeg on the PATH throws here, so this stub never calls onFailure or retries
        // the load, though the handler offers it.
        final boolean found = findBinary() != null;
        if (!found) {
            throw new FFmpegNotSupportedException("ffmpeg is not installed");
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                handler.onSuccess();
                handler.onFinish();
            }
        });
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (mRunning) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        mRunning = true;
        final List<String> command = new ArrayList<>(Arrays.asList(BINARY, "-noautorotate"));
        command.addAll(Arrays.asList(cmd));
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    for (String line; (line = reader.readLine()) != null; ) {
                        output.append(line).append('\n');
                        final String progress = line;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    success = process.waitFor() == 0;
                } catch (IOException | InterruptedException e) {
                    output.append(e.getMessage());
                    success = false;
                }
                final boolean succeeded = success;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRunning = false;
                        if (succeeded) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    private static File findBinary() {
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            File file = new File(dir, BINARY);
            if (file.canExecute()) {
                return file;
            }
        }
        return null;
    }
}
