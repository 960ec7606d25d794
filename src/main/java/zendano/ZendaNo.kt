package zendano

interface ZendaNo {
    /**
     * Fare updates are published to subscribers through this property.
     */
    val fares: Vt.e_2<StopPushEvent>
}
