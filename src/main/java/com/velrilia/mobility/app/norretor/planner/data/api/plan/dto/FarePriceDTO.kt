/*
 * Fare range: required min price and optional max price, each a PriceDTO.
 */
package com.velrilia.mobility.app.norretor.planner.data.api.plan.dto

import com.squareup.moshi.JsonClass
import com.velrilia.app.base.utils.entity.PriceDTO

@JsonClass(generateAdapter = true)
data class FarePriceDTO(
    val min: PriceDTO,
    val max: PriceDTO?,
)
