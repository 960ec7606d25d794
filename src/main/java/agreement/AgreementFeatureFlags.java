/*
 * Feature switch whose isEnabled check always returns true and takes no input.
 */
package agreement;

public final class AgreementFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
