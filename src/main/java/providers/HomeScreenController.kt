/*
 * Conductor nav host controller whose navigation graph comes from HomeNavGraph.
 */
package providers

import app.conductor.nav.ConductorNavHostController
import homenav.HomeNavGraph
import st.e_2

@e_2
class HomeScreenController : ConductorNavHostController(
    graphProvider = HomeNavGraph
)
