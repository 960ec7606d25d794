/*
 * Package-internal logger; SignOutServiceImpl reports failed background sign-out calls through it.
 */
package app.signout2

import mu.KotlinLogging

internal val signOutLogger = KotlinLogging.logger { }
