/*
 * Stand-in for ffmpeg-android-java's LoadBinaryResponseHandler (see FFmpeg in this folder): the
 * callbacks of FFmpeg.loadBinary, delivered on the main looper; empty until overridden.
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
