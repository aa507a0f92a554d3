/*
 * Decodes a bitmap in two passes through the subclass's decodeBitmapWithOption. The first pass
 * reads only the image dimensions; the second decodes a downsampled copy near the requested width
 * and height. Subclasses supply the source, and this class picks the sample size and a 16-bit
 * pixel format.
 */
package cn.obtelin.uservehicleinfo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapDecoder {
    public Bitmap decodeBitmap(int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只解析图片边沿，获取宽高
        // Bounds-only pass that fills outWidth and outHeight; its returned value is discarded.
        decodeBitmapWithOption(options);
        // Must follow the first pass because it reads outWidth and outHeight. It also switches
        // inJustDecodeBounds off, so the next call decodes pixels.
        calculateSampleSizeWithOption(options, reqWidth, reqHeight);
        return decodeBitmapWithOption(options);
    }

    public abstract Bitmap decodeBitmapWithOption(BitmapFactory.Options options);

    private void calculateSampleSizeWithOption(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int rawWidth = options.outWidth;
        final int rawHeight = options.outHeight;
        int inSampleSize = 1;

        // Example: a 4000x3000 image against 1000x1000 gives scaleWidth 4 and scaleHeight 3, so
        // inSampleSize becomes 4. An image within both limits keeps 1. Both requested sizes must
        // be positive.
        if (rawWidth > reqWidth || rawHeight > reqHeight) {
            final int scaleHeight = Math.round((float) rawHeight / (float) reqHeight);
            final int scaleWidth = Math.round((float) rawWidth / (float) reqWidth);
            // 选择宽和高中较大的比率作为inSampleSize的值，使图片缩放到目标宽高以内
            inSampleSize = Math.max(scaleHeight, scaleWidth);
        }
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;//降低图片从ARGB888到RGB565
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
    }
}
