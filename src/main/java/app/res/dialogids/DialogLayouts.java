/*
 * Three public static int fields; preferredProvider is copied from another class when this class
 * initialises.
 */
package app.res.dialogids;

public final class DialogLayouts {
   public static int layoutOne = 2131558594;
   public static int layoutTwo = 2131558879;
   public static int preferredProvider = dk.velrilia.projects.dart.R.layout.controller_preferred_provider;
}
