package api3

import fv.s_2
import iv.f_2

interface SignOutService {

    /**
     * Takes no arguments; the wrapped result carries Unit, so there is no payload.
     */
    @f_2("/api-gateway/v3/appinstance/signout")
    suspend fun signOut(): s_2<Unit>
}
