/*
 * Builds a new page-selection observable for the given pager on every call.
 */
package app.pager.rx

import androidx.viewpager2.widget.ViewPager2
import app.rx.InitialValueObservable

fun pageSelections(pager: ViewPager2): InitialValueObservable<Int> {
    return PageSelectionObservable(pager)
}
