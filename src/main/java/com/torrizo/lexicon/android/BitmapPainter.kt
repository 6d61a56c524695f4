/*
 * Wraps an ImageBitmap as a Compose Painter whose intrinsic size is the bitmap's pixel size, and
 * which stretches the bitmap to fill whatever area it is drawn into.
 */
package com.torrizo.lexicon.android

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt

class BitmapPainter(private val bitmap: ImageBitmap) : Painter() {
    
    override val intrinsicSize: Size get() = Size(bitmap.width.toFloat(), bitmap.height.toFloat())
    
    override fun DrawScope.onDraw() {
        // The target size is rounded to whole pixels, so 99.5 x 40.2 draws at 100 x 40.
        drawImage(
            image = bitmap,
            dstSize = IntSize(
                width = size.width.roundToInt(),
                height = size.height.roundToInt()
            )
        )
    }
}
