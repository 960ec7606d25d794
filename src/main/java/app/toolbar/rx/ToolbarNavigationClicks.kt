/*
 * Exposes the imported RxBinding navigationClicks extension as a static method that Java can call.
 */
package app.toolbar.rx

import androidx.appcompat.widget.Toolbar
import com.jakewharton.rxbinding3.appcompat.navigationClicks
import io.reactivex.Observable

object ToolbarNavigationClicks {
  @JvmStatic
  fun navigationClicks(toolbar: Toolbar): Observable<Unit> = toolbar.navigationClicks()
}
