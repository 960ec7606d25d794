/*
 * Menu section headers, each pairing a string resource with a sort position. MenuItem2 uses the
 * first three.
 */
package menu

import androidx.annotation.StringRes
import app.resources.ResourceIds

enum class Section(@StringRes val headerRes: Int, val positionalOrder: Int) {
    PROFILE_SECTION(ResourceIds.profileSectionHeader, 10),
    SECURITY_SECTION(ResourceIds.securitySectionHeader, 20),
    HELP_SECTION(ResourceIds.helpSectionHeader, 30),
    APP_SECTION(ResourceIds.appSectionHeader, 50)
}
