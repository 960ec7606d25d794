package viewtypes

import app.wallet.ViewTypes

/**
 * Row view types that app/listing/ListView2.kt (its only caller) separates with dividers: the wallet rows.
 */
object ItemViewTypes {
    @JvmField val dividedTypes: Int = ViewTypes.WALLET_ITEM
    /** The affiliate programmes screen and its rows (app/affiliate). */
    @JvmField val affiliatePrograms: Int = dk.velrilia.projects.dart.R.layout.affiliate_programs
    @JvmField val affiliateProgram: Int = dk.velrilia.projects.dart.R.layout.list_item_affiliate_program
    @JvmField val AFFILIATE_PARTICIPATION: Int = dk.velrilia.projects.dart.R.layout.affiliate_participation
    /** The affiliate enrolment's e-mail step (app/email/EmailFragment). */
    @JvmField val emailLayout: Int = dk.velrilia.projects.dart.R.layout.affiliate_email
    /** A programme's page with its join button (app/affiliate2/AffiliateProgramDetailController). */
    @JvmField val affiliateProgramDetail: Int = dk.velrilia.projects.dart.R.layout.affiliate_program_detail
}
