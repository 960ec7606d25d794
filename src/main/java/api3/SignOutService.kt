/*
 * Retrofit interface that issues a GET to the app-instance sign-out endpoint.
 */
package api3

import retrofit2.Response
import retrofit2.http.GET

interface SignOutService {

    @GET("/api-gateway/v3/appinstance/signout")
    suspend fun signOut(): Response<Unit>
}
