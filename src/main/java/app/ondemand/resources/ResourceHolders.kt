package app.ondemand.resources

import dk.velrilia.projects.dart.R

/** The on-demand screens' layout ids (app.ondemand.resources.LayoutIds in their code). */
object LayoutIds {
    @JvmField val onDemandBooking = R.layout.on_demand_booking_summary
    @JvmField val cancelBooking = R.layout.on_demand_cancel_booking
    @JvmField val onDemandDetail = R.layout.on_demand_booking_loading
    @JvmField val noteController = R.layout.on_demand_booking_note
    @JvmField val bookingCountItem = R.layout.item_booking_count
    @JvmField val bookingForm = R.layout.on_demand_booking
}

/** The on-demand screens' dimension ids. */
object DimenIds {
    @JvmField val logoHeight = R.dimen.ondemand_logo_height
}

/** Booking details: the vehicle marker's size. */
object OnDemandDimens {
    @JvmField val vehicleMarkerWidth = R.dimen.on_demand_vehicle_marker_width
    @JvmField val vehicleMarkerHeight = R.dimen.on_demand_vehicle_marker_height
}

/** Booking details: the space between the attribute rows. */
object DimenRes {
    @JvmField val itemSpacing = R.dimen.on_demand_item_spacing
    /** The booking form's rows (BookingNoteWidget, BookingPaymentMethodSectionWidget). */
    @JvmField val widgetPadding = R.dimen.on_demand_widget_padding
    @JvmField val spacingHalf = R.dimen.on_demand_spacing_half
    @JvmField val spacingStandard = R.dimen.on_demand_spacing_standard
    @JvmField val dividerHeight = R.dimen.on_demand_divider_height
}

/** Booking details: the status line's tint per ride status (colour resources). */
object StatusColors {
    @JvmField val scheduling = R.color.on_demand_status_scheduling
    @JvmField val active = R.color.on_demand_status_active
    @JvmField val boarded = R.color.on_demand_status_boarded
    @JvmField val completed = R.color.on_demand_status_completed
    @JvmField val cancelled = R.color.on_demand_status_cancelled
    /** The payment rows' secondary buttons (theme attributes). */
    @JvmField val secondaryButtonStyle = R.attr.materialButtonOutlinedStyle
    @JvmField val tertiaryButtonStyle = R.attr.borderlessButtonStyle
}

/** The booking form's drawables (BookingNoteWidget, BookingScreenPresenter). */
object AppColors {
    @JvmField val widgetBackground = R.drawable.info_box_background
    @JvmField val ic_info = R.drawable.ic_info
}

/** The booking form's theme attributes. */
object Attr {
    @JvmField val dividerStyle = R.attr.materialDividerStyle
    @JvmField val primaryButtonStyle = R.attr.materialButtonStyle
    @JvmField val info_icon_tint = R.attr.colorPrimary
}
