/*
 * Relays window insets from ViewPager2's inner RecyclerView to its page views. The RecyclerView's
 * listener remembers the latest insets, sends them to every current child and consumes them. Pages
 * attached afterwards are sent the remembered insets, so a page created after an insets pass still
 * receives them.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.forEach
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.applyInsetsToPagerChildren() {
    var rvInsets: WindowInsetsCompat? = null
    (this[0] as RecyclerView).apply {
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
            require(view is RecyclerView)
            rvInsets = insets
            val viewGroup = view as ViewGroup
            viewGroup.forEach { child -> ViewCompat.dispatchApplyWindowInsets(child, insets) }
            WindowInsetsCompat.CONSUMED
        }
        addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
            }

            override fun onChildViewAttachedToWindow(view: View) {
                // Before the first insets pass nothing is remembered, so a newly attached page
                // gets no insets.
                rvInsets?.let { ViewCompat.dispatchApplyWindowInsets(view, it) }
            }
        })
    }
}
