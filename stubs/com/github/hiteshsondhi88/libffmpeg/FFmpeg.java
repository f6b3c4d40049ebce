/*
 * Stand-in for ffmpeg-android-java's FFmpeg (com.github.hiteshsondhi88.libffmpeg), whose bundled
 * ffmpeg binaries are Android executables that cannot run here. It hands each command to the
 * machine's own ffmpeg (Debian's package; the system property "ffmpeg.binary" may name another
 * program) and reports as the library does, on the main looper.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg instance;
    private Thread running;

    /**
     * The context is ignored here, and one static instance serves every caller; the library uses
     * the context to place its unpacked binary.
     */
    public static FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    private static String binary() {
        return System.getProperty("ffmpeg.binary", "ffmpeg");
    }

    /** Calls onFailure when the ffmpeg program does not run ("ffmpeg -version" does not exit with 0). */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        // Never throws and reports only failure, whereas the library throws
        // FFmpegNotSupportedException on an unsupported device and also reports a successful load
        // to its handler.
        boolean runs;
        try {
            Process process = new ProcessBuilder(binary(), "-version").redirectErrorStream(true).start();
            process.getOutputStream().close();
            while (process.getInputStream().read() != -1) {
            }
            runs = process.waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            runs = false;
        }
        if (!runs) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handler.onFailure();
                }
            });
        }
    }

    /**
     * Runs ffmpeg with cmd on a background thread: onStart, one onProgress per line it prints, then
     * onSuccess (exit code 0) or onFailure with all it printed, then onFinish.
     */
    public synchronized void execute(String[] cmd, final ExecuteBinaryResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        if (running != null && running.isAlive()) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, only one command runs at a time");
        }
        final Handler main = new Handler(Looper.getMainLooper());
        final List<String> command = new ArrayList<>();
        command.add(binary());
        command.addAll(Arrays.asList(cmd));
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        running = new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                int exitCode = -1;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    // No input: ffmpeg never waits for an answer (such as "Overwrite? [y/N]").
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                handler.onProgress(progress);
                            }
                        });
                    }
                    exitCode = process.waitFor();
                } catch (IOException | InterruptedException e) {
                    output.append(e).append('\n');
                }
                final boolean success = exitCode == 0;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(output.toString());
                        } else {
                            handler.onFailure(output.toString());
                        }
                        handler.onFinish();
                    }
                });
            }
        }, "ffmpeg");
        running.setDaemon(true);
        running.start();
    }
}
