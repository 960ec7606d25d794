/*
 * Holds the same class name string as SignupProfileViewModelKey, in a public, non-final static
 * field.
 */
package app.profile3;

public final class SignupProfileViewModelName {
 public static String viewModelClassName = "com.velrilia.mobility.app.email.signup.profile.presentation.HiltSignupProfileViewModel";
}
