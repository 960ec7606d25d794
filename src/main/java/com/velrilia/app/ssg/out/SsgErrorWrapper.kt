package com.velrilia.app.ssg.out

import com.velrilia.ssg.retrofit2.SsgHttpError

/**
 * Carries the gateway's [SsgHttpError] as the exception of a failed result, so callers can read
 * its error code.
 */
class SsgErrorWrapper(val error: SsgHttpError) : Exception(error.toString())
