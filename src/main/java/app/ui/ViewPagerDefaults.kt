package app.ui

import androidx.viewpager2.widget.ViewPager2

/**
 * Defaults of the app's ViewPager2 screens (written from its caller app/tickets/select/TicketPagerController.kt):
 * the neighbouring page on each side is built ahead, so a swipe shows the next ticket at once.
 */
object ViewPagerDefaults {
    fun applyDefaults(pager: ViewPager2) {
        pager.offscreenPageLimit = 1
    }
}
