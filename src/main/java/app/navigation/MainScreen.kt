package app.navigation

import app.conductor.nav.ConductorNavHostController
import st.Ignored

/**
 * Hosts navigation inside R.layout.screen_main.
 */
@Ignored
class MainScreen : ConductorNavHostController(R.layout.screen_main)
