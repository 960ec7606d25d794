/*
 * Extension form that forwards this pager to the top-level pageSelections function.
 */
package app.pager.rx

import androidx.viewpager2.widget.ViewPager2
import app.rx.InitialValueObservable

fun ViewPager2.pageSelections(): InitialValueObservable<Int> {
    return pageSelections(this)
}
