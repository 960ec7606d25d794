/*
 * Adapts a logger into a function that logs lazily built messages at debug level.
 */
package com.velrilia.mobility.app.email.signup.profile.presentation

import mu.KLogger as Logger

internal class DebugLogFunction(private val logger: Logger) : Function1<() -> Any, Unit> {

  override fun invoke(message: () -> Any) {
    logger.debug(message)
  }
}
