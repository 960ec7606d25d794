/*
 * Top-level body of the validity endpoint, wrapping one required Validity.
 */
package com.velrilia.ssg.appversion.internal.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidityResponse(

        val validity: Validity

)
