package dk.velrilia.projects.dart.legacy.common.push.data.entity

import app.reflect.i_2

/**
 * creditsAccountId must be present and non-null, or reading throws.
 */
@i_2(generateAdapter = true)
data class CreditsAccountIdJson(
    val creditsAccountId: Long
)
