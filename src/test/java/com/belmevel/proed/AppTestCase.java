/*
 * Base class for the Robolectric tests. Before each test it makes AsyncTask work run on the
 * calling thread and nulls the engine's private static instance field by reflection. It also keeps
 * the application at hand. Helpers idle the main looper, grant external storage writing and write
 * a blank JPEG of a chosen size with ImageIO. Another helper installs an in-memory MediaStore
 * provider whose rows a test adds and whose queries can be made to fail.
 */
package com.belmevel.proed;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.belmevel.lib.Edit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

// Shared set-up: background tasks run inline, the engine singleton starts afresh for each test's
// folders, and a MediaStore provider serves the photos that a test adds.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    Application app;

    @Before
    public void setUpApp() throws Exception {
        // Runnable::run executes each task inline, so its result is in place once the test idles
        // the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Field instance = Edit.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is the target object as well as the new value.
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static File writeJpeg(File file, int width, int height) throws Exception {
        // A new TYPE_INT_RGB image is all black; only the width and height given here vary.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    static MediaProvider registerMedia() {
        // Registered under MediaStore's authority, so content resolver calls for media URIs reach
        // this in-memory provider.
        return Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    // The images table, answering the queries that FileStore makes.
    public static class MediaProvider extends ContentProvider {
        /**
         * Column order matches the row arrays built by add.
         */
        static final String[] COLUMNS = {"_id", "_data", "date_modified", "orientation", "width", "height"};
        final List<Object[]> rows = new ArrayList<>();
        /**
         * When set, query returns null instead of a cursor.
         */
        boolean failing;

        void add(int id, String path, Integer width, Integer height) {
            // The id also fills date_modified, and orientation is always 0.
            rows.add(new Object[]{id, path, id, 0, width, height});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (failing) {
                return null;
            }
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            // A selection starting with _id filters on column 0 and one starting with _data on
            // column 1, comparing against args[0] as text. For example, "_id=?" with "7" returns
            // only row 7. A null or other selection returns every row.
            int column = selection != null && selection.startsWith("_id") ? 0
                    : selection != null && selection.startsWith("_data") ? 1 : -1;
            // Walks from the last added row to the first, so the most recently added row comes
            // first in the cursor.
            for (int i = rows.size() - 1; i >= 0; --i) {
                Object[] row = rows.get(i);
                if (column < 0 || String.valueOf(row[column]).equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Removes rows whose id equals the URI's last path segment, so a URI ending in 7
            // deletes id 7; the count removed is returned.
            rows.removeIf(row -> String.valueOf(row[0]).equals(uri.getLastPathSegment()));
            return before - rows.size();
        }

        // The media scanner's answer: nothing to convert.
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            return new Bundle();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
