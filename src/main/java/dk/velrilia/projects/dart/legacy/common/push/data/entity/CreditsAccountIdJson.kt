/*
 * Push payload holding a single required creditsAccountId number.
 */
package dk.velrilia.projects.dart.legacy.common.push.data.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreditsAccountIdJson(
    val creditsAccountId: Long
)
