/*
 * Router hooks: attach has an empty default, while detach must be implemented.
 */
package lifecycle

import com.bluelinelabs.conductor.Router

interface RouterListener {
    fun onRouterAttached(router: Router) {}
    fun onRouterDetached(router: Router)
}
