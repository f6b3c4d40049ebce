/*
 * Builds the app's folder tree on external storage and turns picked Uris into file paths. getPath
 * tries three sources in order: the Uri's own file path, then the _data column from a content
 * query, then a byte copy into the cache directory named after the display name. queryColumn
 * serves both the _data lookup and the display name. It returns null on any failure, so the next
 * fallback runs.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The app's folders under video_editor on external storage, and file paths for picked Uris. */
public final class PathUtils {

    /**
     * Subfolders made under video_editor; mkdirs on the first one also makes video_editor itself.
     */
    private static final String[] APP_FOLDERS = {"my_video", "creations", "photo_video", "Sounds", ".image_input", ".crop_images"};

    /** Makes video_editor and its folders. */
    public static void createAppFolders() {
        for (String folder : APP_FOLDERS) {
            new File(Environment.getExternalStorageDirectory() + "/video_editor/" + folder).mkdirs();
        }
    }

    /** The folder of the photo videos, made if missing; no trailing slash. */
    public static String getOutputDirectory() {
        // mkdirs returns false when the folder already exists, which is ignored, so the path is
        // returned either way.
        File dir = new File(Environment.getExternalStorageDirectory() + "/video_editor/photo_video");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * A readable file path for a picked Uri: a file Uri's own path, a content row's _data column,
     * or else a copy of the content in the cache.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryColumn(context, uri, "_data", null, null);
        return path != null ? path : copyToCache(context, uri);
    }

    private static String queryColumn(Context context, Uri uri, String column, String selection, String[] args) {
        // Only the first row is read. A null cursor, an empty cursor or any exception, such as a
        // missing column from getColumnIndexOrThrow, gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME, null, null);
        // Keeps only the part of the display name after its last slash; without a name, the Uri's
        // last segment is used behind a picked_ prefix.
        File file = new File(context.getCacheDir(), name != null ? new File(name).getName() : "picked_" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
