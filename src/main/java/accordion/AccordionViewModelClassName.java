/*
 * Exposes a fully qualified view model class name as a public static string that is not final.
 */
package accordion;

public final class AccordionViewModelClassName {
  public static String className = "com.velrilia.mobility.app.catalog.presentation.accordion.HiltAccordionViewModel";
}
