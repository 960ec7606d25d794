package phone

/** A phone number (MSISDN) as an OTP request identifies it: its digits. */
data class PhoneNumber(val value: String)
