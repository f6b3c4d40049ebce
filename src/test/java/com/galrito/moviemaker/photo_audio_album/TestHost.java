/*
 * Supplies what a device would give the tests: permission grants, a media store content provider,
 * real image and audio files, durations for Robolectric's player and retriever shadows, and input
 * and clock helpers. Some of its effects are global. The static initializer warms the native
 * runtime on the loading thread, grant clears FileProvider's static root cache, and the duration
 * hooks set shadow-wide data that later tests also see. A usual test calls grant, fills the store
 * with media() and photos(), starts an activity, and drives it with click, tapItem and idle. It
 * follows the screens it opens with nextActivity and returnResult.
 */
package com.galrito.moviemaker.photo_audio_album;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What a phone supplies to the app, for the Robolectric tests: permissions, media store, media, clicks. */
public final class TestHost {
    /**
     * Only static helpers and nested types; never instantiated.
     */
    private TestHost() {}

    // Robolectric's native runtime sets up its JNI class table on first use with the JNIEnv of the
    // thread that loaded it (the test's main thread). A first use on a worker thread (e.g. Glide
    // decoding a file descriptor) aborts the JVM, so a descriptor decode runs here first, on the main thread.
    static {
        // An empty temp file is enough, because only the first native descriptor call matters; the
        // decode result is ignored.
        try {
            File empty = File.createTempFile("jni-init", ".bin");
            try (java.io.FileInputStream in = new java.io.FileInputStream(empty)) {
                BitmapFactory.decodeFileDescriptor(in.getFD());
            }
            empty.delete();
        } catch (IOException e) {
            // Failing to make the file fails class loading, so no test runs without the warm-up.
            throw new AssertionError(e);
        }
    }

    /** Grants WRITE/READ_EXTERNAL_STORAGE and RECORD_AUDIO to the app of context; forgets FileProvider's roots (an earlier test's storage). */
    public static void grant(Context context) {
        try {
            // The cache is a private static field of FileProvider named "sCache", reached by
            // reflection. If it is absent, an AssertionError stops the test instead of letting it
            // run with stale roots.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Robolectric's shadow application records these as granted, so permission checks in the
        // app pass without a dialog.
        shadowOf((Application) context.getApplicationContext()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
    }

    /** Registers an empty media store (authority "media") and returns it. */
    public static MediaProvider media() {
        // Each call creates and registers a new, empty provider, so content resolver calls on
        // MediaStore Uris reach it. Rows from an earlier call are not carried over.
        return Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Writes count real JPEGs (width x height, distinct colours) to external storage/album/photoI.jpg, added to media. */
    public static List<File> photos(MediaProvider media, String album, int count, int width, int height) throws IOException {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Hues are spaced evenly around the colour wheel: for count 4, i gives 0, 90, 180 and
            // 270 degrees, all at saturation 0.8 and value 0.9.
            bitmap.eraseColor(Color.HSVToColor(new float[]{i * 360f / count, 0.8f, 0.9f}));
            // album may hold several path segments; mkdirs creates all of them.
            File file = new File(Environment.getExternalStorageDirectory(), album + "/photo" + i + ".jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // On a fresh provider, photos get ids 1 to count in the order written.
            media.add(file);
            files.add(file);
        }
        return files;
    }

    /** Rewrites each photo as 2-px checks of its colour and white: fine detail, which scaling changes. */
    public static List<File> checked(List<File> photos) throws IOException {
        for (File file : photos) {
            // The decoded bitmap is copied as mutable because setPixel needs a mutable bitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath()).copy(Bitmap.Config.ARGB_8888, true);
            for (int y = 0; y < bitmap.getHeight(); y++) {
                for (int x = 0; x < bitmap.getWidth(); x++) {
                    // Halving x and y groups pixels into 2x2 blocks, and the parity of the block
                    // sum alternates. For example, (0,0) and (1,1) turn white, while (2,0) gives 1
                    // + 0 = 1 and keeps the colour.
                    if ((x / 2 + y / 2) % 2 == 0) bitmap.setPixel(x, y, Color.WHITE);
                }
            }
            // The same file is overwritten at quality 95, so media rows and paths from photos()
            // stay valid.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        return photos;
    }

    /** Every MediaPlayer data source reports durationMs. */
    public static void mediaDuration(int durationMs) {
        // The provider ignores the source it is given, so every data source, including later ones,
        // reports the same duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** MediaMetadataRetriever reports durationMs for source (a path, or a Uri's toString()). */
    public static void metadataDuration(String source, int durationMs) {
        // The key is built from the same string the app passes to setDataSource, so only that
        // exact path or Uri text gets the duration. It is stored as a decimal string, as the real
        // retriever returns it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(source), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
    }

    /** Writes what MediaRecorder (3GPP, AAC) would have recorded at path: a real tone, made by the machine's ffmpeg. */
    public static File recording(String path, int seconds) throws IOException, InterruptedException {
        new File(path).getParentFile().mkdirs();
        // Writes a 440 Hz sine of the given seconds, encoded as AAC in a 3GP container. A nonzero
        // ffmpeg exit becomes an IOException naming the path.
        if (new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                "-c:a", "aac", "-f", "3gp", path).inheritIO().start().waitFor() != 0) {
            throw new IOException("ffmpeg could not write " + path);
        }
        return new File(path);
    }

    /** A microphone that another app holds (use with @Config(shadows = ...)): start() fails as a device's MediaRecorder does. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            // Every start fails; prepare and the other calls keep ShadowMediaRecorder's behaviour.
            throw new RuntimeException("start failed.");
        }
    }

    /** Clicks view, then idles the main looper 1 s (animations end, RippleView fires). */
    public static void click(View view) {
        view.performClick();
        // One simulated second lets click animations and the delayed click of a ripple view fire
        // before the caller checks anything.
        idle(1000);
    }

    /** Taps (down, up) the centre of the item at position of a RecyclerView, then idles 100 ms. */
    public static void tapItem(RecyclerView list, int position) {
        // Idling first lets the list lay out. findViewByPosition returns only attached items, so
        // the position must be on screen.
        idle(100);
        View item = list.getLayoutManager().findViewByPosition(position);
        // getX and getY are relative to the parent, here the list itself, so this is the item's
        // centre in the list's coordinates: an item at y 200 with height 100 is tapped at y 250.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 50 ms, well short of a long-press timeout, so the pair reads
        // as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** Moves the clock ms forward, running what falls due on the main looper. */
    public static void idle(long ms) {
        // idleFor moves Robolectric's clock, which SystemClock reads, and runs every task posted
        // on the main looper that falls due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Idles 10 ms steps until condition holds (e.g. ffmpeg's reports from its thread); fails after timeoutMs real time. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // Each round checks the condition, sleeps 10 ms of real time so a background thread can
        // progress, then idles the looper 10 ms so callbacks it posted run. The deadline uses the
        // wall clock because the looper's clock would not show how long the background work has
        // taken.
        for (long end = System.currentTimeMillis() + timeoutMs; !condition.getAsBoolean(); idle(10)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not met within " + timeoutMs + " ms");
            Thread.sleep(10);
        }
    }

    /** Builds and shows (create, start, resume, visible) the activity that from started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T nextActivity(Activity from) throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, so a second call returns the activity
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing component means an implicit intent, such as a chooser or a share, which no
        // activity of the app handles.
        if (intent == null || intent.getComponent() == null) throw new AssertionError("no activity of the app started: " + intent);
        // The cast is unchecked: a T that does not match the started class fails with
        // ClassCastException at the caller.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Hands the result child set (setResult) to parent's onActivityResult. */
    public static void returnResult(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        // The child's own intent is passed so that parent's shadow can match it to the intent it
        // started for a result and deliver the right request code.
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    /** The media store: files at content://media/external/{images,video,audio}/media/ID; query, open, delete. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Keyed by item Uri; insertion order is kept, so queries return rows in the order they
         * were added.
         */
        private final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
        /** Every cursor query has returned, to see which the app left open. */
        public final List<Cursor> cursors = new ArrayList<>();
        /**
         * Only grows, so ids stay unique even after rows are deleted.
         */
        private int lastId;

        /** Adds file (photo, video or else audio, by its name) and returns its item Uri. */
        public Uri add(File file) {
            String name = file.getName().toLowerCase();
            // Chosen by extension: .jpg and .png are images, .mp4 is video, and anything else,
            // such as .3gp or .gif, is filed as audio.
            String type = name.endsWith(".jpg") || name.endsWith(".png") ? "images" : name.endsWith(".mp4") ? "video" : "audio";
            ContentValues row = new ContentValues();
            row.put("_id", ++lastId);
            row.put("_data", file.getAbsolutePath());
            row.put("_display_name", file.getName());
            row.put("bucket_display_name", file.getParentFile().getName());
            // Derived from the lowercased parent path, so files in the same folder share a bucket
            // id.
            row.put("bucket_id", file.getParent().toLowerCase().hashCode());
            // lastModified is in milliseconds, while the column holds seconds.
            row.put("date_modified", file.lastModified() / 1000);
            Uri uri = Uri.parse("content://media/external/" + type + "/media/" + lastId);
            rows.put(uri, row);
            return uri;
        }

        /** The item Uri of an added file. */
        public Uri uri(File file) {
            // Searches every table through the "external/file" Uri. An unadded file throws
            // IndexOutOfBoundsException; a file added twice yields its first row.
            return find(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{file.getAbsolutePath()}).get(0);
        }

        /** Rows in uri (a table, "external/file" for all, or one item) whose "col=?" clauses (joined by AND) match args. */
        private List<Uri> find(Uri uri, String selection, String[] args) {
            List<Uri> found = new ArrayList<>();
            // A null selection means no clauses, so every row under uri matches. Otherwise the
            // selection is split on AND in any case, and each clause pairs with args by position.
            String[] clauses = selection == null ? new String[0] : selection.split("(?i)\\s+and\\s+");
            for (Map.Entry<Uri, ContentValues> row : rows.entrySet()) {
                // A row matches its own item Uri, any table Uri it sits under, or any Uri whose
                // path ends in "/file". For example, .../images/media matches .../images/media/3
                // but no video row.
                boolean match = row.getKey().equals(uri) || row.getKey().toString().startsWith(uri + "/") || uri.getPath().endsWith("/file");
                for (int i = 0; i < clauses.length; i++) {
                    // The column name is the text before "=", and only equality is tested. A
                    // column the row lacks gives null, so the clause fails.
                    match &= args[i].equals(row.getValue().getAsString(clauses[i].split("=")[0].trim()));
                }
                if (match) found.add(row.getKey());
            }
            return found;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Without a projection, the cursor offers only _id and _data.
            String[] columns = projection != null ? projection : new String[]{"_id", "_data"};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Uri found : find(uri, selection, args)) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                // Values go in as stored: ids and dates as numbers, paths and names as strings.
                for (String column : columns) row.add(rows.get(found).get(column));
            }
            // Every cursor is kept, so a test can check which ones the app closed.
            cursors.add(cursor);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Only an exact item Uri opens; a table Uri throws FileNotFoundException.
            if (!rows.containsKey(uri)) throw new FileNotFoundException(uri.toString());
            // Always read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(new File(rows.get(uri).getAsString("_data")), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<Uri> found = find(uri, selection, args);
            // Removes the rows only: the files on disk stay. The count of rows removed is
            // returned.
            rows.keySet().removeAll(found);
            return found.size();
        }

        /**
         * Returning true lets setupContentProvider register the provider.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
