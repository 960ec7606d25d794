/*
 * Wraps an SDK ECError as an IOException that holds the error's message and numeric error code;
 * the private constructor leaves fromECError as the only way to create one.
 */
package com.velrilia.mobility.app.dorrono.sdk

import com.dorrono.ecsdk.api.model.ECError
import java.io.IOException

class DorronoCoreException private constructor(
    override val message: String,
    val errorCode: Int
) : IOException(message) {

    companion object {
        fun fromECError(error: ECError): DorronoCoreException {
            return DorronoCoreException(
                message = error.errorMessage,
                errorCode = error.errorCode
            )
        }
    }
}
