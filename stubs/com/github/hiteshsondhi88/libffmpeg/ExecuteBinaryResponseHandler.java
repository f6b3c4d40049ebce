/*
 * Stand-in for ffmpeg-android-java's ExecuteBinaryResponseHandler (see FFmpeg in this folder): the
 * callbacks of FFmpeg.execute, delivered on the main looper; empty until overridden.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    /** One line that ffmpeg printed (stdout and stderr together). */
    public void onProgress(String message) {
    }

    /** ffmpeg exited with 0; message is all it printed. */
    public void onSuccess(String message) {
    }

    /** ffmpeg exited with another code or could not be started; message is all it printed. */
    public void onFailure(String message) {
    }

    public void onFinish() {
    }
}
