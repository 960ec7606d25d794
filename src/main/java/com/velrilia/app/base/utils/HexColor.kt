/*
 * Moshi qualifier routing Int colour fields through HexColorAdapter's conversions.
 */
package com.velrilia.app.base.utils

import androidx.annotation.Keep
import com.squareup.moshi.JsonQualifier

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
@Keep
annotation class HexColor
