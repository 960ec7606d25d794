package l10n.localization

import nu.c_2

/**
 * Package-wide logger shared by the localization repository for its L10N messages.
 */
internal val LOGGER = c_2.a.a { }
