package app.account4

interface UserIdHolder {
    fun setUserId(id: String)
    fun clear()
    /**
     * Null when no user id is stored (a new install or after sign-out).
     */
    fun get(): String?
}
