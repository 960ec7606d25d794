package com.velrilia.mobility.app.email.signup.profile.presentation

import mu.KotlinLogging

/** One logger shared by the files of this package. */
val logger = KotlinLogging.logger {}
