package com.velrilia.ssg.retrofit2

import st.e_2

/**
 * Specifies a custom set of expected errors for a client
 *
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
@e_2
annotation class ExpectedSsgHttpErrors(
    /** Specifies a value entered in [IntArray]  */
    vararg val value: Int)
