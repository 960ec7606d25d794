/*
 * Helpers for the icon of a slide-to-act view. The icon animator either fades a plain drawable in
 * by moving its alpha from 0 to 255, or starts an animated vector once. Every frame also goes to
 * the caller's listener, and the view is invalidated so it redraws. The helpers also load, start,
 * stop and tint icons.
 */
package app.ui.slide

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.velrilia.mobility.app.slidetoactivate.SlideToActView

object SlideAnimations {
    fun createIconAnimator(slideToActView: SlideToActView, icon: Drawable, iconAnimListener: ValueAnimator.AnimatorUpdateListener) =
        if(isNotAnimatedVector(icon)) {
            ValueAnimator.ofInt(0, 255).apply {
                addUpdateListener(iconAnimListener)
                addUpdateListener { updateAlpha(icon, slideToActView, it) }
            }
        } else {
            // A single-value animator never changes its value, so its first update starts the
            // animated vector and the flag keeps later frames from starting it again.
            ValueAnimator.ofInt(0).apply {
                var iconStarted = false

                addUpdateListener(iconAnimListener)
                addUpdateListener {
                    if (!iconStarted) {
                        startIcon(icon)
                        slideToActView.invalidate()
                        iconStarted = true
                    }
                }
            }
        }

    private fun updateAlpha(
        drawable: Drawable,
        slideToActView: SlideToActView,
        animation: ValueAnimator
    ) {
        drawable.alpha = animation.animatedValue as Int
        slideToActView.invalidate()
    }

    fun isNotAnimatedVector(icon: Drawable): Boolean {
        return icon !is AnimatedVectorDrawable
    }

    fun getIconDrawable(context: Context, icon: Int): Drawable {
        return context.resources.getDrawable(icon, context.theme)
    }

    /**
     * Drawables that are neither framework nor compat animated vectors are left untouched here and
     * in stopIcon.
     */
    fun startIcon(icon: Drawable) {
        when (icon) {
            is AnimatedVectorDrawable -> icon.start()
            is AnimatedVectorDrawableCompat -> icon.start()
        }
    }

    fun stopIcon(icon: Drawable) {
        when (icon) {
            is AnimatedVectorDrawable -> icon.stop()
            is AnimatedVectorDrawableCompat -> icon.stop()
        }
    }

    fun tintIcon(icon: Drawable, color: Int) {
        icon.setTint(color)
    }
}
