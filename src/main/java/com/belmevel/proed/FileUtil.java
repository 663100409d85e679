/*
 * Static helpers that copy and move files and streams, clamp floats, tint drawables and build
 * storage paths. Copies go through a 1 MiB buffer and report success as a boolean, logging
 * exceptions instead of throwing them. closeStreams closes streams and swallows any errors from
 * closing. The path builders create their directories as a side effect and return absolute path
 * strings.
 */
package com.belmevel.proed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.widget.Button;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility class with static methods.
 */
public class FileUtil {
    /**
     * Used by newPhotoPath; names sort by time because the fields run from year down to second.
     */
    static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");


    public static boolean copyFile(File src, File dst) {
        InputStream istream = null;
        OutputStream ostream = null;
        boolean ok = false;
        try {
            istream = new FileInputStream(src);
            ostream = new FileOutputStream(dst);
            byte[] buf = new byte[1048576];
            int nread;
            // The loop ends when read returns 0 or -1, and ok becomes true only if the whole loop
            // finishes without an exception.
            while ((nread = istream.read(buf)) > 0) {
                ostream.write(buf, 0, nread);
            }
            ok = true;
        } catch (Exception ex) {
            Log.e("Util", "copyFile", ex);
        }
        // Runs after both success and failure; a partly written dst left by a failure is not
        // deleted.
        closeStreams(istream, ostream);
        return ok;
    }

    static void closeStreams(InputStream istream, OutputStream ostream) {
        // Both closes share one try block, so if closing istream throws, ostream is not closed.
        try {
            if (istream != null) {
                istream.close();
            }
            if (ostream != null) {
                ostream.close();
            }
        } catch (Exception ex) {
            Log.e("Util", "closeStreams", ex);
        }
    }

    static float clamp(float value, float min, float max) {
        float result = value;
        if (value < min) {
            result = min;
        } else if (value > max) {
            result = max;
        }
        return result;
    }

    public static void scanFile(Context context, String pathname) {
        MediaScannerConnection.scanFile(context, new String[]{pathname}, null, null);
    }

    static boolean streamToFile(Context context, InputStream istream, File dst) {
        // Any existing dst is deleted first, and the copy is capped at 64 MB; the caller's input
        // stream is left open.
        dst.delete();
        FileOutputStream ostream = null;
        boolean ok = false;
        try {
            ostream = new FileOutputStream(dst);
            ok = copyStream(istream, ostream, 64);
        } catch (Exception ex) {
            Log.e("Util", "streamToFile", ex);
        }
        closeStreams(null, ostream);
        return ok;
    }

    // Fails once more than maxMb megabytes have been read
    static boolean copyStream(InputStream istream, OutputStream ostream, int maxMb) {
        boolean ok = true;
        boolean failed = false;
        try {
            byte[] buf = new byte[1048576];
            int nread;
            long inumRead = 0;
            while ((nread = istream.read(buf)) != -1) {
                ostream.write(buf, 0, nread);
                // The chunk that crosses the limit is still written before stopping; with maxMb 64
                // the cap is 67108864 bytes, and the long sum avoids int overflow.
                if ((inumRead += nread) > maxMb * 1048576L) {
                    failed = true;
                    break;
                }
            }
        } catch (Exception ex) {
            Log.e("Util", "copyStream", ex);
            ok = false;
        }
        // True only when the input ended within the limit and no exception occurred.
        return ok && !failed;
    }

    static Drawable tintDrawable(Drawable drawable, int colorId) {
        Drawable wrappable = DrawableCompat.wrap(drawable);
        // mutate keeps the tint from reaching other drawables that share its state; colorId is
        // passed to setTint as a color value, not resolved as a resource.
        DrawableCompat.setTint(wrappable.mutate(), colorId);
        return wrappable;
    }

    static void tintButtonBackground(Context context, Button button) {
        Drawable drawable = DrawableCompat.wrap(button.getBackground());
        // The button_tint state list makes the tint follow the button's pressed, disabled and
        // similar states.
        DrawableCompat.setTintList(drawable.mutate(), context.getResources().getColorStateList(R.color.button_tint));
        button.setBackground(drawable);
    }

    public static String internalFilesDir(Context context) {
        File dir = context.getFilesDir();
        // The result of mkdirs is ignored, so the path is returned whether or not the directory
        // could be created.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String internalFilePath(Context context, String name) {
        return String.format("%s/%s", internalFilesDir(context), name);
    }

    public static String newPhotoPath(Context context) {
        String timestamp = timestampFormat.format(new Date());
        // The timestamp has one-second resolution, so two calls within the same second return the
        // same path.
        return String.format("%s/%s.jpg", pictureDir(context), timestamp);
    }

    public static boolean moveFile(File src, File dst) {
        boolean ok = true;
        // Rename is tried first; on failure the file is copied, and the source is deleted only
        // after a successful copy. A failed copy leaves the source in place and returns false.
        if (!src.renameTo(dst)) {
            if (copyFile(src, dst)) {
                src.delete();
            } else {
                ok = false;
            }
        }
        return ok;
    }

    public static String externalFilesDir(Context context) {
        // getExternalFilesDir returns null when external storage is unavailable, and mkdirs then
        // throws NullPointerException.
        File dir = context.getExternalFilesDir(null);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String externalFilePath(Context context, String name) {
        return String.format("%s/%s", externalFilesDir(context), name);
    }

    public static String pictureDir(Context context) {
        // Photos go into a subfolder of the public Pictures directory named after the app_name
        // string.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        String pathname = String.format("%s/%s", dir.getAbsolutePath(), context.getResources().getString(R.string.app_name));
        new File(pathname).mkdirs();
        return pathname;
    }
}
