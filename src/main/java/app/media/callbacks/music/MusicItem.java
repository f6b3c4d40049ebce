/*
 * Holds the file name of one bundled audio track for the music list.
 */
package app.media.callbacks.music;

/**
 * One bundled track: the bare file name under the "ringtone" asset folder.
 */
public class MusicItem {
    public String fileName;

    public MusicItem(String fileName) {
        this.fileName = fileName;
    }
}
