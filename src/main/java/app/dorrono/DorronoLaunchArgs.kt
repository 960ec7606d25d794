package app.dorrono

class DorronoLaunchArgs(
    val organizationId: Int,
    val type: String?,
    val location: String?,
    val ref: String?
) {
    /**
     * Empty companion lets extension functions be declared on DorronoLaunchArgs.
     */
    companion object
}
