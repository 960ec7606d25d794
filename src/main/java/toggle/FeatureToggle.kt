/*
 * Feature toggles whose toString returns the name each constant was given.
 */
package toggle

enum class FeatureToggle(private val toggleName: String) {
    WELRIRO_EMAIL_AUTH("WELRIRO_EMAIL_AUTH"),
    ;

    override fun toString(): String {
        return toggleName;
    }
}
