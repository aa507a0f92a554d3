/*
 * Stand-in for Luban (top.zibin:Luban, not served): an image compressor written from the app's
 * call in cn.obtelin.common.util.MatisseUtil.luban.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses one image file off the main thread: it is decoded with a power-of-two sample size so
 * that its longer side is at most {@link #MAX_SIDE} pixels and written as a JPEG of quality
 * {@link #QUALITY} into the app's cache dir. The listener hears onStart on the calling thread, then
 * onSuccess or onError on the main thread.
 */
public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context context;
    private final String path;

    private Luban(Context context, String path) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.path = path;
    }

    public static Luban with(Context context, String path) {
        return new Luban(context, path);
    }

    public void launch(final OnCompressListener listener) {
        listener.onStart();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final File file = compress();
                mainHandler.post(() -> listener.onSuccess(file));
            } catch (final Exception e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }, "luban").start();
    }

    private File compress() throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new IOException("no image file: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("not an image: " + path);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longSide > MAX_SIDE * options.inSampleSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("can't decode image: " + path);
        }
        File out = File.createTempFile("luban_", ".jpg", context.getCacheDir());
        try (OutputStream stream = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("can't write " + out);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
