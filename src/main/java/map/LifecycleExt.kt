/*
 * Runs a callback each time the owner's lifecycle drops below a given state, for as long as the
 * owner's lifecycleScope is alive.
 */
package map

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun LifecycleOwner.repeatWhenStateGoesBelow(
  maxState: Lifecycle.State,
  block: () -> Unit
) {
  lifecycleScope.launch {
    // Restarts the wait each time the state is reached again.
    lifecycle.repeatOnLifecycle(maxState) {
      // Suspends until the lifecycle falls below maxState, then runs block
      try {
        while (true) {
          delay(Long.MAX_VALUE)
        }
      } finally {
        block()
      }
    }
  }
}
