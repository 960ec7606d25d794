/*
 * Keeps a raw scanned string, which may be null, apart from a loaded card name in one sealed
 * hierarchy.
 */
package app.tapcard2

internal sealed class CameraScanResult {

    data class CameraScan(
        val result: String?
    ) : CameraScanResult()

    sealed class CardLoadResult : CameraScanResult() {

        data class CardNameLoaded(
            val cardName: String
        ) : CardLoadResult()

    }

}
