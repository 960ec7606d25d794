package api

import app.auth.api.AuthApi
import retrofit2.Retrofit

object ServiceFactory {

    /**
     * The AuthApi interface class is handed to Retrofit.create.
     */
    fun createService(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)
}
