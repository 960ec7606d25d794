package api3

import fv.s_2
import iv.a_2
import iv.o_2

interface AppInstanceService {

    /**
     * The body parameter has a default value, so callers pass no argument.
     */
    @o_2("/api-gateway/v2/appinstance/forget")
    suspend fun deleteAccount(@a_2 emptyBody: String = ""): s_2<Unit>
}
