/*
 * Contract for the selector screen: a stream of dismiss requests and a callback that closes it.
 */
package app.preferred.provider

import io.reactivex.Observable

interface PreferredProviderScreen  {
  fun onDismiss()
  val dismissEvents: Observable<Unit>
}
