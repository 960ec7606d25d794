/*
 * Declares the main screen as a ConductorNavHostController that shows the screen_main layout.
 */
package app.navigation

import app.conductor.nav.ConductorNavHostController
import dk.velrilia.projects.dart.R
import st.e_2 as Ignored

@Ignored
class MainScreen : ConductorNavHostController(R.layout.screen_main)
