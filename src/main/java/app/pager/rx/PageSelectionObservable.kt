/*
 * Turns a ViewPager2's page selections into an Rx stream of positions. Each subscriber gets its
 * own page-change callback. The callback's disposable is handed to the observer before the
 * callback is registered, and disposing it unregisters that callback from the pager.
 */
package app.pager.rx

import androidx.viewpager2.widget.ViewPager2
import app.rx.InitialValueObservable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class PageSelectionObservable(
    private val viewPager2: ViewPager2
) : InitialValueObservable<Int>() {

    override fun emit(observer: Observer<in Int>) {
        val listener = PageChangeListener(viewPager2, observer)
        observer.onSubscribe(listener.disposable)
        viewPager2.registerOnPageChangeCallback(listener)
    }

    override fun createValue(): Int {
        return viewPager2.currentItem
    }

    private class PageChangeListener(
        private val viewPager2: ViewPager2,
        private val observer: Observer<in Int>
    ) : ViewPager2.OnPageChangeCallback() {

        val disposable = object : MainThreadDisposable() {
            override fun onDispose() {
                viewPager2.unregisterOnPageChangeCallback(this@PageChangeListener)
            }
        }

        override fun onPageSelected(position: Int) {
            // Once disposed, selections are dropped, so the observer receives nothing more after
            // disposal.
            if (!disposable.isDisposed) {
                observer.onNext(position)
            }
        }
    }

}
