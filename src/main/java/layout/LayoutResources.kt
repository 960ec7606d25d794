package layout

import dk.velrilia.projects.dart.R

/**
 * Layouts of the passes pages (written from its callers app/settings/TicketsFragment.kt and
 * app/tickets/TicketsFragment.kt).
 */
object LayoutResources {
    @JvmField val refreshList: Int = R.layout.refresh_list
    /** Account settings (account/AccountController). */
    @JvmField val accountLayout: Int = R.layout.controller_account
    /** Delete account (app/account/delete/DeleteAccountController). */
    @JvmField val controller_delete_account: Int = R.layout.controller_delete_account
    /** Account QR code (qrcode/AccountQrCodeController). */
    @JvmField val accountQrCode: Int = R.layout.account_qr_code
}
