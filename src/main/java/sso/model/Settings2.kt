/*
 * Holds nullable enabled and timeout-millisecond settings, and a private interceptor list built by
 * v_2.q from a DefaultInterceptor.
 */
package sso.model

import interceptor.DefaultInterceptor
import interceptor.Interceptor
import tt.v_2

class Settings2 {
    private var interceptors: MutableList<Interceptor> = v_2.q(
        DefaultInterceptor()
    )
    var enabled: Boolean? = null
    var timeoutMillis: Long? = null
}
