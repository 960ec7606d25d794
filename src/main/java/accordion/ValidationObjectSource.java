/*
 * Holds the same view model class name string as AccordionViewModelClassName, and it is also not
 * final.
 */
package accordion;

public final class ValidationObjectSource {
  public static String className = "com.velrilia.mobility.app.catalog.presentation.accordion.HiltAccordionViewModel";
}
