/*
 * When AmplifyHttp reports OkHttp4 as available, passes a new OkHttp4Engine to the receiver's b;
 * otherwise it does nothing.
 */
package com.amplifyframework.util

import aws.smithy.kotlin.runtime.http.engine.okhttp4.OkHttp4Engine
import com.amplifyframework.annotations.InternalAmplifyApi

@InternalAmplifyApi
fun Z4.a_2.setHttpEngine() {
    if (AmplifyHttp.availableVersion == AmplifyHttp.Version.OkHttp4) {
        b(OkHttp4Engine())
    }
}
