/*
 * Package-wide logger shared by the localization repository and the repository that it builds.
 */
package l10n.localization

import mu.KotlinLogging

internal val LOGGER = KotlinLogging.logger { }
