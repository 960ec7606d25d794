package parcel

import affiliate.AffiliateProgram
import affiliate.AffiliateProgramParticipation
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A joined programme as a navigation argument (account/affiliate/AffiliateParticipationDetail). */
@Parcelize
class AffiliateParticipationParcel(val program: AffiliateProgramParticipation) : Parcelable

/** A programme as a navigation argument (account/affiliate/AffiliateProgramDetail, AffiliateOtp). */
@Parcelize
class AffiliateProgramParcel(val program: AffiliateProgram) : Parcelable
