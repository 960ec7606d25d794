/*
 * Extension function that returns a new NavigationClickObservable for the receiver toolbar.
 */
package app.toolbar.rx

import androidx.appcompat.widget.Toolbar
import io.reactivex.Observable

fun Toolbar.navigationClicks(): Observable<Unit> = NavigationClickObservable(this)
