package com.velrilia.mobility.app.email.profile.presentation

import app.mvi.Screen

/** The profile screen as ProfileViewModel binds it: form state in, ProfileEvent out, its effects rendered. */
typealias GfPresenterContract = Screen<BookingAdapter, ProfileEvent, SearchRouteAction>
