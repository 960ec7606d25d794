/*
 * Typed name and value pairs passed to Trackable.track; the sealed hierarchy limits values to
 * Double, Long, String or a map, so a when over the four subclasses is exhaustive. The FACTORY
 * companion returns each one typed as the base class.
 */
package app.tracking

/**
 * parameterName is open so each data class overrides it as a constructor property, which puts it
 * in equals, hashCode and toString.
 */
sealed class TrackingParameter(open val parameterName: String) {

    data class TypeDouble(override val parameterName: String, val parameterValue: Double) :
        TrackingParameter(parameterName)

    data class TypeLong(override val parameterName: String, val parameterValue: Long) :
        TrackingParameter(parameterName)

    data class TypeText(override val parameterName: String, val parameterValue: String) :
        TrackingParameter(parameterName)

    /**
     * Map<Any, Any> admits neither null keys nor null values.
     */
    data class TypeKeyValue(override val parameterName: String, val parameterValue: Map<Any, Any>) :
        TrackingParameter(parameterName)

    companion object FACTORY {
        fun createDoubleParameter(parameterName: String, parameterValue: Double): TrackingParameter {
            return TypeDouble(parameterName, parameterValue)
        }

        fun createLongParameter(parameterName: String, parameterValue: Long): TrackingParameter {
            return TypeLong(parameterName, parameterValue)
        }

        fun createTextParameter(parameterName: String, parameterValue: String): TrackingParameter {
            return TypeText(parameterName, parameterValue)
        }

        fun createMapParameter(parameterName: String, parameterValue: Map<Any, Any>): TrackingParameter {
            return TypeKeyValue(parameterName, parameterValue)
        }
    }
}
