package com.velrilia.mobility.app.email.profile.presentation

import nu.c_2

/** One logger shared by the files of this package. */
val logger = c_2.a {}
