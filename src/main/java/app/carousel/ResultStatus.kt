package app.carousel

/**
 * Load state of one home carousel (written from its callers: the carousel view models and
 * JourneysCarouselViewModel.combineResultStatuses, which names every value).
 */
enum class ResultStatus {
    SUCCESS,
    PROCESSING,
    INDICATE_LOADING,
    ERROR_NETWORK,
    ERROR_INVALID,
    ERROR_LOCAL_INVALID,
    ERROR_GENERIC,
    EMPTY,
}
