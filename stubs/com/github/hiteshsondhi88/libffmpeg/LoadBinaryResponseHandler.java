/*
 * Stand-in for ffmpeg-android-java's LoadBinaryResponseHandler (see FFmpeg in this folder): the
 * failure callback of FFmpeg.loadBinary, delivered on the main looper; empty until overridden.
 */
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    /**
     * The library's load handler also has onStart, onSuccess and onFinish; only onFailure exists
     * here.
     */
    public void onFailure() {
    }
}
