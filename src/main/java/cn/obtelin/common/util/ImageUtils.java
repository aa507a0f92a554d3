package cn.obtelin.common.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers for the signature and upload screens.
 */
public class ImageUtils {

    /**
     * Scales the bitmap to the given height in px, keeping its aspect ratio.
     */
    public static Bitmap zoomImage(Bitmap bitmap, int size) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) size / bitmap.getHeight()));
        return Bitmap.createScaledBitmap(bitmap, width, size, true);
    }

    /**
     * Returns a copy in which every pixel of the given colour is transparent.
     */
    public static Bitmap getAlphaBitmap(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == color) {
                pixels[i] = 0;
            }
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Writes the bitmap to path as a JPEG of quality 80.
     */
    public static void storeCompressImage(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(out);
        }
    }
}
