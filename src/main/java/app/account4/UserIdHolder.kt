package app.account4

interface UserIdHolder {
    fun setUserId(id: String)
    fun clear()
    /**
     * Non-null by signature, unlike UserSession.userId(), which is null when logged out.
     */
    fun get(): String
}
