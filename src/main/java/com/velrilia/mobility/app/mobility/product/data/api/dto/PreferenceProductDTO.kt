package com.velrilia.mobility.app.mobility.product.data.api.dto

import com.squareup.moshi.JsonClass

/** Body of the favourite-product calls (app/preferences/api/PreferenceProductApi.kt): written from its JSON adapter. */
@JsonClass(generateAdapter = true)
data class PreferenceProductDTO(val ids: List<Long>)
