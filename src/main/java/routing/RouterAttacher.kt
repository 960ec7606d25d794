/*
 * Implementations attach to a Conductor Router and return a Disposable handle.
 */
package routing

import com.bluelinelabs.conductor.Router
import io.reactivex.disposables.Disposable

interface RouterAttacher {
    fun attach(router: Router): Disposable
}
