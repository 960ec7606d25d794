package com.velrilia.mobility.app.signup.domain

/** A refused phone sign-up (OTP validation): the backend's error code, or the HTTP status when the body had none. */
class SignupFailure(val code: Int) : Exception("Signup failed with code $code")
