/*
 * Holds the string resource ids for the location prompts and the request code for the location
 * permission request, so every caller shares one set of constants.
 */
package app.location

import dk.velrilia.projects.dart.R

/** The location prompts' texts (LocationAccessManager's fallbacks, res/values/strings_location.xml). */
object UpdateStrings {
    /**
     * These are Int ids, not texts, so callers need a Context to resolve them.
     */
    val locationPermissionPromptMessage = R.string.location_permission_prompt_message
    val locationPermissionPromptDeniedEarlierMessage = R.string.location_permission_prompt_denied_earlier_message
    val locationPermissionPromptAskAgainButton = R.string.location_permission_prompt_ask_again_button
    val locationPermissionPromptCancelButton = R.string.location_permission_prompt_cancel_button
    val locationPermissionPromptPermissionSettingsButton = R.string.location_permission_prompt_permission_settings_button
    val locationEnablePromptButton = R.string.location_enable_prompt_button
    val locationEnablePromptMessage = R.string.location_enable_prompt_message
}

/** Request code of the location permission request (its result reaches PermissionProvider). */
object LocationRequestCodes {
    /**
     * Results are matched by this code, so it must differ from the other request codes used in the
     * same activity.
     */
    const val PERMISSION_REQUEST = 7341
}
