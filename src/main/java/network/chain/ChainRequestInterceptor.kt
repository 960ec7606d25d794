package network.chain

import java.io.IOException
import okhttp3.Response
import okhttp3.Interceptor
import okhttp3.internal.http.RealInterceptorChain

object ChainRequestInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The cast throws ClassCastException for any chain that is not a RealInterceptorChain.
        chain as RealInterceptorChain

        val call = chain.e()

        // Copies the chain with only its second argument replaced (mask 61 keeps the others at their defaults)
        return RealInterceptorChain.d(chain, 0, call.u(chain), null, 0, 0, 0, 61, null)
            .a(chain.i())
    }
}
