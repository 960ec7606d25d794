/*
 * Callbacks the presenter invokes for navigation and error dialogs; ProgramEnrollmentController
 * implements them.
 */
package affiliate.available

import affiliate.AffiliateProgram

interface ProgramEnrollmentView {
    fun navigateBack()
    fun requestOtp(program: AffiliateProgram, email: String)
    fun showDialog(titleResId: Int, messageResId: Int)
    fun requestProgramDetail(program: AffiliateProgram)
}
