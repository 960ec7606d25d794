package api

import app.auth.api.AuthApi
import fv.t_2

object ServiceFactory {

    /**
     * The AuthApi interface class is handed to t_2.b.
     */
    fun createService(retrofit: t_2): AuthApi = retrofit.create(AuthApi::class.java)
}
