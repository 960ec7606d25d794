/*
 * Extension helpers on PlaceSelection that compare or fill in fields from its trimmed title.
 */
package com.velrilia.mobility.app.norretor

import mu.KotlinLogging

val logger = KotlinLogging.logger {}

fun PlaceSelection.hasSameIdAndTitle(): Boolean = id == title.trim().toString()

fun PlaceSelection.withResolvedTitle(type: PlaceSelection.Type): PlaceSelection =
    if (id == "-1") {
      copy(
          name = title.trim().toString(),
          type = type,
      )
    } else {
      this
    }
