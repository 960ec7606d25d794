/*
 * One direction of a route, with a required id and name.
 */
package com.velrilia.mobility.app.norretor.route.data.api.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RouteDirectionDTO(val id: String, val name: String)
