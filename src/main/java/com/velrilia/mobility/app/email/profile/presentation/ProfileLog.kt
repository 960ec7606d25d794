package com.velrilia.mobility.app.email.profile.presentation

import mu.KotlinLogging

/** One logger shared by the files of this package. */
val logger = KotlinLogging.logger {}
