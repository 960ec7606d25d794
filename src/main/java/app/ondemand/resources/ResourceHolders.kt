package app.ondemand.resources

import dk.velrilia.projects.dart.R

/** The on-demand screens' layout ids (app.ondemand.resources.LayoutIds in their code). */
object LayoutIds {
    @JvmField val onDemandBooking = R.layout.on_demand_booking_summary
    @JvmField val cancelBooking = R.layout.on_demand_cancel_booking
    @JvmField val onDemandDetail = R.layout.on_demand_booking_loading
}

/** The on-demand screens' dimension ids. */
object DimenIds {
    @JvmField val logoHeight = R.dimen.ondemand_logo_height
}
