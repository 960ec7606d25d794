/*
 * Holds a view-model class name in a public, non-final static field.
 */
package app.profile3;

public final class SignupProfileViewModelKey {
 public static String viewModelKey = "com.velrilia.mobility.app.email.signup.profile.presentation.HiltSignupProfileViewModel";
}
