package app.map

import android.graphics.Paint
import android.graphics.RectF

/**
 * Calculates the max text size for scaling text to fit within a rectangle, without taking into
 * consideration line breaks
 */
class TextAutoSizer {

    /**
     * These fields are reused across calls, so one instance should not be used from several
     * threads at once.
     */
    private val textBounds = RectF()
    private val boundsRect = RectF()
    /**
     * Keyed by text length and bounds rather than by content, so texts of equal length share a
     * result. Entries are never evicted.
     */
    private val sizeCache = HashMap<Key, Int>()

    /**
     * Binary search for the largest text size that fits in the bounds.
     *
     * @param text Expected text that will be placed in the text view.
     * @param paintCache Reusable paint.
     * @param minTextSize The smallest possible text size.
     * @param maxTextSize The upper (exclusive) limit for the text size.
     * @param boundsF The bounds to fit text within
     * @return Size of fittable text.
     */
    fun findMaxFittingSize(
        text: String,
        paintCache: Paint,
        minTextSize: Int,
        maxTextSize: Int,
        boundsF: RectF
    ): Int {
        var min = minTextSize
        // maxTextSize is exclusive. For example, min 10 and max 20 search 10..19, and the first
        // probe is 14.
        var max = maxTextSize - 1
        var size = minTextSize

        while (min <= max) {
            // ushr(1) halves correctly even if min + max overflows Int.
            val mid = (min + max).ushr(1)
            val comparison = fitsWithin(text, paintCache, mid.toFloat(), boundsF)
            when {
                comparison < 0 -> {
                    size = min
                    min = mid + 1
                }
                comparison > 0 -> {
                    max = mid - 1
                    size = max
                }
                else -> {
                    size = mid
                    break
                }
            }
        }

        return size
    }

    /**
     * Computes the maximum size the text can reach within the supplied parameters.
     *
     * @param text Text as rendered in the view (any word wrapping or ellipis will happen)
     * @param min Minimum text size in pixels
     * @param max Maximum text size in pixels
     * @param fontsPaint Paint object for painting font
     * @param widthPixels Width of rectangle in which the text must fit
     * @param heightPixels Height of rectangle in which the text must fit
     */
    fun computeAutoSize(
        text: String,
        min: Int,
        max: Int,
        fontsPaint: Paint,
        widthPixels: Int,
        heightPixels: Int
    ): Int {
        // compute text size using a quick-and-dirty blob of text that doesn't *really* have to equal "text"
        val textBuffer = StringBuilder()
        (0 until text.length).forEach { i ->
            textBuffer.append("M")
        }

        boundsRect.right = widthPixels.toFloat()
        boundsRect.bottom = heightPixels.toFloat()

        // The cached size depends only on length, which matches measuring a run of 'M's rather
        // than the real characters.
        val keyVal = textBuffer.toString()
        val cacheKey = Key(keyVal.length, widthPixels, heightPixels)
        val cached = sizeCache[cacheKey]
        // A cached 0 counts as a miss and is recomputed.
        return if (cached != null && cached != 0) {
            return cached
        } else {
            val size: Int
            size = findMaxFittingSize(keyVal, fontsPaint, min, max, boundsRect)
            sizeCache[cacheKey] = size
            size
        }
    }

    /**
     * Determine whether the [text] can be drawn in [paintCache] with size [suggestedSize] within
     * the available [boundsRect].
     *
     * @param text Text as rendered in the view (any word wrapping or ellipis will happen)
     * @param paintCache Reusable paint for measuring text.
     * @param suggestedSize The suggested size of the text
     * @return -1 if the text fits within [boundsRect], 1 if it is too big
     */
    fun fitsWithin(
        text: String,
        paintCache: Paint,
        suggestedSize: Float,
        boundsRect: RectF
    ): Int {
        paintCache.textSize = suggestedSize
        // The height is one line's font spacing and the width is the unwrapped text width, so line
        // breaks are ignored.
        textBounds.bottom = paintCache.fontSpacing
        textBounds.right = paintCache.measureText(text)
        // Aligns the measured box with the bounds' origin; boundsRect keeps left and top at 0.
        textBounds.offsetTo(0f, 0f)
        return if (boundsRect.contains(textBounds)) -1 else 1
    }

    data class Key(
        val textLength: Int,
        val widthPixels: Int,
        val heightPixels: Int
    )
}
