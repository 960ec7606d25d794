package app.agreement.list;

/** Field injectors for {@link ValteNorController}. */
public final class AgreementListInjectors {
  /**
   * Injectors assign ValteNorController fields directly with no null check; a second call
   * replaces the first value.
   */
  public static void injectListAdapter(ValteNorController instance,
      ValteNorComponent.Factory listAdapter) {
    instance.viewComponentFactory = listAdapter;
  }

  public static void injectListNavigator(ValteNorController instance,
      ValteNorViewModel listNavigator) {
    instance.viewModel = listNavigator;
  }
}
