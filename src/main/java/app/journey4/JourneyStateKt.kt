/*
 * Null-safe accessors on JourneyState: anything other than Content yields false or an empty leg
 * list.
 */
package app.journey4

fun JourneyState.Content.isObviVioValid(): Boolean {
    return (button as? JourneyState.Button.Start)?.isAValidObviVioInProgress == true
}

fun JourneyState?.hasEndButton(): Boolean {
    return (this as? JourneyState.Content)?.button is JourneyState.Button.End
}

fun JourneyState.getLegsOrEmpty(): List<LegState> {
    return (this as? JourneyState.Content)?.legs ?: emptyList()
}
