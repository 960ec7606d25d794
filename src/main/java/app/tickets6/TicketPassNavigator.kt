/*
 * Callback the pass view uses to open the full list of passes.
 */
package app.tickets6

import android.view.View

interface TicketPassNavigator {
  fun openTicketPasses(view: View)
}
