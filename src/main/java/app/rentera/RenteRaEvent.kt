package app.rentera

sealed class RenteRaEvent {

    /**
     * Every Error subtype needs its own message branch in RenteRaPresenter.effectReaction.
     */
    sealed class Error : RenteRaEvent() {

        object Generic : Error()

        object Network : Error()
    }
}
