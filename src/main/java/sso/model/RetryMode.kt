package sso.model

// Retry modes
enum class RetryMode {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal values.
     */
    LEGACY,

    STANDARD,

    ADAPTIVE,
}
