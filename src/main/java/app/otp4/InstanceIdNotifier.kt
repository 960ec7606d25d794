package app.otp4

/** Told when the code is verified; hands the OTP screen's instance id on to its target (OtpFragment.Navigation). */
fun interface InstanceIdNotifier {
    fun notifyTarget()
}
