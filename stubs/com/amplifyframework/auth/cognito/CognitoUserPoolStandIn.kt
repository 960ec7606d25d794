// Stand-in for the AWS Cognito user pool that Amplify signs users in against (an outside service
// that can't be had here): an in-memory user table with the pool's rules for sign-up,
// confirmation codes, sign-in (incl. the forced new-password challenge), attributes and password
// reset. Codes it "sends" are kept, so that a run (or a test) can read and enter them.
// The e-mail is the sign-in name; the account service (backend stand-in) changes it (see takeEmailChanges).
package com.amplifyframework.auth.cognito

import com.amplifyframework.auth.AuthUserAttribute
import com.amplifyframework.auth.AuthUserAttributeKey
import com.amplifyframework.auth.cognito.exceptions.service.AliasExistsException
import com.amplifyframework.auth.cognito.exceptions.service.CodeMismatchException
import com.amplifyframework.auth.cognito.exceptions.service.InvalidParameterException
import com.amplifyframework.auth.cognito.exceptions.service.InvalidPasswordException
import com.amplifyframework.auth.cognito.exceptions.service.LimitExceededException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotConfirmedException
import com.amplifyframework.auth.cognito.exceptions.service.UserNotFoundException
import com.amplifyframework.auth.cognito.exceptions.service.UsernameExistsException
import com.amplifyframework.auth.exceptions.NotAuthorizedException
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID

object CognitoUserPoolStandIn {

    class User(
        val username: String,
        var password: String,
        val sub: String,
        val attributes: MutableMap<String, String>,
        var confirmed: Boolean,
        /** Set for users an administrator created: the first sign-in must choose a new password. */
        var mustChangePassword: Boolean = false,
        var failedSignIns: Int = 0,
        /** Its sign-up code was right, but a confirmed user has its phone number (see confirmSignUp). */
        var heldByAlias: Boolean = false
    )

    private const val MAX_FAILED_SIGN_INS = 5
    private val random = SecureRandom()
    private val users = LinkedHashMap<String, User>()
    private val signUpCodes = HashMap<String, String>()
    private val resetCodes = HashMap<String, String>()
    private val sentCodes = HashMap<String, String>()

    /** Code last sent to the user (sign-up confirmation or password reset), as a user reads it from the mail. */
    @Synchronized
    fun codeSentTo(username: String): String? = sentCodes[key(username)]

    /** Like the pool's AdminCreateUser: the user must set a new password at the first sign-in. */
    @Synchronized
    fun adminCreateUser(username: String, temporaryPassword: String, attributes: Map<String, String>) {
        if (users.containsKey(key(username))) throw UsernameExistsException("An account with the given email already exists.")
        users[key(username)] = User(username, temporaryPassword, UUID.randomUUID().toString(),
            (attributes + ("email" to username)).toMutableMap(), confirmed = true, mustChangePassword = true)
    }

    @Synchronized
    fun reset() {
        users.clear(); signUpCodes.clear(); resetCodes.clear(); sentCodes.clear()
    }

    private fun key(username: String) = username.trim().lowercase()

    private fun newCode(): String = (100000 + random.nextInt(900000)).toString()

    private fun checkPasswordPolicy(password: String) {
        if (password.length < 8 || !password.any(Char::isDigit) || !password.any(Char::isLowerCase) || !password.any(Char::isUpperCase))
            throw InvalidPasswordException("Password does not conform to policy: Password must have at least 8 characters, upper and lower case letters and numbers")
    }

    @Synchronized
    internal fun signUp(username: String, password: String, attributes: List<AuthUserAttribute>): User {
        if (username.isBlank()) throw InvalidParameterException("Username cannot be empty")
        if (users.containsKey(key(username))) throw UsernameExistsException("An account with the given email already exists.")
        checkPasswordPolicy(password)
        val user = User(username, password, UUID.randomUUID().toString(),
            attributes.associate { it.key.keyString to it.value }.toMutableMap(), confirmed = false)
        users[key(username)] = user
        sendCode(signUpCodes, username)
        return user
    }

    private fun sendCode(codes: MutableMap<String, String>, username: String): String {
        val code = newCode()
        codes[key(username)] = code
        sentCodes[key(username)] = code
        return code
    }

    private fun userOrThrow(username: String) = lookup(username) ?: throw UserNotFoundException("Username/client id combination not found.")

    private fun lookup(username: String): User? {
        users[key(username)]?.let { return it }
        takeEmailChanges()
        return users[key(username)]
    }

    /**
     * When an account's e-mail changes (PUT account/identifier), the account service sets it on the pool user, verified
     * (AdminUpdateUserAttributes), and the new e-mail is the sign-in name from then on. The backend stand-in runs in another
     * process: the pool reads the accounts' e-mails from it (GET /_admin/account/accounts) when it does not know a sign-in name.
     */
    private fun takeEmailChanges() {
        val api = System.getProperty("app.api.url") ?: return
        val accounts = try {
            val connection = java.net.URL(api.trimEnd('/') + "/_admin/account/accounts").openConnection()
            connection.connectTimeout = 2000; connection.readTimeout = 2000
            org.json.JSONObject(connection.getInputStream().bufferedReader().readText()).getJSONArray("accounts")
        } catch (e: java.io.IOException) { return }
        for (i in 0 until accounts.length()) {
            val account = accounts.getJSONObject(i)
            val ids = account.getJSONArray("identifiers")
            val email = (0 until ids.length()).map(ids::getJSONObject).firstOrNull { it.getInt("identifierType") == 8 }
                ?.getString("identifierValue") ?: continue
            val old = users.entries.firstOrNull { it.value.sub == account.optString("sub") }?.key ?: continue
            if (old == key(email) || users.containsKey(key(email))) continue
            val user = users.remove(old)!!
            user.attributes["email"] = email
            user.attributes["email_verified"] = "true"
            users[key(email)] = user
        }
    }

    @Synchronized
    internal fun confirmSignUp(username: String, code: String) {
        val user = userOrThrow(username)
        if (user.confirmed) throw NotAuthorizedException("User cannot be confirmed. Current status is CONFIRMED")
        if (signUpCodes[key(username)] != code.trim()) throw CodeMismatchException("Invalid verification code provided, please try again.")
        // The phone number is an alias: a confirmed user keeps it, another sign-up with it is not confirmed. The user
        // is let in to change the number (heldBy); the confirmation completes once it has a number of its own.
        if (phoneTaken(user)) {
            user.heldByAlias = true
            throw AliasExistsException("An account with the phone number already exists.")
        }
        signUpCodes.remove(key(username))
        user.confirmed = true
    }

    private fun phoneTaken(user: User): Boolean {
        val phone = user.attributes["phone_number"] ?: return false
        return users.values.any { it !== user && it.confirmed && it.attributes["phone_number"] == phone }
    }

    /** The user whose confirmation waits for a phone number of its own, or null. */
    @Synchronized
    internal fun heldBy(username: String): User? = lookup(username)?.takeIf { it.heldByAlias }

    @Synchronized
    internal fun resendSignUpCode(username: String): String {
        val user = userOrThrow(username)
        if (user.confirmed) throw InvalidParameterException("User is already confirmed.")
        sendCode(signUpCodes, username)
        return user.attributes["email"] ?: user.username
    }

    /** Checks the password; returns the user. A wrong password counts towards the lock-out. */
    @Synchronized
    internal fun authenticate(username: String, password: String): User {
        val user = lookup(username) ?: throw NotAuthorizedException("Incorrect username or password.")
        if (user.failedSignIns >= MAX_FAILED_SIGN_INS) throw NotAuthorizedException("Password attempts exceeded")
        if (user.password != password) {
            user.failedSignIns++
            throw NotAuthorizedException("Incorrect username or password.")
        }
        user.failedSignIns = 0
        if (!user.confirmed) throw UserNotConfirmedException("User is not confirmed.")
        return user
    }

    @Synchronized
    internal fun setNewPassword(user: User, newPassword: String) {
        checkPasswordPolicy(newPassword)
        user.password = newPassword
        user.mustChangePassword = false
    }

    @Synchronized
    internal fun resetPassword(username: String): String {
        val user = userOrThrow(username)
        if (resetCodes.size > 1000) throw LimitExceededException("Attempt limit exceeded, please try after some time.")
        sendCode(resetCodes, username)
        return user.attributes["email"] ?: user.username
    }

    @Synchronized
    internal fun confirmResetPassword(username: String, newPassword: String, code: String) {
        val user = userOrThrow(username)
        if (resetCodes[key(username)] != code.trim()) throw CodeMismatchException("Invalid verification code provided, please try again.")
        checkPasswordPolicy(newPassword)
        resetCodes.remove(key(username))
        user.password = newPassword
        user.failedSignIns = 0
        user.confirmed = true
    }

    @Synchronized
    internal fun attributesOf(user: User): List<AuthUserAttribute> =
        (user.attributes + ("sub" to user.sub)).map { AuthUserAttribute(AuthUserAttributeKey.of(it.key), it.value) }

    @Synchronized
    internal fun updateAttributes(user: User, attributes: List<AuthUserAttribute>) {
        val phone = user.attributes["phone_number"]
        attributes.forEach { user.attributes[it.key.keyString] = it.value }
        // Like the pool, a changed phone number is unverified.
        if (phone != null && user.attributes["phone_number"] != phone) user.attributes["phone_number_verified"] = "false"
        if (user.heldByAlias && !phoneTaken(user)) {
            user.heldByAlias = false
            signUpCodes.remove(key(user.username))
            user.confirmed = true
        }
    }

    /** An unsigned JWT carrying the user's claims; the backend stand-in reads `sub` from it. */
    internal fun token(user: User, use: String): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        fun json(map: Map<String, Any>) = org.json.JSONObject(map).toString().toByteArray()
        val now = System.currentTimeMillis() / 1000
        val claims = mutableMapOf<String, Any>("sub" to user.sub, "username" to user.username, "token_use" to use,
            "iat" to now, "exp" to now + 3600, "jti" to UUID.randomUUID().toString())
        claims.putAll(user.attributes)
        return enc.encodeToString(json(mapOf("alg" to "none", "typ" to "JWT"))) + "." + enc.encodeToString(json(claims)) + "."
    }
}
