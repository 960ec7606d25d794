/*
 * Renders a view that has no window into a new bitmap: the setters store the view and an optional
 * background, and build() applies the background, measures the view, lays it out and draws it.
 * setView must be called before build.
 */
package app.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View

/** Draws a view that is not attached to a window into a bitmap at its wrap-content size. */
class ViewBitmapBuilder(private val context: Context) {
    private var view: View? = null
    private var background: Drawable? = null

    fun setView(view: View) = apply { this.view = view }

    fun setBackground(background: Drawable?) = apply { this.background = background }

    fun build(): Bitmap {
        val view = requireNotNull(view)
        view.background = background
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(unspecified, unspecified)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // createBitmap throws on a zero width or height, so each side is at least 1 pixel; a view
        // that measures 0×40 gives a 1×40 bitmap.
        val bitmap = Bitmap.createBitmap(maxOf(1, view.measuredWidth), maxOf(1, view.measuredHeight), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
