/*
 * Load status: Idle, or a request error split into generic and network kinds, each with an
 * optional message.
 */
package accordion

sealed class LoadError {
    object Idle : LoadError()

    sealed class RequestError :
            LoadError() {
        data class Generic(val message: String?) :
                RequestError()

        data class Network(val message: String?) :
                RequestError()

    }

}
