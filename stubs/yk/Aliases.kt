// Short package yk: the project's dialog/navigation helpers (app.conductor.nav, nav), as the left-out e-mail dialogs and controllers use them.
package yk

internal typealias BaseDialogFragment = app.conductor.nav.NavHostDialogFragment
typealias AnimRes = app.conductor.nav.TicketUtils
typealias ControllerLookup = nav.NavigationLookup
