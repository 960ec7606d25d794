/*
 * Lifecycle hooks with empty defaults; implementers override only what they need.
 */
package lifecycle

interface LifecycleCallbacks {
    fun onCreate() {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
}
