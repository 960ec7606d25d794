/*
 * Contract for starting a promo watcher tied to a navigation router.
 */
package app.inject

import com.bluelinelabs.conductor.Router
import io.reactivex.disposables.Disposable

interface PromoTrigger {
    fun attach(router: Router): Disposable
}
