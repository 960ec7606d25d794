/*
 * Declares suspending operations for searching routes by a query and saving one route.
 */
package app.route

import kotlinx.coroutines.flow.Flow
import retry2.Result
import route2.Route

public interface RouteRepository {
    public suspend fun searchRoutes(query: String): Result<Flow<List<Route>>>

    @st.e_2
    public suspend fun saveRoute(route: Route)
}
