package com.brimemex.zennorio.client_core.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class GlideRoundTransform(context: Context, dp: Int) : BitmapTransformation() {

    private var radiusPx = 0f

    init {
        // Converts dp to px with the system density, e.g. 8 dp at density 3.0 gives 24 px.
        // Each instance keeps its own radiusPx.
        radiusPx = Resources.getSystem().displayMetrics.density * dp
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The disk cache key is this class name followed by the radius.
        messageDigest.update(("com.brimemex.zennorio.client_core.widget.GlideRoundTransform" + radiusPx).toByteArray(Key.CHARSET))
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // outWidth and outHeight are ignored; the result has the source bitmap's size. toTransform
        // is non-null, so the !! does not throw.
        return createRoundedBitmap(pool, toTransform)!!
    }

    private fun createRoundedBitmap(pool: BitmapPool, bitmap: Bitmap?):Bitmap? {
        // A null input returns null.
        bitmap ?: return null
        var result: Bitmap? = pool.get(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        // A new bitmap is created only when the pool has none to give
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result!!)
        val paint = Paint()
        // The clamped shader paints the source inside the rounded rect. Anti-aliasing smooths
        // the curves, and the corners outside stay transparent in the ARGB_8888 result.
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        canvas.drawRoundRect(RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()),
                radiusPx, radiusPx, paint)
        return result
    }
}
