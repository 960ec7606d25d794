// Stand-in for RxBinding's viewpager module (com.jakewharton.rxbinding3:rxbinding-viewpager:3.1.0, not
// served by the registry): ViewPager.pageSelections(), the only member the app calls. Like the library,
// it emits the current item on subscribe, then each selected page, and removes its listener on dispose.
package com.jakewharton.rxbinding3.viewpager

import androidx.viewpager.widget.ViewPager
import io.reactivex.Observable
import io.reactivex.android.MainThreadDisposable

fun ViewPager.pageSelections(): Observable<Int> = Observable.create { emitter ->
    val listener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            if (!emitter.isDisposed) emitter.onNext(position)
        }
    }
    emitter.setDisposable(object : MainThreadDisposable() {
        override fun onDispose() = removeOnPageChangeListener(listener)
    })
    addOnPageChangeListener(listener)
    emitter.onNext(currentItem)
}
