/*
 * Validity details from the server. Only warning is required; every other field may be null.
 */
package com.velrilia.ssg.appversion.internal.api

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Validity(

        val label: String?,
        val description: String?,
        val identifier: String?,
        val warning: Boolean,
        val validTo: Date?

)
