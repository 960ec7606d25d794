package com.velrilia.ssg.appversion.internal.api

import app.reflect.JsonClass

/**
 * resolveVersionInfo reads validity from every successful body, so it is non-null.
 */
@JsonClass(generateAdapter = true)
data class ValidityResponse(

        val validity: Validity

)
