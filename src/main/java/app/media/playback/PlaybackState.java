/*
 * Static fields read and written by several screens instead of being passed in Intents. Their
 * values last as long as the process, and nothing here resets them.
 */
package app.media.playback;

/**
 * Static state shared by the preview, its recording and animation listeners and the image grid:
 * the chosen audio and its segment, whether the slideshow plays, and the grid's pending edit.
 */
public class PlaybackState {
    public static String audioPath;
    public static boolean hasAudio;
    /** Length of the chosen audio in seconds. */
    public static long durationSeconds;
    /** Segment of the audio that plays, in seconds. */
    public static int startSeconds;
    public static int endSeconds;
    public static boolean loopSegment;
    public static boolean audioTrimmed;
    public static boolean isPlaying;
    /** Grid position of the image being cropped, and the crop's result. */
    public static int selectedPosition;
    /**
     * Start as empty strings rather than null.
     */
    public static String pendingImagePath = "";
    public static String pendingName = "";
    public static boolean gridUpdated;
}
