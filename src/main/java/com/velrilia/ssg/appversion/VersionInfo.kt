package com.velrilia.ssg.appversion

import com.velrilia.ssg.appversion.internal.api.Validity
import java.util.Date

/**
 * Result of the app-version check: the status of the running version and, when the gateway
 * accepted it, its validity.
 */
data class VersionInfo(
    val versionStatus: VersionStatus,
    val validity: Validity?
) {
    enum class VersionStatus {
        /** Supported, nothing to do */
        ACTIVE,
        /** Still works, an update is recommended (dismissible dialog) */
        DEPRECATED,
        /** Its validity has ended (blocking dialog) */
        OUTDATED,
        /** The gateway refuses it (error 422014, blocking dialog) */
        INVALID
    }

    companion object {
        /**
         * A version whose validity ended before now is OUTDATED, whatever the gateway's warning
         * flag says.
         */
        @JvmStatic
        fun create(status: VersionStatus, validity: Validity?): VersionInfo {
            val validTo = validity?.validTo
            val effective = if (status != VersionStatus.INVALID && validTo != null && validTo.before(Date())) {
                VersionStatus.OUTDATED
            } else {
                status
            }
            return VersionInfo(effective, validity)
        }
    }
}
