/*
 * Stand-in for ffmpeg-android-java's FFmpegCommandAlreadyRunningException (see FFmpeg in this folder):
 * thrown by FFmpeg.execute while an earlier command still runs.
 */
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
