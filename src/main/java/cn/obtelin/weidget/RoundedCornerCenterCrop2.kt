/*
 * Glide transformation that center-crops and then rounds each corner with its own radius; the four
 * radii are fixed at construction and feed both transform and the disk cache key.
 */
package cn.obtelin.weidget

import android.graphics.Bitmap

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils

import java.nio.ByteBuffer
import java.security.MessageDigest

class RoundedCornerCenterCrop2 : BitmapTransformation {
    private val topLeft: Float
    private val topRight: Float
    private val bottomRight: Float
    private val bottomLeft: Float

    /**
     * Every radius defaults to 0f, so callers can name only the corners they want rounded, e.g.
     * topLeft = 8f, topRight = 8f.
     */
    constructor(
        topLeft: Float = 0f,
        topRight: Float = 0f,
        bottomRight: Float = 0f,
        bottomLeft: Float = 0f
    ) : super() {
        this.topLeft = topLeft
        this.topRight = topRight
        this.bottomRight = bottomRight
        this.bottomLeft = bottomLeft
    }

    override fun transform(
        pool: BitmapPool, toTransform: Bitmap,
        outWidth: Int, outHeight: Int
    ): Bitmap {
        return TransformationUtils.roundedCorners(
            pool,
            TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight),
            topLeft, topRight, bottomRight, bottomLeft
        )
    }

    /**
     * The class id and the four corner radii go into the digest, so instances with different
     * corner radii give different disk cache keys.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // A fixed identifier keeps this transformation's entries apart from those of other
        // transformations.
        messageDigest.update("cn.obtelin.weidget.RoundedCornerCenterCrop2".toByteArray(Charsets.UTF_8))
        // 16 bytes hold four 4-byte floats in the order topLeft, topRight, bottomRight,
        // bottomLeft, so swapping two different radii changes the key.
        messageDigest.update(
            ByteBuffer.allocate(16).putFloat(topLeft).putFloat(topRight)
                .putFloat(bottomRight).putFloat(bottomLeft).array()
        )
    }
}
