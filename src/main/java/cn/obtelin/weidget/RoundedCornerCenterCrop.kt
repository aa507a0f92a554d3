/*
 * Glide bitmap transformation that center-crops the image to the requested size and then rounds
 * all four corners by one radius.
 */
package cn.obtelin.weidget

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.security.MessageDigest

class RoundedCornerCenterCrop : BitmapTransformation{
    /**
     * Corner radius in pixels passed to roundedCorners; it is also part of the disk cache key.
     */
    val radius :Int

    constructor(
        radius: Int = 0
    ) : super(){
        this.radius = radius
    }

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap,
        outWidth: Int, outHeight: Int
    ): Bitmap {
        // Cropping comes first so the radius applies to the final outWidth by outHeight bitmap,
        // not the source image.
        return TransformationUtils.roundedCorners(
            pool,
            TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight),
            radius
        )
    }

    /**
     * Adds the class name and radius to the disk cache key, so different radii get separate
     * cached results.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((javaClass.name + radius).toByteArray(Charsets.UTF_8))
    }

}
