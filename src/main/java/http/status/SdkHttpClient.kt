/*
 * Runs requests on the n_2 engine. Every entry point funnels into executeWithCallContext, which
 * rejects work once the engine's job is inactive and otherwise runs engine.l in a coroutine
 * started on the engine, awaiting its result.
 */
package http.status

import X4.l_2
import aws.smithy.kotlin.runtime.http.engine.HttpClientEngineClosedException
import b5.F_2
import b5.g
import b5.n_2
import g5.C_2
import h5.b_2
import k5.h_2
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.job

class SdkHttpClient(
    val engine: n_2
) : h_2<C_2<b_2>, l_2> {

    override suspend fun a(input: C_2<b_2>): l_2 =
        executeWithCallContext(input.c(), input.d().b())

    /**
     * A bare request carries no context, so a new p5.a_2 is supplied.
     */
    suspend fun executeRequest(request: h5.a_2): l_2 =
        executeWithCallContext(p5.a_2(), request)

    suspend fun executeCallRequest(request: b_2): l_2 =
        executeRequest(request.b())

    suspend fun executeWithCallContext(
        context: p5.a_2,
        request: h5.a_2
    ): l_2 {
        // A closed engine throws HttpClientEngineClosedException here, before any coroutine is
        // started.
        if (!engine.coroutineContext.job.isActive) throw HttpClientEngineClosedException()
        val callContext = g(engine, coroutineContext)
        return engine.async(callContext + F_2(callContext)) {
            engine.l(context, request)
        }.await()
    }
}
